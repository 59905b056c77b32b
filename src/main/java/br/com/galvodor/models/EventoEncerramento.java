package br.com.galvodor.models;

/**
 * Body that closes an event: {"descricao": "..."}.
 */
public class EventoEncerramento {

    private String descricao;

    public EventoEncerramento(String descricao) {
        this.descricao = descricao;
    }
}
