/*
 * Lists the three parcel statuses, each with its numeric code, label and color, and maps codes
 * back to statuses. Each status also serves as a selectable item whose identifier is its code, and
 * it crosses a Parcel as that code alone.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

/**
 * Parcel status. The code (getValor) is what the server sends and filters by; each status has
 * its label and its color.
 */
public enum EncomendaStatus implements ActivitySelecaoItens.ItemSelecao<Integer> {

    AGUARDANDO_RETIRADA(0, R.string.encomenda_status_aguardando_retirada, R.color.accent_color),
    RETIRADA(1, R.string.encomenda_status_retirada, R.color.verde),
    CANCELADA(2, R.string.encomenda_status_cancelada, R.color.vermelho);

    private final int valor;
    private final int idString;
    private final int idColor;

    EncomendaStatus(int valor, int idString, int idColor) {
        this.valor = valor;
        this.idString = idString;
        this.idColor = idColor;
    }

    public int getValor() {
        return valor;
    }

    public int getIdString() {
        return idString;
    }

    public int getIdColor() {
        return idColor;
    }

    /**
     * Returns null for a code that matches no status.
     */
    public static EncomendaStatus valueOf(int valor) {
        // A linear scan of the three statuses; for example 1 gives RETIRADA and 5 gives null.
        for (EncomendaStatus status : values()) {
            if (status.valor == valor) {
                return status;
            }
        }
        return null;
    }

    @Override
    public Integer identificador() {
        // The code serves as the item's identifier on the selection screen.
        return valor;
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idString);
    }

    public static final Parcelable.Creator<EncomendaStatus> CREATOR = new Parcelable.Creator<EncomendaStatus>() {
        @Override
        public EncomendaStatus createFromParcel(Parcel source) {
            // Rebuilt from the code alone, so a code no status has comes back as null.
            return EncomendaStatus.valueOf(source.readInt());
        }

        @Override
        public EncomendaStatus[] newArray(int size) {
            return new EncomendaStatus[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the code is written; createFromParcel reads it back into the status.
        dest.writeInt(valor);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
