/*
 * Reservation states keyed by int codes, with a linear reverse lookup from code to constant.
 */
package br.com.galvodor.enums;

public enum StatusReserva {

    RESERVA_APROVADA(0),
    RESERVA_PENDENTE(1),
    RESERVA_CANCELADA(2),
    RESERVA_CANCELADA_COM_COBRANCA(3),

    RESERVA_CANCELADA_ESPERA(-2),
    RESERVA_CANCELADA_ESPERA_GESTOR(-3),

    RESERVA_CANCELADA_PASSADO(-2),
    RESERVA_CANCELADA_COM_COBRANCA_PASSADO(-3);


    StatusReserva(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Codes -2 and -3 each belong to two constants, so the first declared wins: -2 gives
     * RESERVA_CANCELADA_ESPERA, never RESERVA_CANCELADA_PASSADO. Unknown codes give null.
     */
    public static StatusReserva valueOf(int valor){
        for(StatusReserva status : values()){
            if (status.getCodigo() == valor){
                return status;
            }
        }
        return null;
    }

    private int codigo;
}
