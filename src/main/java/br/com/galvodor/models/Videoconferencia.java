/*
 * Holds one videoconference's ids, keys, url, password and token strings, its status and its list
 * of Gravacao. Gson reads it from JSON using a custom adapter for the status field, and Android
 * passes it between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order. Android rebuilds instances from a parcel through
 * CREATOR.
 */
package br.com.galvodor.models;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.enums.StatusVideoconferencia;

import com.google.gson.annotations.JsonAdapter;

import java.util.List;

public class Videoconferencia implements Parcelable {

    private long idAssembleia;
    private String idVideoconferencia;
    private String chave;
    private String zoomAccessKey;
    private String assinaturaIniciar;
    private String assinaturaEntrar;
    private String urlIniciar;
    private String senhaIniciar;
    private String urlEntrar;
    private String tokenEntrar;
    /**
     * Gson uses the named adapter for this field instead of its default enum handling, so the JSON
     * shape of status is whatever that adapter reads and writes.
     */
    @JsonAdapter(StatusVideoconferencia.StatusVideoconferenciaJsonParse.class)
    private StatusVideoconferencia status;
    private List<Gravacao> gravacoes;

    public long getIdAssembleia() {
        return idAssembleia;
    }

    public void setIdAssembleia(long idAssembleia) {
        this.idAssembleia = idAssembleia;
    }

    public String getIdVideoconferencia() {
        return idVideoconferencia;
    }

    public void setIdVideoconferencia(String idVideoconferencia) {
        this.idVideoconferencia = idVideoconferencia;
    }

    public String getChave() {
        return chave;
    }

    public void setChave(String chave) {
        this.chave = chave;
    }

    public String getZoomAccessKey() {
        return zoomAccessKey;
    }

    public void setZoomAccessKey(String accessKey) {
        this.zoomAccessKey = accessKey;
    }

    public String getAssinaturaIniciar() {
        return assinaturaIniciar;
    }

    public void setAssinaturaIniciar(String assinaturaIniciar) {
        this.assinaturaIniciar = assinaturaIniciar;
    }

    public String getAssinaturaEntrar() {
        return assinaturaEntrar;
    }

    public void setAssinaturaEntrar(String assinaturaEntrar) {
        this.assinaturaEntrar = assinaturaEntrar;
    }

    public String getUrlIniciar() {
        return urlIniciar;
    }

    public void setUrlIniciar(String urlIniciar) {
        this.urlIniciar = urlIniciar;
    }

    public String getSenhaIniciar() {
        return senhaIniciar;
    }

    public void setSenhaIniciar(String senhaIniciar) {
        this.senhaIniciar = senhaIniciar;
    }

    public String getUrlEntrar() {
        return urlEntrar;
    }

    public void setUrlEntrar(String urlEntrar) {
        this.urlEntrar = urlEntrar;
    }

    public String getTokenEntrar() {
        return tokenEntrar;
    }

    public void setTokenEntrar(String tokenEntrar) {
        this.tokenEntrar = tokenEntrar;
    }

    public StatusVideoconferencia getStatus() {
        return status;
    }

    public void setStatus(StatusVideoconferencia status) {
        this.status = status;
    }

    public List<Gravacao> getGravacoes() {
        return gravacoes;
    }

    public void setGravacoes(List<Gravacao> gravacoes) {
        this.gravacoes = gravacoes;
    }

    /**
     * Leaves idAssembleia at 0 and every other field null until the setters fill them.
     */
    public Videoconferencia() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a write without the matching read shifts every value
        // after it.
        dest.writeLong(this.idAssembleia);
        dest.writeString(this.idVideoconferencia);
        dest.writeString(this.chave);
        dest.writeString(this.zoomAccessKey);
        dest.writeString(this.assinaturaIniciar);
        dest.writeString(this.assinaturaEntrar);
        dest.writeString(this.urlIniciar);
        dest.writeString(this.senhaIniciar);
        dest.writeString(this.urlEntrar);
        dest.writeString(this.tokenEntrar);
        // Status travels as its ordinal, with -1 for null. For example, ordinal 2 is written as 2
        // and read back as values()[2], so both ends need the enum constants in the same order.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        // Gravacao must be Parcelable for writeTypedList. A null list is written as a marker that
        // createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(this.gravacoes);
    }

    protected Videoconferencia(Parcel in) {
        // Reads mirror writeToParcel exactly: the long first, then the nine strings in the same
        // sequence.
        this.idAssembleia = in.readLong();
        this.idVideoconferencia = in.readString();
        this.chave = in.readString();
        this.zoomAccessKey = in.readString();
        this.assinaturaIniciar = in.readString();
        this.assinaturaEntrar = in.readString();
        this.urlIniciar = in.readString();
        this.senhaIniciar = in.readString();
        this.urlEntrar = in.readString();
        this.tokenEntrar = in.readString();
        int tmpStatus = in.readInt();
        // -1 restores null. Any other value indexes values(), which throws
        // ArrayIndexOutOfBoundsException for a number outside the enum's range.
        this.status = tmpStatus == -1 ? null : StatusVideoconferencia.values()[tmpStatus];
        this.gravacoes = in.createTypedArrayList(Gravacao.CREATOR);
    }

    /**
     * Android looks up this public static CREATOR field by name to unparcel the class. newArray
     * only allocates the array and leaves every slot null.
     */
    public static final Parcelable.Creator<Videoconferencia> CREATOR = new Parcelable.Creator<Videoconferencia>() {
        @Override
        public Videoconferencia createFromParcel(Parcel source) {
            return new Videoconferencia(source);
        }

        @Override
        public Videoconferencia[] newArray(int size) {
            return new Videoconferencia[size];
        }
    };
}
