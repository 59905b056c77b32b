/*
 * Plain model for an attendance subject: an id, a client-group id, a display name, an integer
 * active flag and a list of attendants. Besides Java serialization it is sent through an Android
 * Parcel, and writeToParcel and the private Parcel constructor must handle the fields in the same
 * order. The identificador and nomeAhSerMostrado overrides expose the subject id and name to the
 * item-selection screen it plugs into.
 */
package br.com.galvodor.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.activities.ActivitySelecaoItens;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class AssuntoAtendimento implements ActivitySelecaoItens.ItemSelecao<Integer>, Serializable {

    private int idAtendimentoAssunto;
    private int idClienteGroup;
    private String nome;
    private int atendimentoAssuntoAtivo;
    /**
     * May be null when set by the constructor or setter; getAtendentes hides that from callers.
     */
    private List<AssuntoAtendente> atendentes;

    public AssuntoAtendimento(final int idAtendimentoAssunto, final int idClienteGroup, final String nome, final int atendimentoAssuntoAtivo, final List<AssuntoAtendente> atendentes) {
        this.idAtendimentoAssunto = idAtendimentoAssunto;
        this.idClienteGroup = idClienteGroup;
        this.nome = nome;
        this.atendimentoAssuntoAtivo = atendimentoAssuntoAtivo;
        this.atendentes = atendentes;
    }

    public int getIdAtendimentoAssunto() {
        return idAtendimentoAssunto;
    }

    public void setIdAtendimentoAssunto(int idAtendimentoAssunto) {
        this.idAtendimentoAssunto = idAtendimentoAssunto;
    }

    public int getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(int idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getAtendimentoAssuntoAtivo() {
        return atendimentoAssuntoAtivo;
    }

    public void setAtendimentoAssuntoAtivo(int atendimentoAssuntoAtivo) {
        this.atendimentoAssuntoAtivo = atendimentoAssuntoAtivo;
    }

    public List<AssuntoAtendente> getAtendentes() {
        // A null field yields the shared immutable empty list, so callers can iterate without a
        // null check, but adding to the returned list then throws UnsupportedOperationException
        // and the field itself stays null.
        return atendentes == null ? Collections.emptyList() : atendentes;
    }

    public void setAtendentes(final List<AssuntoAtendente> atendentes) {
        this.atendentes = atendentes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order is id, group id, name, active flag, attendants; the Parcel constructor reads
        // in exactly this order, so adding or moving a field means changing both.
        dest.writeInt(this.idAtendimentoAssunto);
        dest.writeInt(this.idClienteGroup);
        dest.writeString(this.nome);
        dest.writeInt(this.atendimentoAssuntoAtivo);
        // A null list is written as a null marker, and createTypedArrayList turns it back into
        // null rather than an empty list.
        dest.writeTypedList(this.atendentes);
    }

    private AssuntoAtendimento(final Parcel in) {
        this.idAtendimentoAssunto = in.readInt();
        this.idClienteGroup = in.readInt();
        this.nome = in.readString();
        this.atendimentoAssuntoAtivo = in.readInt();
        // AssuntoAtendente.CREATOR rebuilds each element, so the element type must be Parcelable.
        this.atendentes = in.createTypedArrayList(AssuntoAtendente.CREATOR);
    }

    public static final Parcelable.Creator<AssuntoAtendimento> CREATOR = new Parcelable.Creator<AssuntoAtendimento>() {
        @Override
        public AssuntoAtendimento createFromParcel(final Parcel source) {
            return new AssuntoAtendimento(source);
        }

        @Override
        public AssuntoAtendimento[] newArray(final int size) {
            return new AssuntoAtendimento[size];
        }
    };

    @Override
    public Integer identificador() {
        return idAtendimentoAssunto;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        // The context is ignored; the stored name is shown as is and may be null.
        return nome;
    }
}
