package com.solvatix.consultas.data.response;

/**
 * Error body of the API, {"erro": true, "codigo": "...", "mensagem": "..."}, read by Gson; the
 * interactors also make one from a GCAgendamentoError id.
 */
public class ErrorServiceResponse {

    private boolean erro;
    private String codigo;
    private String mensagem;

    public ErrorServiceResponse() {
    }

    public ErrorServiceResponse(String codigo) {
        this.erro = true;
        this.codigo = codigo;
    }

    public boolean isErro() {
        return erro;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getMensagem() {
        return mensagem;
    }

    @Override
    public String toString() {
        return "ErrorServiceResponse{codigo='" + codigo + "', mensagem='" + mensagem + "'}";
    }
}
