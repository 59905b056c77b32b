/*
 * Model of one safe-arrival record: contract and record ids, block, request and arrival times,
 * status, type, vehicle, a viewed flag, a person's name and a message id. Gson maps it to JSON
 * through the two enum adapters named on the status and type fields. The same object can also
 * travel in an Android Parcel, and writeToParcel and the Parcel constructor must read and write
 * the fields in the same order.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusChegadaSegura;
import br.com.galvodor.enums.TipoChegadaSegura;

import com.google.gson.annotations.JsonAdapter;

public class ChegadaSegura implements Parcelable {
    private Integer idChegadaSegura;
    private Integer idContrato;
    private String bloco;
    private long dataHorarioSolicitacao;
    private long dataHorarioChegada;
    /**
     * JSON conversion of the status is done by the adapter nested in the enum, not by Gson's
     * default enum handling.
     */
    @JsonAdapter(StatusChegadaSegura.StatusChegadaSeguraJsonParse.class)
    private StatusChegadaSegura statusChegadaSegura;
    @JsonAdapter(TipoChegadaSegura.TipoChegadaSeguraJsonParse.class)
    private TipoChegadaSegura tipoChegadaSegura;
    private Veiculo veiculo;
    /**
     * Plain int, so it is 0 both when never set and when the JSON omits it.
     */
    private int visualizado;
    private String nome;
    private String sobrenome;
    private Integer idMensagem;


    public Integer getIdChegadaSegura() {
        return idChegadaSegura;
    }

    public void setIdChegadaSegura(Integer idChegadaSegura) {
        this.idChegadaSegura = idChegadaSegura;
    }

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public String getBloco() {
        return bloco;
    }

    public void setBloco(String bloco) {
        this.bloco = bloco;
    }

    public long getDataHorarioSolicitacao() {
        return dataHorarioSolicitacao;
    }

    public void setDataHorarioSolicitacao(long dataHorarioSolicitacao) {
        this.dataHorarioSolicitacao = dataHorarioSolicitacao;
    }

    public long getDataHorarioChegada() {
        return dataHorarioChegada;
    }

    public void setDataHorarioChegada(long dataHorarioChegada) {
        this.dataHorarioChegada = dataHorarioChegada;
    }

    public StatusChegadaSegura getStatusChegadaSegura() {
        return statusChegadaSegura;
    }

    public void setStatusChegadaSegura(StatusChegadaSegura statusChegadaSegura) {
        this.statusChegadaSegura = statusChegadaSegura;
    }

    public TipoChegadaSegura getTipoChegadaSegura() {
        return tipoChegadaSegura;
    }

    public void setTipoChegadaSegura(TipoChegadaSegura tipoChegadaSegura) {
        this.tipoChegadaSegura = tipoChegadaSegura;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    public int getVisualizado() {
        return visualizado;
    }

    public void setVisualizado(int visualizado) {
        this.visualizado = visualizado;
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

    public Integer getIdMensagem() {
        return idMensagem;
    }

    public void setIdMensagem(Integer idMensagem) {
        this.idMensagem = idMensagem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed ids so that null survives the trip; writeInt would
        // throw NullPointerException on a null Integer.
        dest.writeValue(this.idChegadaSegura);
        dest.writeValue(this.idContrato);
        dest.writeString(this.bloco);
        dest.writeLong(this.dataHorarioSolicitacao);
        dest.writeLong(this.dataHorarioChegada);
        // Enums are stored by ordinal with -1 for null, so the second constant is written as 1.
        // Reordering the enum constants changes how stored values decode.
        dest.writeInt(this.statusChegadaSegura == null ? -1 : this.statusChegadaSegura.ordinal());
        dest.writeInt(this.tipoChegadaSegura == null ? -1 : this.tipoChegadaSegura.ordinal());
        // Veiculo goes through Java serialization inside the parcel, which requires it to be
        // Serializable.
        dest.writeSerializable(this.veiculo);
        dest.writeInt(this.visualizado);
        dest.writeString(this.nome);
        dest.writeString(this.sobrenome);
        dest.writeValue(this.idMensagem);
    }

    /**
     * Leaves the boxed ids, strings and enums null and the times and visualizado at 0.
     */
    public ChegadaSegura() {
    }

    protected ChegadaSegura(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; readValue returns an Integer or null,
        // matching writeValue.
        this.idChegadaSegura = (Integer) in.readValue(Integer.class.getClassLoader());
        this.idContrato = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bloco = in.readString();
        this.dataHorarioSolicitacao = in.readLong();
        this.dataHorarioChegada = in.readLong();
        int tmpStatusChegadaSegura = in.readInt();
        // -1 becomes null; any other value indexes values(), so a value outside the enum's range
        // throws ArrayIndexOutOfBoundsException.
        this.statusChegadaSegura = tmpStatusChegadaSegura == -1 ? null : StatusChegadaSegura.values()[tmpStatusChegadaSegura];
        int tmpTipoChegadaSegura = in.readInt();
        this.tipoChegadaSegura = tmpTipoChegadaSegura == -1 ? null : TipoChegadaSegura.values()[tmpTipoChegadaSegura];
        this.veiculo = (Veiculo) in.readSerializable();
        this.visualizado = in.readInt();
        this.nome = in.readString();
        this.sobrenome = in.readString();
        this.idMensagem = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel through the
     * protected constructor.
     */
    public static final Parcelable.Creator<ChegadaSegura> CREATOR = new Parcelable.Creator<ChegadaSegura>() {
        @Override
        public ChegadaSegura createFromParcel(Parcel source) {
            return new ChegadaSegura(source);
        }

        @Override
        public ChegadaSegura[] newArray(int size) {
            return new ChegadaSegura[size];
        }
    };
}
