/*
 * Describes a person (identity, contact, address, birth and invite data, contract and associated
 * users) in three roles: an ORMLite row keyed by guidPessoa, a Gson-mapped object with custom
 * adapters for the three enum fields, and a Parcelable passed between Android components. It also
 * serves as a selectable item for ActivitySelecaoItens, identified by guidPessoa and labelled by
 * first and last name. Only fields annotated with @DatabaseField or @ForeignCollectionField go to
 * the database, and the rest live only in memory, JSON and Parcels. The Parcel constructor and
 * writeToParcel must keep identical field order.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.enums.ErroConvite;
import br.com.galvodor.enums.StatusConvite;
import br.com.galvodor.enums.TipoDeficiencia;

import com.google.gson.annotations.JsonAdapter;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The ItemSelecao type argument matches identificador() returning a String.
 */
public class DadosPessoa implements Parcelable, Serializable, ActivitySelecaoItens.ItemSelecao<String> {

    @DatabaseField
    private Integer idClienteGroup;

    @DatabaseField
    private Integer idPessoa;

    /**
     * Primary key of the table, and also the value returned by identificador() instead of the
     * identificador field below.
     */
    @DatabaseField(id = true)
    private String guidPessoa;

    @DatabaseField
    private String identificador;

    @DatabaseField
    private String nome;

    @DatabaseField
    private String sobrenome;

    @DatabaseField
    private String email;

    @DatabaseField
    private String endereco;

    @DatabaseField
    private String bairro;

    @DatabaseField
    private String cidade;

    @DatabaseField
    private String estado;

    @DatabaseField
    private String cep;

    @DatabaseField
    private String telefone;

    @DatabaseField
    private String celular;

    /**
     * Stored as a nullable Long, so a missing birth date stays null rather than 0.
     */
    @DatabaseField
    private Long dataNascimento;

    @DatabaseField
    private String numeroDocumento;

    @DatabaseField
    private Long dataConvite;

    /**
     * Joined through the idContrato column on both sides. ORMLite auto-creates the Contrato along
     * with this row and auto-refreshes it when this row is read.
     */
    @DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true, foreignColumnName = "idContrato", columnName = "idContrato")
    private Contrato contrato;

    /**
     * Loaded eagerly with each query, following nested eager collections up to five levels deep.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 5)
    private Collection<UsuariosAssociado> usuariosAssociados;

    /**
     * Fields from here through deficiencia carry no ORMLite annotation, so they are not persisted,
     * and a row read back from the database leaves them null.
     */
    private List<Contrato> contratos;

    private Integer idContrato;

    private Integer idPapelContrato;

    private Boolean papelGerenciado;

    private Integer celularValidado;

    private Integer usuarioAssociadoAtivo;

    private String detalheDeficiencia;

    /**
     * Each enum uses its own Gson adapter for JSON, but in Parcels it travels as its ordinal
     * instead.
     */
    @JsonAdapter(StatusConvite.StatusConviteJsonParse.class)
    private StatusConvite statusConvite;

    @JsonAdapter(ErroConvite.ErroConviteJsonParse.class)
    private ErroConvite erroConvite;

    @JsonAdapter(TipoDeficiencia.TipoDeficienciaJsonParse.class)
    private TipoDeficiencia deficiencia;

    public DadosPessoa() {
    }

    public Contrato getContrato() {
        return contrato;
    }

    public void setContrato(Contrato contrato) {
        this.contrato = contrato;
    }

    public Integer getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(Integer idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String sobrenome) {
        this.sobrenome = sobrenome;
    }

    public String getGuidPessoa() {
        return guidPessoa;
    }

    public void setGuidPessoa(String guidPessoa) {
        this.guidPessoa = guidPessoa;
    }

    public Integer getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(Integer idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String identificador) {
        this.identificador = identificador;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public Long getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Long dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public Long getDataConvite() {
        return dataConvite;
    }

    public void setDataConvite(Long dataConvite) {
        this.dataConvite = dataConvite;
    }

    public List<Contrato> getContratos() {
        return contratos;
    }

    public void setContratos(List<Contrato> contratos) {
        this.contratos = contratos;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String cidade) {
        this.cidade = cidade;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String bairro) {
        this.bairro = bairro;
    }

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public Integer getIdPapelContrato() {
        return idPapelContrato;
    }

    public void setIdPapelContrato(Integer idPapelContrato) {
        this.idPapelContrato = idPapelContrato;
    }

    /**
     * Returns the boxed value, which is null when never set, and unboxing it straight into a
     * boolean would throw NullPointerException.
     */
    public Boolean isPapelGerenciado() {
        return papelGerenciado;
    }

    public void setPapelGerenciado(Boolean papelGerenciado) {
        this.papelGerenciado = papelGerenciado;
    }

    public Integer getCelularValidado() {
        return celularValidado;
    }

    public void setCelularValidado(Integer celularValidado) {
        this.celularValidado = celularValidado;
    }

    public Integer getUsuarioAssociadoAtivo() {
        return usuarioAssociadoAtivo;
    }

    public void setUsuarioAssociadoAtivo(Integer usuarioAssociadoAtivo) {
        this.usuarioAssociadoAtivo = usuarioAssociadoAtivo;
    }

    public ErroConvite getErroConvite() {
        return erroConvite;
    }

    public void setErroConvite(ErroConvite erroConvite) {
        this.erroConvite = erroConvite;
    }

    public Collection<UsuariosAssociado> getUsuariosAssociados() {
        return usuariosAssociados;
    }

    public void setUsuariosAssociados(Collection<UsuariosAssociado> usuariosAssociados) {
        this.usuariosAssociados = usuariosAssociados;
    }

    public StatusConvite getStatusConvite() {
        return statusConvite;
    }

    public void setStatusConvite(StatusConvite statusConvite) {
        this.statusConvite = statusConvite;
    }

    public TipoDeficiencia getDeficiencia() {
        return deficiencia;
    }

    public void setDeficiencia(TipoDeficiencia deficiencia) {
        this.deficiencia = deficiencia;
    }

    /**
     * The selection identifier is guidPessoa, so items are matched by the primary key.
     */
    @Override
    public String identificador() {
        return guidPessoa;
    }

    /**
     * Joins first and last name with one space: for example, Ana and Silva gives Ana Silva. With
     * sobrenome null, only nome is returned.
     */
    @Override
    public String nomeAhSerMostrado(Context context) {
        if (sobrenome == null) {
            return nome;
        } else {
            return nome + " " + sobrenome;
        }
    }

    public String getDetalheDeficiencia() {
        return detalheDeficiencia;
    }

    public void setDetalheDeficiencia(String detalheDeficiencia) {
        this.detalheDeficiencia = detalheDeficiencia;
    }

    //<editor-fold desc="Parcelable">
    protected DadosPessoa(Parcel in) {
        // Boxed numbers go through readValue, which restores null from the type tag written by
        // writeValue, and are cast back to their wrapper type.
        idClienteGroup = (Integer) in.readValue(Integer.class.getClassLoader());
        idPessoa = (Integer) in.readValue(Integer.class.getClassLoader());
        guidPessoa = in.readString();
        identificador = in.readString();
        nome = in.readString();
        sobrenome = in.readString();
        email = in.readString();
        endereco = in.readString();
        bairro = in.readString();
        cidade = in.readString();
        estado = in.readString();
        cep = in.readString();
        telefone = in.readString();
        celular = in.readString();
        dataNascimento = (Long) in.readValue(Long.class.getClassLoader());
        numeroDocumento = in.readString();
        dataConvite = (Long) in.readValue(Long.class.getClassLoader());
        // Contrato is read as a nested Parcelable, and a null contrato written by writeParcelable
        // comes back as null.
        contrato = in.readParcelable(Contrato.class.getClassLoader());
        // A marker byte 0x01 means a list follows, and anything else means usuariosAssociados was
        // null, which keeps null apart from an empty list. The rebuilt field is always an
        // ArrayList, whatever Collection type was written.
        if (in.readByte() == 0x01) {
            ArrayList<UsuariosAssociado> lista = new ArrayList<>();
            in.readList(lista, UsuariosAssociado.class.getClassLoader());
            usuariosAssociados = lista;
        } else {
            usuariosAssociados = null;
        }
        // Needs Contrato.CREATOR and must stay paired with the writeTypedList call in
        // writeToParcel.
        contratos = in.createTypedArrayList(Contrato.CREATOR);
        idContrato = (Integer) in.readValue(Integer.class.getClassLoader());
        idPapelContrato = (Integer) in.readValue(Integer.class.getClassLoader());
        papelGerenciado = (Boolean) in.readValue(Boolean.class.getClassLoader());
        celularValidado = (Integer) in.readValue(Integer.class.getClassLoader());
        usuarioAssociadoAtivo = (Integer) in.readValue(Integer.class.getClassLoader());
        detalheDeficiencia = in.readString();
        {
            // -1 marks a null enum, and any other value indexes values(). The StatusConvite
            // constant order must therefore match on both ends, or the wrong constant or an
            // ArrayIndexOutOfBoundsException results. The same holds for the two blocks below.
            int tmpStatusConvite = in.readInt();
            statusConvite = tmpStatusConvite == -1 ? null : StatusConvite.values()[tmpStatusConvite];
        }
        {
            int tmpErroConvite = in.readInt();
            erroConvite = tmpErroConvite == -1 ? null : ErroConvite.values()[tmpErroConvite];
        }
        {
            int tmpDeficiencia = in.readInt();
            deficiencia = tmpDeficiencia == -1 ? null : TipoDeficiencia.values()[tmpDeficiencia];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(idClienteGroup);
        dest.writeValue(idPessoa);
        dest.writeString(guidPessoa);
        dest.writeString(identificador);
        dest.writeString(nome);
        dest.writeString(sobrenome);
        dest.writeString(email);
        dest.writeString(endereco);
        dest.writeString(bairro);
        dest.writeString(cidade);
        dest.writeString(estado);
        dest.writeString(cep);
        dest.writeString(telefone);
        dest.writeString(celular);
        dest.writeValue(dataNascimento);
        dest.writeString(numeroDocumento);
        dest.writeValue(dataConvite);
        dest.writeParcelable(contrato, flags);
        // The Collection is copied into a new ArrayList because writeList takes a List, while the
        // field is declared only as a Collection.
        if (usuariosAssociados == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(new ArrayList<>(usuariosAssociados));
        }
        // writeTypedList accepts null, which createTypedArrayList reads back as null.
        dest.writeTypedList(contratos);
        dest.writeValue(idContrato);
        dest.writeValue(idPapelContrato);
        dest.writeValue(papelGerenciado);
        dest.writeValue(celularValidado);
        dest.writeValue(usuarioAssociadoAtivo);
        dest.writeString(detalheDeficiencia);
        // Enum fields are written as ordinals with -1 for null, in the order statusConvite,
        // erroConvite, deficiencia that the reader expects.
        dest.writeInt((statusConvite == null ? -1 : statusConvite.ordinal()));
        dest.writeInt((erroConvite == null ? -1 : erroConvite.ordinal()));
        dest.writeInt((deficiencia == null ? -1 : deficiencia.ordinal()));
    }

    /**
     * No file descriptors are written, hence 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild DadosPessoa from a Parcel through the protected constructor,
     * and newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<DadosPessoa> CREATOR = new Parcelable.Creator<DadosPessoa>() {
        @Override
        public DadosPessoa createFromParcel(Parcel source) {
            return new DadosPessoa(source);
        }

        @Override
        public DadosPessoa[] newArray(int size) {
            return new DadosPessoa[size];
        }
    };
    //</editor-fold>
}
