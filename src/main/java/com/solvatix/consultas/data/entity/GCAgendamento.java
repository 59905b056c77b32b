/*
 * Holds one scheduled appointment, read from JSON by Gson and passed between Android components as
 * a Parcelable. It links a specialty, a client, a professional, an account object, a status and a
 * nested videoconference record. Gson fills the fields by the keys in the SerializedName
 * annotations, and the status key goes through the enum's own adapter. The Parcel constructor and
 * writeToParcel copy the same fields in one fixed order. The nested objects travel as Parcelables
 * of their own, so each of those types must supply a CREATOR.
 */
package com.solvatix.consultas.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;

public class GCAgendamento implements Parcelable {
    @SerializedName("idAgendamento")
    private String idAgendamento;
    @SerializedName("idVideoconferencia")
    private String idVideoconferencia;
    @SerializedName("dataHoraAgendamento")
    private Long dataHoraAgendamento;
    @SerializedName("urlIniciarVideoconferencia")
    private String urlIniciarVideoconferencia;
    @SerializedName("urlEntrarVideoconferencia")
    private String urlEntrarVideoconferencia;
    @SerializedName("observacao")
    private String observacao;
    @SerializedName("dataCancelamentoAgendamento")
    private Long dataCancelamentoAgendamento;
    @SerializedName("dataCriacao")
    private Long dataCriacao;
    @SerializedName("dataAlteracao")
    private Long dataAlteracao;
    @SerializedName("especialidade")
    private Especialidade especialidade;
    @SerializedName("cliente")
    private ClienteAtendimento cliente;
    @SerializedName("profissional")
    private Profissional profissional;
    @SerializedName("contaZoom")
    private ContaZoom contaZoom;
    /**
     * The status is parsed with the enum's nested adapter class instead of Gson's default enum
     * mapping by constant name.
     */
    @JsonAdapter(GCStatusAgendamento.StatusAgendamentoJsonParse.class)
    @SerializedName("statusAgendamento")
    private GCStatusAgendamento statusAgendamento;
    @SerializedName("videoconferencia")
    private GCVideoconferencia videoconferencia;

    /**
     * Rebuilds an appointment by handing the Parcel to the protected constructor, which reads the
     * fields in the order writeToParcel wrote them.
     */
    public static final Creator<GCAgendamento> CREATOR = new Creator<GCAgendamento>() {
        @Override
        public GCAgendamento createFromParcel(Parcel in) {
            return new GCAgendamento(in);
        }

        @Override
        public GCAgendamento[] newArray(int size) {
            return new GCAgendamento[size];
        }
    };

    /**
     * Leaves every field null until Gson or the setters fill it.
     */
    public GCAgendamento() {
    }

    public String getIdAgendamento() {
        return idAgendamento;
    }

    public void setIdAgendamento(String idAgendamento) {
        this.idAgendamento = idAgendamento;
    }

    public String getIdVideoconferencia() {
        return idVideoconferencia;
    }

    public void setIdVideoconferencia(String idVideoconferencia) {
        this.idVideoconferencia = idVideoconferencia;
    }

    public Long getDataHoraAgendamento() {
        return dataHoraAgendamento;
    }

    public void setDataHoraAgendamento(Long dataHoraAgendamento) {
        this.dataHoraAgendamento = dataHoraAgendamento;
    }

    public String getUrlIniciarVideoconferencia() {
        return urlIniciarVideoconferencia;
    }

    public void setUrlIniciarVideoconferencia(String urlIniciarVideoconferencia) {
        this.urlIniciarVideoconferencia = urlIniciarVideoconferencia;
    }

    public String getUrlEntrarVideoconferencia() {
        return urlEntrarVideoconferencia;
    }

    public void setUrlEntrarVideoconferencia(String urlEntrarVideoconferencia) {
        this.urlEntrarVideoconferencia = urlEntrarVideoconferencia;
    }

    public String getObservacao() {
        return observacao;
    }

    public Long getDataCancelamentoAgendamento() {
        return dataCancelamentoAgendamento;
    }

    public void setDataCancelamentoAgendamento(Long dataCancelamentoAgendamento) {
        this.dataCancelamentoAgendamento = dataCancelamentoAgendamento;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Long getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Long dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public Especialidade getEspecialidade() {
        return especialidade;
    }

    public void setEspecialidade(Especialidade especialidade) {
        this.especialidade = especialidade;
    }

    public ClienteAtendimento getCliente() {
        return cliente;
    }

    public void setCliente(ClienteAtendimento cliente) {
        this.cliente = cliente;
    }

    public Profissional getProfissional() {
        return profissional;
    }

    public void setProfissional(Profissional profissional) {
        this.profissional = profissional;
    }

    public ContaZoom getContaZoom() {
        return contaZoom;
    }

    public void setContaZoom(ContaZoom contaZoom) {
        this.contaZoom = contaZoom;
    }

    public GCStatusAgendamento getGCStatusAgendamento() {
        return statusAgendamento;
    }

    public void setGCStatusAgendamento(GCStatusAgendamento statusAgendamento) {
        this.statusAgendamento = statusAgendamento;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public GCVideoconferencia getVideoconferencia() {
        return videoconferencia;
    }

    public void setVideoconferencia(GCVideoconferencia videoconferencia) {
        this.videoconferencia = videoconferencia;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so adding, removing or reordering a field on only one side shifts every later read
     * onto the wrong data.
     */
    protected GCAgendamento(Parcel in) {
        idAgendamento = in.readString();
        idVideoconferencia = in.readString();
        dataHoraAgendamento = (Long) in.readValue(Long.class.getClassLoader());
        urlIniciarVideoconferencia = in.readString();
        urlEntrarVideoconferencia = in.readString();
        observacao = in.readString();
        dataCancelamentoAgendamento = (Long) in.readValue(Long.class.getClassLoader());
        dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        dataAlteracao = (Long) in.readValue(Long.class.getClassLoader());
        // The class loader passed here lets the Parcel find the nested type's CREATOR. A null
        // written by writeParcelable comes back as null.
        especialidade = in.readParcelable(Especialidade.class.getClassLoader());
        cliente = in.readParcelable(ClienteAtendimento.class.getClassLoader());
        profissional = in.readParcelable(Profissional.class.getClassLoader());
        contaZoom = in.readParcelable(ContaZoom.class.getClassLoader());
        // -1 marks a null status, and any other value indexes values(), so the writer and the
        // reader must see the same constant order. For example, the third declared constant is
        // written as 2 and read back as values()[2].
        int statusOrdinal = in.readInt();
        statusAgendamento = statusOrdinal == -1 ? null : GCStatusAgendamento.values()[statusOrdinal];
        videoconferencia = in.readParcelable(GCVideoconferencia.class.getClassLoader());
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idAgendamento);
        dest.writeString(idVideoconferencia);
        dest.writeValue(dataHoraAgendamento);
        dest.writeString(urlIniciarVideoconferencia);
        dest.writeString(urlEntrarVideoconferencia);
        dest.writeString(observacao);
        dest.writeValue(dataCancelamentoAgendamento);
        dest.writeValue(dataCriacao);
        dest.writeValue(dataAlteracao);
        // Each nested object is written by its own writeToParcel, with the same flags passed
        // through.
        dest.writeParcelable(especialidade, flags);
        dest.writeParcelable(cliente, flags);
        dest.writeParcelable(profissional, flags);
        dest.writeParcelable(contaZoom, flags);
        // A null status is written as -1, because ordinal() cannot be called on null and no real
        // ordinal is negative.
        dest.writeInt(statusAgendamento == null ? -1 : statusAgendamento.ordinal());
        dest.writeParcelable(videoconferencia, flags);
    }
}
