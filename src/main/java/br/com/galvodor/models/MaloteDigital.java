/*
 * Holds one record with two Integer identifiers, subject, description and justification texts, a
 * status enum, an owning company id and name, creator and last-change audit data, and a list of
 * Documento objects. Plain getters and setters expose every field, and the status is decoded from
 * JSON by the Gson adapter named on it. Instances cross Android component boundaries as Parcels:
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusDoMalote;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class MaloteDigital implements Parcelable {

    /**
     * Android finds this static field by name when unparceling. createFromParcel hands the Parcel
     * to the protected constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Parcelable.Creator<MaloteDigital> CREATOR = new Parcelable.Creator<MaloteDigital>() {

        @Override
        public MaloteDigital createFromParcel(Parcel source) {
            return new MaloteDigital(source);
        }

        @Override
        public MaloteDigital[] newArray(int size) {
            return new MaloteDigital[size];
        }
    };

    private Integer         idMalote;

    private Integer         codigoMalote;

    private String          assunto;

    private String          descricao;

    private String          justificativa;

    /**
     * Gson uses the adapter class named here instead of its default enum mapping when reading or
     * writing this field. Inside a Parcel the same field travels as its ordinal instead.
     */
    @JsonAdapter(StatusDoMalote.StatusDoMaloteJsonParse.class)
    private StatusDoMalote  status;

    private Integer         idEmpresa;

    private String          nomeEmpresa;

    /**
     * This is a boxed Long so that a missing value stays null. writeValue and readValue carry that
     * null through a Parcel, which a primitive long could not do.
     */
    private Long            dataCriacao;

    private Integer         idusuarioCriacao;

    private String          nomeUsuarioCriacao;

    private String          sobrenomeUsuarioCriacao;

    private Integer         idPapelCriacao;

    private Long            dataAlteracao;

    private Integer         idUsuarioAlteracao;

    private String          nomeUsuarioAlteracao;

    private String          nomeUsuarioAlteracaoIntegracao;

    /**
     * This list is parceled with writeTypedList and rebuilt with Documento.CREATOR. A null list
     * comes back null, and each element is recreated through Documento's own Parcel code.
     */
    private List<Documento> documentos;

    public Integer getIdMalote() {
        return idMalote;
    }

    public void setIdMalote(Integer idMalote) {
        this.idMalote = idMalote;
    }

    public Integer getCodigoMalote() {
        return codigoMalote;
    }

    public void setCodigoMalote(Integer codigoMalote) {
        this.codigoMalote = codigoMalote;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    public StatusDoMalote getStatus() {
        return status;
    }

    public void setStatus(StatusDoMalote status) {
        this.status = status;
    }

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public Integer getIdusuarioCriacao() {
        return idusuarioCriacao;
    }

    public void setIdusuarioCriacao(Integer idusuarioCriacao) {
        this.idusuarioCriacao = idusuarioCriacao;
    }

    public String getNomeUsuarioCriacao() {
        return nomeUsuarioCriacao;
    }

    public void setNomeUsuarioCriacao(String nomeUsuarioCriacao) {
        this.nomeUsuarioCriacao = nomeUsuarioCriacao;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel holds no
     * field names. Adding or moving a field in one method without the other shifts every later
     * read onto the wrong bytes.
     */
    protected MaloteDigital(Parcel in) {
        // readValue is used for the boxed ids and dates because writeValue stores a type tag with
        // each value. A null written on one side is therefore read back as null here.
        idMalote = (Integer) in.readValue(Integer.class.getClassLoader());
        codigoMalote = (Integer) in.readValue(Integer.class.getClassLoader());
        assunto = in.readString();
        descricao = in.readString();
        justificativa = in.readString();
        // The status arrives as an int: -1 means null, and any other value is an index into
        // StatusDoMalote.values(), so 2 becomes values()[2]. Reordering the enum constants changes
        // which status an already-written index maps to, and an index past the end throws
        // ArrayIndexOutOfBoundsException.
        int tmpStatus = in.readInt();
        status = tmpStatus == -1 ? null : StatusDoMalote.values()[tmpStatus];
        idEmpresa = (Integer) in.readValue(Integer.class.getClassLoader());
        nomeEmpresa = in.readString();
        dataCriacao = (Long) in.readValue(Integer.class.getClassLoader());
        idusuarioCriacao = (Integer) in.readValue(Integer.class.getClassLoader());
        nomeUsuarioCriacao = in.readString();
        sobrenomeUsuarioCriacao = in.readString();
        idPapelCriacao = (Integer) in.readValue(Integer.class.getClassLoader());
        dataAlteracao = (Long) in.readValue(Long.class.getClassLoader());
        idUsuarioAlteracao = (Integer) in.readValue(Integer.class.getClassLoader());
        nomeUsuarioAlteracao = in.readString();
        nomeUsuarioAlteracaoIntegracao = in.readString();
        documentos = in.createTypedArrayList(Documento.CREATOR);
    }

    public String getSobrenomeUsuarioCriacao() {
        return sobrenomeUsuarioCriacao;
    }

    public Integer getIdPapelCriacao() {
        return idPapelCriacao;
    }

    public void setIdPapelCriacao(Integer idPapelCriacao) {
        this.idPapelCriacao = idPapelCriacao;
    }

    public Long getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Long dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public Integer getIdUsuarioAlteracao() {
        return idUsuarioAlteracao;
    }

    public void setIdUsuarioAlteracao(Integer idUsuarioAlteracao) {
        this.idUsuarioAlteracao = idUsuarioAlteracao;
    }

    public String getNomeUsuarioAlteracao() {
        return nomeUsuarioAlteracao;
    }

    public void setNomeUsuarioAlteracao(String nomeUsuarioAlteracao) {
        this.nomeUsuarioAlteracao = nomeUsuarioAlteracao;
    }

    public String getNomeUsuarioAlteracaoIntegracao() {
        return nomeUsuarioAlteracaoIntegracao;
    }

    public void setNomeUsuarioAlteracaoIntegracao(String nomeUsuarioAlteracaoIntegracao) {
        this.nomeUsuarioAlteracaoIntegracao = nomeUsuarioAlteracaoIntegracao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public List<Documento> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<Documento> documentos) {
        this.documentos = documentos;
    }

    /**
     * Leaves every field null, so callers fill the record through the setters.
     */
    public MaloteDigital() {

    }

    public void setSobrenomeUsuarioCriacao(String sobrenomeUsuarioCriacao) {
        this.sobrenomeUsuarioCriacao = sobrenomeUsuarioCriacao;
    }

    /**
     * The flags argument is not consulted. The write order below is the contract the Parcel
     * constructor relies on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idMalote);
        dest.writeValue(this.codigoMalote);
        dest.writeString(this.assunto);
        dest.writeString(this.descricao);
        dest.writeString(this.justificativa);
        // Writes -1 for a null status and the ordinal otherwise; the constructor checks for this
        // sentinel before indexing values().
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeValue(this.idEmpresa);
        dest.writeString(this.nomeEmpresa);
        dest.writeValue(this.dataCriacao);
        dest.writeValue(this.idusuarioCriacao);
        dest.writeString(this.nomeUsuarioCriacao);
        dest.writeString(this.sobrenomeUsuarioCriacao);
        dest.writeValue(this.idPapelCriacao);
        dest.writeValue(this.dataAlteracao);
        dest.writeValue(this.idUsuarioAlteracao);
        dest.writeString(this.nomeUsuarioAlteracao);
        dest.writeString(this.nomeUsuarioAlteracaoIntegracao);
        dest.writeTypedList(this.documentos);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
