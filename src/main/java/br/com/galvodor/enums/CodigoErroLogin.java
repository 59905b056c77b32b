/*
 * Maps login error codes to message resources; unknown codes fall back to ERRO_INESPERADO.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum CodigoErroLogin {

    ERRO_INESPERADO(-1000, R.string.mensagem_erro_inesperado);

    private int codigo;
    private int mensagemId;

    CodigoErroLogin(int codigo, int mensagemId) {
        this.codigo = codigo;
        this.mensagemId = mensagemId;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getMensagemId() {
        return mensagemId;
    }

    /**
     * With only one constant defined, every input, including -1000, resolves to ERRO_INESPERADO.
     */
    public static CodigoErroLogin valueOf(int codigoErro){

        CodigoErroLogin[] values = values();

        for(CodigoErroLogin tipoDeErro: values){

            if(tipoDeErro.getCodigo() == codigoErro){

                return tipoDeErro;

            }

        }

        return ERRO_INESPERADO;

    }

}
