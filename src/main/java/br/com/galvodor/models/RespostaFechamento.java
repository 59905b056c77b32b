package br.com.galvodor.models;

/**
 * Body that closes an occurrence: {"resposta": "..."}.
 */
public class RespostaFechamento {

    private String resposta;

    public RespostaFechamento(String resposta) {
        this.resposta = resposta;
    }
}
