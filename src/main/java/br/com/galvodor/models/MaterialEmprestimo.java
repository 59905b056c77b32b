/*
 * Describes one lendable material: an id, description, number, photo name, location and notes,
 * three enum fields each decoded from JSON by its own Gson adapter, and its list of Emprestimo
 * entries. Instances can be built through the setters, the all-fields constructor or the nested
 * Builder, whose build() passes its collected values to that constructor. equals and hashCode both
 * cover the same ten fields, so instances behave as values in sets and maps as long as they are
 * not changed. The Parcel round trip writes and reads the fields in one fixed order, storing each
 * enum as its ordinal or -1 for null.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.MaterialEmprestimoCondicaoUso;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;

import com.google.gson.annotations.JsonAdapter;

import java.util.Arrays;
import java.util.List;

public class MaterialEmprestimo implements Parcelable {

    public static final Parcelable.Creator<MaterialEmprestimo> CREATOR = new
        Parcelable.Creator<MaterialEmprestimo>() {

        @Override
        public MaterialEmprestimo createFromParcel(Parcel source) {
            return new MaterialEmprestimo(source);
        }

        @Override
        public MaterialEmprestimo[] newArray(int size) {
            return new MaterialEmprestimo[size];
        }
    };

    private Integer idMaterialEmprestimo;

    private String descricao;

    private String numeroMaterial;

    private String nomeFoto;

    /**
     * Each of the three enum fields names its own adapter, so Gson decodes condition, status and
     * situation with separate rules instead of its default enum mapping.
     */
    @JsonAdapter(MaterialEmprestimoCondicaoUso.CondicaoUsoJsonParse.class)
    private MaterialEmprestimoCondicaoUso condicaoUso;

    private String localizacao;

    @JsonAdapter(MaterialEmprestimoStatus.StatusJsonParse.class)
    private MaterialEmprestimoStatus status;

    private String observacao;

    @JsonAdapter(MaterialEmprestimoSituacao.SituacaoJsonParse.class)
    private MaterialEmprestimoSituacao situacao;

    /**
     * This list is part of equals and hashCode, so equality also depends on List.equals and
     * therefore on Emprestimo.equals for each element. Two materials that differ only in their
     * loans are not equal.
     */
    private List<Emprestimo> emprestimos;


    public MaterialEmprestimo() {}

    /**
     * Stores every argument by reference, including the list. Changes the caller later makes to
     * that list are visible through this object.
     */
    public MaterialEmprestimo(Integer idMaterialEmprestimo, String descricao,
        String numeroMaterial, String nomeFoto,
        MaterialEmprestimoCondicaoUso condicaoUso, String localizacao,
        MaterialEmprestimoStatus status,
        String observacao, MaterialEmprestimoSituacao situacao,
        List<Emprestimo> emprestimos) {
        this.idMaterialEmprestimo = idMaterialEmprestimo;
        this.descricao = descricao;
        this.numeroMaterial = numeroMaterial;
        this.nomeFoto = nomeFoto;
        this.condicaoUso = condicaoUso;
        this.localizacao = localizacao;
        this.status = status;
        this.observacao = observacao;
        this.situacao = situacao;
        this.emprestimos = emprestimos;
    }

    public Integer getIDMaterialEmprestimo() {
        return idMaterialEmprestimo;
    }

    public void setIDMaterialEmprestimo(Integer value) {
        this.idMaterialEmprestimo = value;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String value) {
        this.descricao = value;
    }

    public String getNumeroMaterial() {
        return numeroMaterial;
    }

    public void setNumeroMaterial(String value) {
        this.numeroMaterial = value;
    }

    public String getNomeFoto() {
        return nomeFoto;
    }

    public void setNomeFoto(String value) {
        this.nomeFoto = value;
    }

    public MaterialEmprestimoCondicaoUso getCondicaoUso() {
        return condicaoUso;
    }

    public void setCondicaoUso(MaterialEmprestimoCondicaoUso value) {
        this.condicaoUso = value;
    }

    public String getLocalizacao() {
        return localizacao;
    }

    public void setLocalizacao(String value) {
        this.localizacao = value;
    }

    public MaterialEmprestimoStatus getStatus() {
        return status;
    }

    public void setStatus(MaterialEmprestimoStatus value) {
        this.status = value;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String value) {
        this.observacao = value;
    }

    public MaterialEmprestimoSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(MaterialEmprestimoSituacao value) {
        this.situacao = value;
    }

    public List<Emprestimo> getEmprestimos() {
        return emprestimos;
    }

    public void setEmprestimos(List<Emprestimo> value) {
        this.emprestimos = value;
    }

    /**
     * Returns true at once for the same reference and false for anything that is not a
     * MaterialEmprestimo. It then compares the ten fields in declaration order and stops at the
     * first difference.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MaterialEmprestimo)) return false;

        MaterialEmprestimo outroMaterial = (MaterialEmprestimo) o;
        // Object fields go through saoIguais so that nulls compare without errors, while the three
        // enums use != because each enum constant is a single instance. For example, two materials
        // that both have a null photo name pass that step, but one with null and one with a name
        // fail it.
        if (!saoIguais(this.idMaterialEmprestimo, outroMaterial.idMaterialEmprestimo))
            return false;
        else if (!saoIguais(this.getDescricao(), outroMaterial.getDescricao())) return false;
        else if (!saoIguais(this.getNumeroMaterial(), outroMaterial.getNumeroMaterial()))
            return false;
        else if (!saoIguais(this.getNomeFoto(), outroMaterial.getNomeFoto())) return false;
        else if (this.getCondicaoUso() != outroMaterial.getCondicaoUso()) return false;
        else if (!saoIguais(this.getLocalizacao(), outroMaterial.getLocalizacao()))
            return false;
        else if (this.getStatus() != outroMaterial.getStatus()) return false;
        else if (!saoIguais(this.getObservacao(), outroMaterial.getObservacao())) return false;
        else if (this.getSituacao() != outroMaterial.getSituacao()) return false;
        else if (!saoIguais(this.getEmprestimos(), outroMaterial.getEmprestimos())) return false;
        else return true;
    }

    /**
     * Hashes the same ten fields that equals compares, with nulls counted as 0 by Arrays.hashCode,
     * so equal objects get equal hashes. A field added to one of these two methods must be added
     * to the other. Because the fields are mutable, changing one after the object is placed in a
     * HashSet or used as a HashMap key changes its hash.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {idMaterialEmprestimo, descricao, numeroMaterial,
            nomeFoto, condicaoUso, localizacao, status, observacao, situacao, emprestimos});
    }

    /**
     * Null-aware equality: two nulls give true, and a null first argument against a non-null
     * second gives false. Otherwise the first value's equals decides, so ("A", null) gives false
     * because "A".equals(null) is false.
     */
    private boolean saoIguais(Object object01, Object object02) {
        if (object01 != null)
            return object01.equals(object02);
        else
            return object02 == null;
    }

    /**
     * The field order here must match the Parcel constructor; flags are not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.idMaterialEmprestimo);
        dest.writeString(this.descricao);
        dest.writeString(this.numeroMaterial);
        dest.writeString(this.nomeFoto);
        // Each enum is written as its ordinal, or as -1 when null, so the constructor can tell the
        // two cases apart before indexing values().
        dest.writeInt(this.condicaoUso == null ? -1 : this.condicaoUso.ordinal());
        dest.writeString(this.localizacao);
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.observacao);
        dest.writeInt(this.situacao == null ? -1 : this.situacao.ordinal());
        dest.writeTypedList(this.emprestimos);
    }

    /**
     * Reads the fields back in writeToParcel's order. Enum indexes depend on each enum's
     * declaration order, so reordering its constants changes what already-written values mean; for
     * example, a stored 1 for situacao becomes MaterialEmprestimoSituacao.values()[1].
     */
    private MaterialEmprestimo(Parcel in) {
        this.idMaterialEmprestimo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.descricao = in.readString();
        this.numeroMaterial = in.readString();
        this.nomeFoto = in.readString();
        int tmpCondicaoUso = in.readInt();
        this.condicaoUso = tmpCondicaoUso == -1 ? null : MaterialEmprestimoCondicaoUso.values()
            [tmpCondicaoUso];
        this.localizacao = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : MaterialEmprestimoStatus.values()[tmpStatus];
        this.observacao = in.readString();
        int tmpSituacao = in.readInt();
        this.situacao = tmpSituacao == -1 ? null : MaterialEmprestimoSituacao.values()[tmpSituacao];
        // Rebuilds the loans with Emprestimo.CREATOR; a list written as null is read back as null.
        this.emprestimos = in.createTypedArrayList(Emprestimo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A mutable collector for the constructor's ten arguments. Every setter returns the same
     * Builder for chaining, and any field that is never set stays null.
     */
    public static class Builder {

        private Integer idMaterialEmprestimo;

        private String descricao;

        private String numeroMaterial;

        private String nomeFoto;

        private MaterialEmprestimoCondicaoUso condicaoUso;

        private String localizacao;

        private MaterialEmprestimoStatus status;

        private String observacao;

        private MaterialEmprestimoSituacao situacao;

        private List<Emprestimo> emprestimos;

        public Builder setIdMaterialEmprestimo(Integer idMaterialEmprestimo) {
            this.idMaterialEmprestimo = idMaterialEmprestimo;
            return this;
        }

        public Builder setDescricao(String descricao) {
            this.descricao = descricao;
            return this;
        }

        public Builder setNumeroMaterial(String numeroMaterial) {
            this.numeroMaterial = numeroMaterial;
            return this;
        }

        public Builder setNomeFoto(String nomeFoto) {
            this.nomeFoto = nomeFoto;
            return this;
        }

        public Builder setCondicaoUso(MaterialEmprestimoCondicaoUso condicaoUso) {
            this.condicaoUso = condicaoUso;
            return this;
        }

        public Builder setLocalizacao(String localizacao) {
            this.localizacao = localizacao;
            return this;
        }

        public Builder setStatus(MaterialEmprestimoStatus status) {
            this.status = status;
            return this;
        }

        public Builder setObservacao(String observacao) {
            this.observacao = observacao;
            return this;
        }

        public Builder setSituacao(MaterialEmprestimoSituacao situacao) {
            this.situacao = situacao;
            return this;
        }

        public Builder setEmprestimos(List<Emprestimo> emprestimos) {
            this.emprestimos = emprestimos;
            return this;
        }

        /**
         * Creates a new MaterialEmprestimo on each call using the current values. Objects from
         * repeated calls share the same emprestimos list reference.
         */
        public MaterialEmprestimo build() {
            return new MaterialEmprestimo(idMaterialEmprestimo, descricao, numeroMaterial, nomeFoto,
                condicaoUso, localizacao, status, observacao, situacao, emprestimos);
        }
    }
}
