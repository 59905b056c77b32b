package br.com.galvodor.error.model;

/**
 * Error body of the API: {"erro": true, "codigo": n, "mensagem": "..."}.
 */
public class ErroApi {

    private int codigo;
    private String mensagem;

    public int getCodigo() {
        return codigo;
    }

    public String getMensagem() {
        return mensagem;
    }
}
