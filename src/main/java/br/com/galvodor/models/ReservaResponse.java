package br.com.galvodor.models;

import java.util.List;

/**
 * Answer of /reserva/reservar: the ids given to the reservations that were created, in the order
 * they were sent, and an optional confirmation message.
 */
public class ReservaResponse {

    private List<Integer> idReservas;
    private String mensagem;

    public List<Integer> getIdReservas() {
        return idReservas;
    }

    public String getMensagem() {
        return mensagem;
    }
}
