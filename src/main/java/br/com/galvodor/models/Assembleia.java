/*
 * Assembly record holding an id and name, start and end dates, status and type enums, boolean
 * flags, text fields, a voting guid, lists of Contrato, Anexo and Questionario, and an optional
 * Videoconferencia. Gson can fill it, using custom adapters for the two enums, and it moves
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor form a
 * fixed positional format, so both must list the fields in the same order and with matching types.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusAssembleia;
import br.com.galvodor.enums.TipoAssembleia;

import com.google.gson.annotations.JsonAdapter;

import java.util.Date;
import java.util.List;

public class Assembleia implements Parcelable {
    private long idAssembleia;
    private String nome;
    private Date dataInicio;
    private Date dataFim;
    /**
     * Gson converts status and tipo through adapters nested in their enums rather than by default
     * constant names. The parcel path instead stores the ordinal.
     */
    @JsonAdapter(StatusAssembleia.StatusAssembleiaJsonAdapter.class)
    private StatusAssembleia status;
    @JsonAdapter(TipoAssembleia.TipoAssembleiaJsonAdapter.class)
    private TipoAssembleia tipo;
    private boolean presencial;
    private String local;
    private String pauta;
    private String ata;
    private String guidVotacao;
    private boolean temVotacao;
    private boolean participanteVisualizaResultadoParcial;

    public long getIdAssembleia() {
        return idAssembleia;
    }

    public void setIdAssembleia(long idAssembleia) {
        this.idAssembleia = idAssembleia;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public void setDataFim(Date dataFim) {
        this.dataFim = dataFim;
    }

    public StatusAssembleia getStatus() {
        return status;
    }

    public void setStatus(StatusAssembleia status) {
        this.status = status;
    }

    public TipoAssembleia getTipo() {
        return tipo;
    }

    public void setTipo(TipoAssembleia tipo) {
        this.tipo = tipo;
    }

    public boolean isPresencial() {
        return presencial;
    }

    public void setPresencial(boolean presencial) {
        this.presencial = presencial;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getPauta() {
        return pauta;
    }

    public void setPauta(String pauta) {
        this.pauta = pauta;
    }

    public String getAta() {
        return ata;
    }

    public void setAta(String ata) {
        this.ata = ata;
    }

    public String getGuidVotacao() {
        return guidVotacao;
    }

    public void setGuidVotacao(String guidVotacao) {
        this.guidVotacao = guidVotacao;
    }

    public boolean isTemVotacao() {
        return temVotacao;
    }

    public void setTemVotacao(boolean temVotacao) {
        this.temVotacao = temVotacao;
    }

    public boolean isParticipanteVisualizaResultadoParcial() {
        return participanteVisualizaResultadoParcial;
    }

    public void setParticipanteVisualizaResultadoParcial(boolean participanteVisualizaResultadoParcial) {
        this.participanteVisualizaResultadoParcial = participanteVisualizaResultadoParcial;
    }

    public List<Contrato> getContratos() {
        return contratos;
    }

    public void setContratos(List<Contrato> contratos) {
        this.contratos = contratos;
    }

    public List<Anexo> getAnexos() {
        return anexos;
    }

    public void setAnexos(List<Anexo> anexos) {
        this.anexos = anexos;
    }

    public List<Questionario> getVotacoes() {
        return votacoes;
    }

    public void setVotacoes(List<Questionario> votacoes) {
        this.votacoes = votacoes;
    }

    public boolean isUsarVideoconferencia() {
        return usarVideoconferencia;
    }

    public void setUsarVideoconferencia(boolean usarVideoconferencia) {
        this.usarVideoconferencia = usarVideoconferencia;
    }

    public Videoconferencia getVideoconferencia() {
        return videoconferencia;
    }

    public void setVideoconferencia(Videoconferencia videoconferencia) {
        this.videoconferencia = videoconferencia;
    }

    /**
     * The lists may be null. The parcel format keeps null distinct from empty, because
     * writeTypedList writes -1 for a null list and createTypedArrayList turns -1 back into null.
     */
    private List<Contrato> contratos;
    private List<Anexo> anexos;
    private List<Questionario> votacoes;
    private boolean usarVideoconferencia;
    private Videoconferencia videoconferencia;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idAssembleia);
        dest.writeString(this.nome);
        // Dates travel as epoch milliseconds, with -1 marking a null date so the reader can
        // restore it as null.
        dest.writeLong(this.dataInicio != null ? this.dataInicio.getTime() : -1);
        dest.writeLong(this.dataFim != null ? this.dataFim.getTime() : -1);
        // Enums travel as their ordinal, with -1 for null. The reader indexes values() with it, so
        // the number depends on the declaration order of the constants; for example, ordinal 2 is
        // whatever the third declared constant is.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.tipo == null ? -1 : this.tipo.ordinal());
        // Booleans are single bytes, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.presencial ? (byte) 1 : (byte) 0);
        dest.writeString(this.local);
        dest.writeString(this.pauta);
        dest.writeString(this.ata);
        dest.writeString(this.guidVotacao);
        dest.writeByte(this.temVotacao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.participanteVisualizaResultadoParcial ? (byte) 1 : (byte) 0);
        // Each element is written with its own writeToParcel, so the Contrato, Anexo and
        // Questionario layouts become part of this one.
        dest.writeTypedList(this.contratos);
        dest.writeTypedList(this.anexos);
        dest.writeTypedList(this.votacoes);
        dest.writeByte(this.usarVideoconferencia ? (byte) 1 : (byte) 0);
        // Writes the class name ahead of the object so readParcelable can locate its CREATOR. A
        // null videoconferencia reads back as null.
        dest.writeParcelable(this.videoconferencia, flags);
    }

    public Assembleia() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * read onto the wrong bytes.
     */
    protected Assembleia(Parcel in) {
        this.idAssembleia = in.readLong();
        this.nome = in.readString();
        long tmpDataInicio = in.readLong();
        // For example, a stored 1700000000000 becomes a Date at that instant, while -1 becomes
        // null.
        this.dataInicio = tmpDataInicio == -1 ? null : new Date(tmpDataInicio);
        long tmpDataFim = in.readLong();
        this.dataFim = tmpDataFim == -1 ? null : new Date(tmpDataFim);
        int tmpStatus = in.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        this.status = tmpStatus == -1 ? null : StatusAssembleia.values()[tmpStatus];
        int tmpTipo = in.readInt();
        this.tipo = tmpTipo == -1 ? null : TipoAssembleia.values()[tmpTipo];
        this.presencial = in.readByte() != 0;
        this.local = in.readString();
        this.pauta = in.readString();
        this.ata = in.readString();
        this.guidVotacao = in.readString();
        this.temVotacao = in.readByte() != 0;
        this.participanteVisualizaResultadoParcial = in.readByte() != 0;
        this.contratos = in.createTypedArrayList(Contrato.CREATOR);
        this.anexos = in.createTypedArrayList(Anexo.CREATOR);
        this.votacoes = in.createTypedArrayList(Questionario.CREATOR);
        this.usarVideoconferencia = in.readByte() != 0;
        // Videoconferencia's class loader is passed so the framework can load its CREATOR while
        // unparceling.
        this.videoconferencia = in.readParcelable(Videoconferencia.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild Assembleia objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<Assembleia> CREATOR = new Parcelable.Creator<Assembleia>() {
        @Override
        public Assembleia createFromParcel(Parcel source) {
            return new Assembleia(source);
        }

        @Override
        public Assembleia[] newArray(int size) {
            return new Assembleia[size];
        }
    };
}
