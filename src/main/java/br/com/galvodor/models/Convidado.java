/*
 * Represents a guest on a reservation list with contact data, a status and two flags for applying
 * changes to all guests and for notifying on cancellation. It plugs into ActivitySelecaoItens as a
 * selectable item keyed by its long id and shown by its name. describeContents and writeToParcel
 * carry @Override, so the Parcelable contract comes through ItemSelecao or its supertypes; the
 * Parcel format is the id, five strings, the status as an int and the two flags as bytes, read
 * back by a private constructor through CREATOR.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.enums.StatusConvidado;

import com.google.gson.annotations.JsonAdapter;

public class Convidado implements ActivitySelecaoItens.ItemSelecao<Long>{

    private long idConvidado;
    private String nome;
    private String sobrenome;
    private String documento;
    private String email;
    private String telefone;
    /**
     * Gson reads and writes the status through the adapter nested in StatusConvidado.
     */
    @JsonAdapter(StatusConvidado.StatusConvidadoJsonParse.class)
    private StatusConvidado statusConvidado;
    private boolean aplicarParaTodos;
    private boolean notificarCancelamento;


    /**
     * Leaves the id at 0, the strings and status at null and both flags false.
     */
    public Convidado() {

    }

    /**
     * Sets the contact data and status only; idConvidado stays 0 and both flags stay false until
     * their setters run.
     */
    public Convidado(String nome, String sobrenome, String documento, String email, String telefone, StatusConvidado statusConvidado) {
        this.nome = nome;
        this.sobrenome = sobrenome;
        this.documento = documento;
        this.email = email;
        this.telefone = telefone;
        this.statusConvidado = statusConvidado;
    }

    public long getIDConvidado() {
        return this.idConvidado;
    }

    public void setIDConvidado(long value) {
        this.idConvidado = value;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getSobrenome() {
        return this.sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public String getDocumento() {
        return this.documento;
    }

    public void setDocumento(String value) {
        this.documento = value;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getTelefone() {
        return this.telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public StatusConvidado getStatusConvidado() {
        return this.statusConvidado;
    }

    public void setStatusConvidado(StatusConvidado value) {
        this.statusConvidado = value;
    }

    public boolean getAplicarParaTodos() {
        return this.aplicarParaTodos;
    }

    public void setAplicarParaTodos(boolean value) {
        this.aplicarParaTodos = value;
    }

    public boolean getNotificarCancelamento() {
        return this.notificarCancelamento;
    }

    public void setNotificarCancelamento(boolean value) {
        this.notificarCancelamento = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.idConvidado);
        dest.writeString(this.nome);
        dest.writeString(this.sobrenome);
        dest.writeString(this.documento);
        dest.writeString(this.email);
        dest.writeString(this.telefone);
        // A null status is written as -1, otherwise as its ordinal, which follows the enum's
        // declaration order.
        dest.writeInt(this.statusConvidado == null ? -1 : this.statusConvidado.ordinal());
        // Booleans are written as bytes 1 or 0 because the constructor reads them back with
        // readByte.
        dest.writeByte(this.aplicarParaTodos ? (byte) 1 : (byte) 0);
        dest.writeByte(this.notificarCancelamento ? (byte) 1 : (byte) 0);
    }

    /**
     * Private, so CREATOR is the only way to rebuild a guest from a Parcel; it reads fields in the
     * same order writeToParcel writes them.
     */
    private Convidado(Parcel in) {
        this.idConvidado = in.readLong();
        this.nome = in.readString();
        this.sobrenome = in.readString();
        this.documento = in.readString();
        this.email = in.readString();
        this.telefone = in.readString();
        int tmpStatusConvidado = in.readInt();
        // -1 restores null; any other value indexes values(), so it must be a valid ordinal of
        // StatusConvidado.
        this.statusConvidado = tmpStatusConvidado == -1 ? null : StatusConvidado.values()[tmpStatusConvidado];
        this.aplicarParaTodos = in.readByte() != 0;
        this.notificarCancelamento = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Convidado> CREATOR = new Parcelable.Creator<Convidado>() {
        @Override
        public Convidado createFromParcel(Parcel source) {
            return new Convidado(source);
        }

        @Override
        public Convidado[] newArray(int size) {
            return new Convidado[size];
        }
    };

    /**
     * The primitive id is autoboxed to Long, so a guest never yet given an id reports 0, not null.
     */
    @Override
    public Long identificador() {
        return this.idConvidado;
    }

    /**
     * Ignores the context and returns only nome, without sobrenome; it is null if no name was set.
     */
    @Override
    public String nomeAhSerMostrado(Context contexto) {
        return this.nome;
    }
}
