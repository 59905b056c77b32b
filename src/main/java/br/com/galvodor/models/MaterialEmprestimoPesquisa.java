/*
 * Carries the filter values for a material search: number, description and location text,
 * condition, status and situation enums, a Contrato, a Segmento, and a start and an end Long. The
 * constructor turns blank text into null, while the setters store whatever they receive. The
 * object crosses Android component boundaries as a Parcel, written by writeToParcel and read back
 * in the same order by the private constructor through CREATOR.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.MaterialEmprestimoCondicaoUso;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;

public class MaterialEmprestimoPesquisa implements Parcelable {

    public static final Parcelable.Creator<MaterialEmprestimoPesquisa> CREATOR = new
        Parcelable.Creator<MaterialEmprestimoPesquisa>() {

        @Override
        public MaterialEmprestimoPesquisa createFromParcel(Parcel source) {
            return new MaterialEmprestimoPesquisa(source);
        }

        @Override
        public MaterialEmprestimoPesquisa[] newArray(int size) {
            return new MaterialEmprestimoPesquisa[size];
        }
    };

    private String numeroMaterial;

    private String descricao;

    private MaterialEmprestimoCondicaoUso condicaoUso;

    private String localizacao;

    private MaterialEmprestimoStatus status;

    private MaterialEmprestimoSituacao situacao;

    private Contrato contrato;

    private Segmento segmento;

    private Long dataInicio;

    private Long dataFinal;

    /**
     * Only the three strings are normalized, and text that is not blank keeps its surrounding
     * spaces: "  " becomes null, but " abc " is stored unchanged. Enums, contract, segment and
     * both dates are stored as passed, with no check on the order of dataInicio and dataFinal.
     */
    public MaterialEmprestimoPesquisa(String numeroMaterial, String descricao,
        MaterialEmprestimoCondicaoUso condicaoUso, String localizacao,
        MaterialEmprestimoStatus status, MaterialEmprestimoSituacao situacao,
        Contrato contrato, Segmento segmento, Long dataInicio, Long dataFinal) {

        // Strings vazias ou só com espaços viram null.
        this.numeroMaterial = numeroMaterial != null && numeroMaterial.trim().isEmpty() ?
            null : numeroMaterial;
        this.descricao = descricao != null && descricao.trim().isEmpty() ? null : descricao;
        this.condicaoUso = condicaoUso;
        this.localizacao = localizacao != null && localizacao.trim().isEmpty() ? null :
            localizacao;
        this.status = status;
        this.situacao = situacao;
        this.contrato = contrato;
        this.segmento = segmento;
        this.dataInicio = dataInicio;
        this.dataFinal = dataFinal;
    }

    public String getNumeroMaterial() {
        return numeroMaterial;
    }

    /**
     * Unlike the constructor, this setter and the other string setters store blank values as they
     * are.
     */
    public void setNumeroMaterial(String numeroMaterial) {
        this.numeroMaterial = numeroMaterial;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public MaterialEmprestimoCondicaoUso getCondicaoUso() {
        return condicaoUso;
    }

    public void setCondicaoUso(MaterialEmprestimoCondicaoUso condicaoUso) {
        this.condicaoUso = condicaoUso;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String localizacao) {
        this.localizacao = localizacao;
    }

    public MaterialEmprestimoStatus getStatus() {
        return status;
    }

    public void setStatus(MaterialEmprestimoStatus status) {
        this.status = status;
    }

    public MaterialEmprestimoSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(MaterialEmprestimoSituacao situacao) {
        this.situacao = situacao;
    }

    public Contrato getContrato() {
        return contrato;
    }

    public void setContrato(Contrato contrato) {
        this.contrato = contrato;
    }

    public Segmento getSegmento() {
        return segmento;
    }

    public void setSegmento(Segmento segmento) {
        this.segmento = segmento;
    }

    public Long getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Long dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Long getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(Long dataFinal) {
        this.dataFinal = dataFinal;
    }


    /**
     * The order here is the one the private constructor reads. flags are passed on to the nested
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.numeroMaterial);
        dest.writeString(this.descricao);
        // Enums are written as ordinals, with -1 for null, and decoded by indexing into values()
        // on the way back.
        dest.writeInt(this.condicaoUso == null ? -1 : this.condicaoUso.ordinal());
        dest.writeString(this.localizacao);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(situacao == null ? -1 : situacao.ordinal());
        // writeParcelable records the object's class name before its content, or writes a null
        // marker instead, so a missing contract or segment is restored as null.
        dest.writeParcelable(contrato, flags);
        dest.writeParcelable(segmento, flags);
        // writeValue keeps a null date distinct from any number.
        dest.writeValue(dataInicio);
        dest.writeValue(dataFinal);
    }

    /**
     * Does not reapply the blank-to-null rule. Strings come back exactly as written, which may
     * include blanks stored through the setters.
     */
    private MaterialEmprestimoPesquisa(Parcel in) {
        this.numeroMaterial = in.readString();
        this.descricao = in.readString();
        int tmpCondicaoUso = in.readInt();
        this.condicaoUso = tmpCondicaoUso == -1 ? null : MaterialEmprestimoCondicaoUso
            .values()[tmpCondicaoUso];
        this.localizacao = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : MaterialEmprestimoStatus.values()[tmpStatus];
        int tmpSituacao = in.readInt();
        this.situacao = tmpSituacao == -1 ? null : MaterialEmprestimoSituacao.values()[tmpSituacao];
        // The class loader lets readParcelable find the CREATOR for the class name written with
        // the object.
        this.contrato = in.readParcelable(Contrato.class.getClassLoader());
        this.segmento = in.readParcelable(Segmento.class.getClassLoader());
        this.dataInicio = (Long) in.readValue(Long.class.getClassLoader());
        this.dataFinal = (Long) in.readValue(Long.class.getClassLoader());

    }

    /**
     * No file descriptors are written, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
