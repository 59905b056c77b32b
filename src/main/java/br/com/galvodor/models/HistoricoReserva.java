package br.com.galvodor.models;

import java.util.Date;

/**
 * One entry of a reservation's history, as /reserva/historico lists it. idAcao is the action code
 * that HistoricoReservaAdapter turns into a sentence.
 */
public class HistoricoReserva {

    private int idAcao;
    private String nomeUsuario;
    private int idUsuarioResponsavel;
    private String mensagem;
    private Date dataAcao;

    public int getIdAcao() {
        return idAcao;
    }

    public String getNomeUsuario() {
        return nomeUsuario;
    }

    public int getIdUsuarioResponsavel() {
        return idUsuarioResponsavel;
    }

    public String getMensagem() {
        return mensagem;
    }

    public Date getDataAcao() {
        return dataAcao;
    }
}
