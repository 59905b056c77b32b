/*
 * Holds an error payload from a JSON response: flag, code, message, detail, content and a response
 * code. getCodigo replaces a null code with "", and getCodeResponse replaces a null code with 0.
 * fromJson parses with Gson and falls back to an empty instance when parsing throws.
 */
package br.com.galvodor.models;

import com.google.gson.Gson;

public class ErrorResponse {

    private boolean erro;
    private String codigo;
    private String mensagem;
    private String detalhe;
    private String conteudo;
    private Integer codeResponse;

    public ErrorResponse() {
    }

    public ErrorResponse(String mensagem) {
        this.mensagem = mensagem;
    }

    public boolean getErro()
    {
        return erro;
    }

    public void setErro(boolean value)
    {
        erro = value;
    }

    public String getCodigo()
    {
        return codigo == null ? "" : codigo;
    }

    public void setCodigo(String value)
    {
        codigo = value;
    }

    public String getMensagem()
    {
        return mensagem;
    }

    public void setMensagem(String value)
    {
        mensagem = value;
    }

    public String getDetalhe()
    {
        return detalhe;
    }

    public void setDetalhe(String value)
    {
        detalhe = value;
    }

    public String getConteudo()
    {
        return conteudo;
    }

    public void setConteudo(String value)
    {
        conteudo = value;
    }

    /**
     * codeResponse is a boxed Integer that stays null when the JSON omits it. Here it is unboxed
     * with 0 as the default, which avoids a NullPointerException.
     */
    public int getCodeResponse() {
        return codeResponse == null ? 0 : codeResponse;
    }

    public void setCodeResponse(int codeResponse) {
        this.codeResponse = codeResponse;
    }

    /**
     * Does not use the receiving instance's fields. On any exception it returns a fresh
     * ErrorResponse whose message is null, whose getCodigo() is "" and whose getCodeResponse() is
     * 0.
     */
    public ErrorResponse fromJson(String stringJson){
        try {
            return new Gson().fromJson(stringJson, ErrorResponse.class);
        } catch (Exception e) {
            return new ErrorResponse();
        }
    }
}
