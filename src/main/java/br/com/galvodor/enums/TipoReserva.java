/*
 * Reservation list filters can be offered as selectable items, and each has a code and a label
 * resource. The selection identifier is the StatusConvidado constant picked by position, and the
 * item is parcelled as its code.
 */
package br.com.galvodor.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;

public enum TipoReserva implements ActivitySelecaoItens.ItemSelecao<StatusConvidado> {

    APROVADAS(0, R.string.reservas_tabs_aprovadas),
    PENDENTES(1, R.string.reservas_tabs_pendentes),
    CANCELADAS(2, R.string.reservas_tabs_canceladas),
    LISTA_ESPERA(3, R.string.reservas_tabs_lista_espera);

    int codigo;
    int idString;
    TipoReserva(int codigo, int idString) {
        this.codigo = codigo;
        this.idString = idString;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getIdString() {
        return idString;
    }

    /**
     * This is a linear scan by code, and it returns null when nothing matches.
     */
    public static TipoReserva valueOf(int idFiltro) {
        for (TipoReserva tipo : TipoReserva.values()) {
            if (tipo.getCodigo() == idFiltro)
                return tipo;
        }
        return null;
    }

    public static final Parcelable.Creator<TipoReserva> CREATOR = new Creator<TipoReserva>() {
        public TipoReserva createFromParcel(Parcel in) {
            // Indexes values() by the int it reads, which works because each code equals its
            // constant's ordinal, and an int outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            return TipoReserva.values()[in.readInt()];
        }

        public TipoReserva[] newArray(int size) {
            return new TipoReserva[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(codigo);
    }

    TipoReserva(Parcel in){
        this.codigo = in.readInt();
    }

    @Override
    public StatusConvidado identificador() {
        // Uses codigo as a position in StatusConvidado.values(), so PENDENTES returns the
        // StatusConvidado constant at index 1, and StatusConvidado needs at least codigo + 1
        // constants.
        return StatusConvidado.values()[codigo];
    }

    @Override
    public String nomeAhSerMostrado(Context context) {
        return context.getString(idString);
    }
}
