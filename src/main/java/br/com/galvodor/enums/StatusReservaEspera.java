/*
 * Two waiting-list states, each mapping an int code to a string resource and a color resource,
 * resolvable from the code.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum StatusReservaEspera {
    EM_FILA    (0, R.string.reservas_status_na_fila, R.color.minhasReservas_filaespera_aguardando),
    PENDENTE (1, R.string.reservas_status_pendente, R.color.minhasReservas_filaespera_pendente),
    ;

    StatusReservaEspera(int codigo, int idString, int idCor) {
        this.codigo = codigo;
        this.idString = idString;
        this.idCor = idCor;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getIdString() {
        return idString;
    }

    public int getIdCor() {
        return idCor;
    }

    /**
     * Returns the first constant whose code equals idFiltro, so 0 gives EM_FILA and 1 gives
     * PENDENTE; anything else gives null.
     */
    public static StatusReservaEspera valueOf(int idFiltro) {
        for (StatusReservaEspera statusReservaEspera : StatusReservaEspera.values())
            if (statusReservaEspera.getCodigo() == idFiltro)
                return statusReservaEspera;

        return null;
    }

    /**
     * Package-private, so code in br.com.galvodor.enums can read these directly without the
     * getters.
     */
    int codigo;
    int idString;
    int idCor;
}
