/*
 * Maps parcel-operation error codes, received as strings, to message resources. Unknown or null
 * codes resolve to ERRO_INESPERADO, so error never returns null.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum EncomendaCodigoErro {

    ENCOMENDA_NAO_EXISTE        ("0",                   R.string.encomenda_nao_existe),
    ENCOMENDA_JA_RETIRADA       ("1",                   R.string.encomenda_ja_retirada),
    RETIRAR_NAO_AGUARDANDO      ("2",                   R.string.encomenda_nao_esta_aguardando_retirada),
    ENCOMENDA_JA_CANCELADA      ("3",                   R.string.encomenda_ja_cancelada),
    /**
     * The last two constants use their own names as codes, so a server code of "FALHA_CONEXAO"
     * also matches here.
     */
    FALHA_CONEXAO               ("FALHA_CONEXAO",       R.string.validacao_erro_sistema_login),
    ERRO_INESPERADO             ("ERRO_INESPERADO",     R.string.erro_inesperado);

    private String codigo;
    private int messagemErroId;

    EncomendaCodigoErro(String codigo, int messagemErroId) {
        this.codigo = codigo;
        this.messagemErroId = messagemErroId;
    }

    public String getCodigo() {
        return codigo;
    }

    public int getMessagemErroId() {
        return messagemErroId;
    }

    /**
     * Linear scan using equals on each constant's code; for example "1" gives
     * ENCOMENDA_JA_RETIRADA.
     */
    public static EncomendaCodigoErro error(String code) {

        for (EncomendaCodigoErro erro:values()) {

            // Guards the equals call so that a constant without a code would be skipped rather
            // than throw.
            if(erro.codigo != null) {

                if (erro.codigo.equals(code)) {

                    return erro;

                }

            }
        }

        // Reached for unmatched input, including a null code, because equals(null) is false.
        return ERRO_INESPERADO;

    }

}
