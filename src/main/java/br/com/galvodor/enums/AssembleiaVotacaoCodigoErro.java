/*
 * Maps voting error codes, which arrive as strings, to the string resource describing each error.
 * Both tipoDeErro overloads fall back to VOTACAO_ERRO_INESPERADO, so callers always receive a
 * constant and never null.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;
import br.com.galvodor.models.ErrorResponse;

public enum  AssembleiaVotacaoCodigoErro {

    VOTACAO_ERRO_INESPERADO("-1000",                    R.string.mensagem_erro_inesperado),
    SEM_PERMISSAO_DE_VOTO("59",                         R.string.msgVoceNaoTemPermissaoParaVotarNaAssembleia),
    VOTACAO_CANCELADA("60",                             R.string.mensagem_erro_votacao_cancelada),
    VOTACAO_ENCERRA("61",                               R.string.mensagem_erro_votacao_encerrada);

    private String  codigoErro;
    private int     mensagemId;


    AssembleiaVotacaoCodigoErro(String codigoErro, int mensagemId) {

        this.codigoErro = codigoErro;
        this.mensagemId = mensagemId;

    }

    /**
     * Linear scan comparing codes with equals; for example "60" gives VOTACAO_CANCELADA, while a
     * null or unknown code matches nothing and gets the fallback.
     */
    public static AssembleiaVotacaoCodigoErro tipoDeErro(String codigoErro){

        for (AssembleiaVotacaoCodigoErro tipo:values()) {

            if(tipo.codigoErro.equals(codigoErro)){

                return tipo;

            }

        }

        return VOTACAO_ERRO_INESPERADO;

    }

    public String getCodigoErro() {
        return codigoErro;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    /**
     * A null response gives the fallback directly; otherwise the response's code goes through the
     * string lookup above.
     */
    public static AssembleiaVotacaoCodigoErro tipoDeErro(ErrorResponse errorResponse){

        if(errorResponse != null){

            return tipoDeErro(errorResponse.getCodigo());

        }

        return VOTACAO_ERRO_INESPERADO;
    }
}
