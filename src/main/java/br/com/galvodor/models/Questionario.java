/*
 * Holds one questionnaire's data, which is read and written as JSON through Gson and passed
 * between Android components as a Parcelable. Gson maps the fields by name, and statusVotacao goes
 * through the nested adapter, which stores it as an integer id. writeToParcel and the Parcel
 * constructor carry every field in one fixed order, and the two must stay in step. The three
 * integer id lists start empty, while listaQuestoes has no default and stays null until it is set.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusVotacao;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Questionario implements Parcelable {


    private String guidQuestionario;
    private String titulo;
    private String descricao;
    private Long dataCriacao;
    private Long dataInicio;
    private Long dataFim;
    private Long dataLiberacao;

    /**
     * In JSON the status is the integer from getIdStatusVotacao, not the enum name, while the
     * Parcel form below uses the ordinal, so the two encodings are not interchangeable.
     */
    @JsonAdapter(StatusVotacaoJsonAdapter.class)
    private StatusVotacao statusVotacao;

    private int diasAlertaNotificacao;
    /**
     * No initializer, so this is null until a setter or the Parcel constructor assigns it; a null
     * list comes back as null after a Parcel round trip.
     */
    private List<Questao> listaQuestoes;
    /**
     * These three id lists start empty, so their getters return an empty list rather than null on
     * a new object, unless a setter replaces them with null.
     */
    private List<Integer> listaIdContrato = new ArrayList<>();
    private List<Integer> listaIdSegmento = new ArrayList<>();
    private List<Integer> listaIdsPapeisVotantes = new ArrayList<>();
    private String motivoAlteracaoData;
    private boolean inadimplentesVotam;
    private boolean podeEditarVoto;
    private boolean participanteVisualizaResultadoParcial;
    private Estatisticas estatisticas;
    private String guidCriador;
    private VotoParticipante votoParticipante;
    private boolean temVotos;
    private String justificativaCancelamento;
    private boolean votoAberto;
    private Long dataCancelamento;

    public String getJustificativaCancelamento() {
        return justificativaCancelamento;
    }

    public void setJustificativaCancelamento(String justificativaCancelamento) {
        this.justificativaCancelamento = justificativaCancelamento;
    }

    public Long getDataCancelamento() {
        return dataCancelamento;
    }

    public void setDataCancelamento(Long dataCancelamento) {
        this.dataCancelamento = dataCancelamento;
    }

    public String getGuidQuestionario() {
        return guidQuestionario;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public Long getDataCriacao() {
        return dataCriacao;
    }

    public Long getDataInicio() {
        return dataInicio;
    }

    public Long getDataFim() {
        return dataFim;
    }

    public Long getDataLiberacao() {
        return dataLiberacao;
    }

    public void setDataLiberacao (Long dataLiberacao){
        this.dataLiberacao = dataLiberacao;
    }

    public StatusVotacao getStatusVotacao() {
        return statusVotacao;
    }

    public int getDiasAlertaNotificacao() {
        return diasAlertaNotificacao;
    }

    public List<Questao> getListaQuestoes() {
        return listaQuestoes;
    }

    public List<Integer> getListaIdContrato() {
        return listaIdContrato;
    }

    public List<Integer> getListaIdSegmento() {
        return listaIdSegmento;
    }

    public List<Integer> getListaIdsPapeisVotantes() {
        return listaIdsPapeisVotantes;
    }

    public String getMotivoAlteracaoData() {
        return motivoAlteracaoData;
    }

    /**
     * Boxes a primitive field, so the result is never null.
     */
    public Boolean isInadimplentesVotam() {
        return inadimplentesVotam;
    }

    public Boolean isPodeEditarVoto() {
        return podeEditarVoto;
    }

    public Estatisticas getEstatisticas() {
        return estatisticas;
    }

    public String getGuidCriador() {
        return guidCriador;
    }

    public VotoParticipante getVotoParticipante() {
        return votoParticipante;
    }

    public void setGuidQuestionario(String guidQuestionario) {
        this.guidQuestionario = guidQuestionario;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setDataCriacao(Long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public void setDataInicio(Long dataInicio) {
        this.dataInicio = dataInicio;
    }

    public void setDataFim(Long dataFim) {
        this.dataFim = dataFim;
    }

    public void setStatusVotacao(StatusVotacao statusVotacao) {
        this.statusVotacao = statusVotacao;
    }

    public void setDiasAlertaNotificacao(int diasAlertaNotificacao) {
        this.diasAlertaNotificacao = diasAlertaNotificacao;
    }

    public void setListaQuestoes(ArrayList<Questao> listaQuestoes) {
        this.listaQuestoes = listaQuestoes;
    }

    public void setListaIdContrato(ArrayList<Integer> listaIdContrato) {
        this.listaIdContrato = listaIdContrato;
    }

    public void setListaIdSegmento(ArrayList<Integer> listaIdSegmento) {
        this.listaIdSegmento = listaIdSegmento;
    }

    public void setListaIdsPapeisVotantes(ArrayList<Integer> listaIdsPapeisVotantes) {
        this.listaIdsPapeisVotantes = listaIdsPapeisVotantes;
    }

    public void setMotivoAlteracaoData(String motivoAlteracaoData) {
        this.motivoAlteracaoData = motivoAlteracaoData;
    }

    /**
     * The Boolean argument is unboxed into a primitive field, so passing null throws
     * NullPointerException; the other Boolean setters behave the same way.
     */
    public void setInadimplentesVotam(Boolean inadimplentesVotam) {
        this.inadimplentesVotam = inadimplentesVotam;
    }

    public void setPodeEditarVoto(Boolean podeEditarVoto) {
        this.podeEditarVoto = podeEditarVoto;
    }

    public void setEstatisticas(Estatisticas estatisticas) {
        this.estatisticas = estatisticas;
    }

    public void setGuidCriador(String guidCriador) {
        this.guidCriador = guidCriador;
    }

    public void setVotoParticipante(VotoParticipante votoParticipante) {
        this.votoParticipante = votoParticipante;
    }

    /**
     * Reads the same field as isInadimplentesVotam.
     */
    public Boolean getInadimplentesVotam() {
        return inadimplentesVotam;
    }

    public Boolean getPodeEditarVoto() {
        return podeEditarVoto;
    }

    public Boolean getParticipanteVisualizaResultadoParcial() {
        return participanteVisualizaResultadoParcial;
    }

    public void setParticipanteVisualizaResultadoParcial(Boolean participanteVisualizaResultadoParcial) {
        this.participanteVisualizaResultadoParcial = participanteVisualizaResultadoParcial;
    }

    public Boolean getTemVotos() {
        return temVotos;
    }

    public void setTemVotos(Boolean temVotos) {
        this.temVotos = temVotos;
    }

    public boolean isVotoAberto() {
        return votoAberto;
    }

    public void setVotoAberto(boolean votoAberto) {
        this.votoAberto = votoAberto;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.guidQuestionario);
        dest.writeString(this.titulo);
        dest.writeString(this.descricao);
        // writeValue keeps a null Long distinct from a number, which writeLong could not do.
        dest.writeValue(this.dataCriacao);
        dest.writeValue(this.dataInicio);
        dest.writeValue(this.dataFim);
        dest.writeValue(this.dataLiberacao);
        // A null status is written as -1; otherwise the ordinal is written, so reordering the
        // StatusVotacao constants changes what an already written value decodes to.
        dest.writeInt(this.statusVotacao == null ? -1 : this.statusVotacao.ordinal());
        dest.writeInt(this.diasAlertaNotificacao);
        // Each Questao is written through its own writeToParcel, and a null list is written as a
        // null marker.
        dest.writeTypedList(this.listaQuestoes);
        // Each Integer element is written as a tagged value, which readList decodes.
        dest.writeList(this.listaIdContrato);
        dest.writeList(this.listaIdSegmento);
        dest.writeList(this.listaIdsPapeisVotantes);
        dest.writeString(this.motivoAlteracaoData);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.inadimplentesVotam ? (byte) 1 : (byte) 0);
        dest.writeByte(this.podeEditarVoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.participanteVisualizaResultadoParcial ? (byte) 1 : (byte) 0);
        // Writes a null marker when estatisticas is null, so readParcelable returns null for it.
        dest.writeParcelable(this.estatisticas, flags);
        dest.writeString(this.guidCriador);
        dest.writeParcelable(this.votoParticipante, flags);
        dest.writeByte(this.temVotos ? (byte) 1 : (byte) 0);
        dest.writeString(this.justificativaCancelamento);
        dest.writeByte(this.votoAberto ? (byte) 1 : (byte) 0);
        dest.writeValue(this.dataCancelamento);
    }

    public Questionario() {
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them.
     */
    protected Questionario(Parcel in) {
        this.guidQuestionario = in.readString();
        this.titulo = in.readString();
        this.descricao = in.readString();
        this.dataCriacao = (Long) in.readValue(Long.class.getClassLoader());
        this.dataInicio = (Long) in.readValue(Long.class.getClassLoader());
        this.dataFim = (Long) in.readValue(Long.class.getClassLoader());
        this.dataLiberacao = (Long) in.readValue(Long.class.getClassLoader());
        int tmpStatusVotacao = in.readInt();
        // -1 restores null; any other value indexes values(), so 0 gives the first declared
        // constant.
        this.statusVotacao = tmpStatusVotacao == -1 ? null : StatusVotacao.values()[tmpStatusVotacao];
        this.diasAlertaNotificacao = in.readInt();
        this.listaQuestoes = in.createTypedArrayList(Questao.CREATOR);
        // readList appends into an existing list, so each id list is created fresh here before its
        // read.
        this.listaIdContrato = new ArrayList<Integer>();
        in.readList(this.listaIdContrato, Integer.class.getClassLoader());
        this.listaIdSegmento = new ArrayList<Integer>();
        in.readList(this.listaIdSegmento, Integer.class.getClassLoader());
        this.listaIdsPapeisVotantes = new ArrayList<Integer>();
        in.readList(this.listaIdsPapeisVotantes, Integer.class.getClassLoader());
        this.motivoAlteracaoData = in.readString();
        // Any nonzero byte is read as true.
        this.inadimplentesVotam = in.readByte() != 0;
        this.podeEditarVoto = in.readByte() != 0;
        this.participanteVisualizaResultadoParcial = in.readByte() != 0;
        this.estatisticas = in.readParcelable(Estatisticas.class.getClassLoader());
        this.guidCriador = in.readString();
        this.votoParticipante = in.readParcelable(VotoParticipante.class.getClassLoader());
        this.temVotos = in.readByte() != 0;
        this.justificativaCancelamento = in.readString();
        this.votoAberto = in.readByte() != 0;
        this.dataCancelamento = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Questionario> CREATOR = new Parcelable.Creator<Questionario>() {
        @Override
        public Questionario createFromParcel(Parcel source) {
            return new Questionario(source);
        }

        @Override
        public Questionario[] newArray(int size) {
            return new Questionario[size];
        }
    };

    /**
     * Converts the status to and from a bare JSON integer.
     */
    private class StatusVotacaoJsonAdapter extends TypeAdapter<StatusVotacao> {

        @Override
        public void write(JsonWriter out, StatusVotacao value) throws IOException {
            // A null status becomes a JSON null instead of reaching getIdStatusVotacao.
            if (value == null) {
                out.nullValue();
            } else {
                out.value(value.getIdStatusVotacao());
            }
        }

        @Override
        public StatusVotacao read(JsonReader in) throws IOException {
            // A JSON null is consumed as a null status before any integer is read.
            if (in.peek() == JsonToken.NULL) {
                return null;
            }
            // Calls the int overload of StatusVotacao.valueOf, not the enum's built-in lookup by
            // name.
            return StatusVotacao.valueOf(in.nextInt());
        }
    }
}
