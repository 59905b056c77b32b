/*
 * Holds one professional's profile as mapped from JSON by Gson, including a list of Especialidade
 * objects. writeToParcel and the protected constructor copy it through a Parcel in one shared
 * field order. A nested Builder offers a second way to build it: it gathers values under shorter
 * names, and build() pushes each one into a fresh instance through the public setters.
 * getNomeCompleto derives a display string from the two name parts.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profissional implements Parcelable {


    @SerializedName("idProfissional")
    private String idProfissional;
    @SerializedName("nomeProfissional")
    private String nomeProfissional;
    @SerializedName("sobrenomeProfissional")
    private String sobrenomeProfissional;
    @SerializedName("documentoProfissional")
    private String documentoProfissional;
    @SerializedName("registroProfissional")
    private String registroProfissional;
    @SerializedName("miniCurriculoProfissional")
    private String miniCurriculoProfissional;
    @SerializedName("urlFotoPerfilProfissional")
    private String urlFotoPerfilProfissional;
    /**
     * Primitive int, so an absent JSON key leaves 0. It travels through the Parcel as a plain int.
     */
    @SerializedName("tempoIntervaloAtendimentoProfissional")
    private int tempoIntervaloAtendimentoProfissional;
    @SerializedName("fusoHorarioProfissional")
    private String fusoHorarioProfissional;
    /**
     * Boxed, so a missing value stays null. writeValue and readValue keep that null across the
     * Parcel, and the same holds for dataAlteracaoProfissional.
     */
    @SerializedName("dataCriacaoProfissional")
    private Long dataCriacaoProfissional;
    @SerializedName("dataAlteracaoProfissional")
    private Long dataAlteracaoProfissional;
    /**
     * Primitive boolean, false when absent from JSON. The Parcel carries it as one byte, 1 or 0.
     */
    @SerializedName("profissionalAtivo")
    private boolean profissionalAtivo;
    /**
     * Gson deserializes each element into an Especialidade. In the Parcel it is a typed list,
     * which needs Especialidade.CREATOR to be read back.
     */
    @SerializedName("especialidadesProfissional")
    private List<Especialidade> especialidadesProfissional;

    public String getIdProfissional() {
        return idProfissional;
    }

    public void setIdProfissional(String idProfissional) {
        this.idProfissional = idProfissional;
    }

    public String getNomeProfissional() {
        return nomeProfissional;
    }

    public void setNomeProfissional(String nomeProfissional) {
        this.nomeProfissional = nomeProfissional;
    }

    public String getSobrenomeProfissional() {
        return sobrenomeProfissional;
    }

    public void setSobrenomeProfissional(String sobrenomeProfissional) {
        this.sobrenomeProfissional = sobrenomeProfissional;
    }

    public String getDocumentoProfissional() {
        return documentoProfissional;
    }

    public void setDocumentoProfissional(String documentoProfissional) {
        this.documentoProfissional = documentoProfissional;
    }

    public String getRegistroProfissional() {
        return registroProfissional;
    }

    public void setRegistroProfissional(String registroProfissional) {
        this.registroProfissional = registroProfissional;
    }

    public String getMiniCurriculoProfissional() {
        return miniCurriculoProfissional;
    }

    public void setMiniCurriculoProfissional(String miniCurriculoProfissional) {
        this.miniCurriculoProfissional = miniCurriculoProfissional;
    }

    /**
     * Joins the first and last name with one space and checks neither for null. Java string
     * concatenation renders null as "null", so a nomeProfissional of "A" with a null surname gives
     * "A null".
     */
    public String getNomeCompleto() {
        return this.nomeProfissional + " " + sobrenomeProfissional;
    }

    /**
     * Reads in the same order writeToParcel writes. Changing either method alone misaligns every
     * field after the change.
     */
    protected Profissional(Parcel in) {
        idProfissional = in.readString();
        nomeProfissional = in.readString();
        sobrenomeProfissional = in.readString();
        documentoProfissional = in.readString();
        registroProfissional = in.readString();
        miniCurriculoProfissional = in.readString();
        urlFotoPerfilProfissional = in.readString();
        tempoIntervaloAtendimentoProfissional = in.readInt();
        fusoHorarioProfissional = in.readString();
        dataCriacaoProfissional = (Long) in.readValue(Long.class.getClassLoader());
        dataAlteracaoProfissional = (Long) in.readValue(Long.class.getClassLoader());
        // Any nonzero byte means true; writeToParcel only ever writes 1 or 0.
        profissionalAtivo = in.readByte() != 0;
        // Builds a new ArrayList through Especialidade.CREATOR. A list written as null comes back
        // as null.
        especialidadesProfissional = in.createTypedArrayList(Especialidade.CREATOR);
    }

    public String getUrlFotoPerfilProfissional() {
        return urlFotoPerfilProfissional;
    }

    public int getTempoIntervaloAtendimentoProfissional() {
        return tempoIntervaloAtendimentoProfissional;
    }

    public void setTempoIntervaloAtendimentoProfissional(int tempoIntervaloAtendimentoProfissional) {
        this.tempoIntervaloAtendimentoProfissional = tempoIntervaloAtendimentoProfissional;
    }

    public String getFusoHorarioProfissional() {
        return fusoHorarioProfissional;
    }

    public void setFusoHorarioProfissional(String fusoHorarioProfissional) {
        this.fusoHorarioProfissional = fusoHorarioProfissional;
    }

    public Long getDataCriacaoProfissional() {
        return dataCriacaoProfissional;
    }

    public void setDataCriacaoProfissional(Long dataCriacaoProfissional) {
        this.dataCriacaoProfissional = dataCriacaoProfissional;
    }

    public Long getDataAlteracaoProfissional() {
        return dataAlteracaoProfissional;
    }

    public void setDataAlteracaoProfissional(Long dataAlteracaoProfissional) {
        this.dataAlteracaoProfissional = dataAlteracaoProfissional;
    }

    public boolean isProfissionalAtivo() {
        return profissionalAtivo;
    }

    public void setProfissionalAtivo(boolean profissionalAtivo) {
        this.profissionalAtivo = profissionalAtivo;
    }

    public List<Especialidade> getEspecialidadesProfissional() {
        return especialidadesProfissional;
    }

    public void setEspecialidadesProfissional(List<Especialidade> especialidadesProfissional) {
        this.especialidadesProfissional = especialidadesProfissional;
    }

    public void setUrlFotoPerfilProfissional(String urlFotoPerfilProfissional) {
        this.urlFotoPerfilProfissional = urlFotoPerfilProfissional;
    }

    /**
     * Android uses this to rebuild instances, and readParcelable in GCAgendamento finds it through
     * the class loader it passes.
     */
    public static final Creator<Profissional> CREATOR = new Creator<Profissional>() {
        @Override
        public Profissional createFromParcel(Parcel source) {
            return new Profissional(source);
        }

        @Override
        public Profissional[] newArray(int size) {
            return new Profissional[size];
        }
    };

    /**
     * Empty constructor used by Gson and by Builder.build(). Reference fields start null, the int
     * at 0 and the flag at false.
     */
    public Profissional() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field by field, including the byte for the
     * flag and the typed list at the end.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idProfissional);
        dest.writeString(nomeProfissional);
        dest.writeString(sobrenomeProfissional);
        dest.writeString(documentoProfissional);
        dest.writeString(registroProfissional);
        dest.writeString(miniCurriculoProfissional);
        dest.writeString(urlFotoPerfilProfissional);
        dest.writeInt(tempoIntervaloAtendimentoProfissional);
        dest.writeString(fusoHorarioProfissional);
        dest.writeValue(dataCriacaoProfissional);
        dest.writeValue(dataAlteracaoProfissional);
        dest.writeByte((byte) (profissionalAtivo ? 1 : 0));
        // Each element is written through its own writeToParcel, with no class name per element.
        // That is why the reader must name Especialidade.CREATOR.
        dest.writeTypedList(especialidadesProfissional);
    }

    /**
     * Collects values through chained setters that each return the Builder, as in
     * aProfissional().setNome("A").setAtivo(true).build(). Nothing is checked, and any value left
     * unset keeps its Java default: null for references, 0 for tempoAtendimento and false for
     * ativo.
     */
    public static final class Builder {
        private String idProfissional;
        private String nome;
        private String sobrenome;
        private String documento;
        private String registroProfissional;
        private String miniCurriculo;
        private String urlFoto;
        private int tempoAtendimento;
        private String fusoHorario;
        private Long dataCriacao;
        private Long dataAlteracao;
        private boolean ativo;
        private List<Especialidade> especialidades;

        /**
         * Private, so aProfissional() is the only way to get a Builder.
         */
        private Builder() {
        }

        public static Builder aProfissional() {
            return new Builder();
        }

        public Builder setIdProfissional(String idProfissional) {
            this.idProfissional = idProfissional;
            return this;
        }

        public Builder setNome(String nome) {
            this.nome = nome;
            return this;
        }

        public Builder setSobrenome(String sobrenome) {
            this.sobrenome = sobrenome;
            return this;
        }

        public Builder setDocumento(String documento) {
            this.documento = documento;
            return this;
        }

        public Builder setRegistroProfissional(String registroProfissional) {
            this.registroProfissional = registroProfissional;
            return this;
        }

        public Builder setMiniCurriculo(String miniCurriculo) {
            this.miniCurriculo = miniCurriculo;
            return this;
        }

        public Builder setUrlFoto(String urlFoto) {
            this.urlFoto = urlFoto;
            return this;
        }

        public Builder setTempoAtendimento(int tempoAtendimento) {
            this.tempoAtendimento = tempoAtendimento;
            return this;
        }

        public Builder setFusoHorario(String fusoHorario) {
            this.fusoHorario = fusoHorario;
            return this;
        }

        public Builder setDataCriacao(Long dataCriacao) {
            this.dataCriacao = dataCriacao;
            return this;
        }

        public Builder setDataAlteracao(Long dataAlteracao) {
            this.dataAlteracao = dataAlteracao;
            return this;
        }

        public Builder setAtivo(boolean ativo) {
            this.ativo = ativo;
            return this;
        }

        /**
         * The list reference is kept as given, and build() hands that same reference to the new
         * Profissional.
         */
        public Builder setEspecialidades(List<Especialidade> especialidades) {
            this.especialidades = especialidades;
            return this;
        }

        /**
         * Each call creates a new Profissional, so one Builder can produce several instances,
         * though they all share any list reference it holds. The Builder's shorter names map onto
         * the longer setters, e.g. tempoAtendimento goes to
         * setTempoIntervaloAtendimentoProfissional and urlFoto goes to
         * setUrlFotoPerfilProfissional.
         */
        public Profissional build() {
            Profissional profissional = new Profissional();
            profissional.setIdProfissional(idProfissional);
            profissional.setNomeProfissional(nome);
            profissional.setSobrenomeProfissional(sobrenome);
            profissional.setDocumentoProfissional(documento);
            profissional.setRegistroProfissional(registroProfissional);
            profissional.setMiniCurriculoProfissional(miniCurriculo);
            profissional.setUrlFotoPerfilProfissional(urlFoto);
            profissional.setTempoIntervaloAtendimentoProfissional(tempoAtendimento);
            profissional.setFusoHorarioProfissional(fusoHorario);
            profissional.setDataCriacaoProfissional(dataCriacao);
            profissional.setDataAlteracaoProfissional(dataAlteracao);
            profissional.setProfissionalAtivo(ativo);
            profissional.setEspecialidadesProfissional(especialidades);
            return profissional;
        }
    }
}
