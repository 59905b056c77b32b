/*
 * Maps account-creation error codes to validation message resources; codes without a matching
 * constant give null.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum CriarContaTipoDeErro {

    CPF_CNPJ_EM_USO(0, R.string.validacao_documento_existe),
    EMAIL_EM_USO(3, R.string.validacao_email_existe),
    /**
     * The codes are 0, 3 and 5 with gaps between them, so they do not follow ordinal order.
     */
    EMAIL_INVALIDO(5, R.string.email_invalido),;

    private int codigo;
    private int mensagemId;

    CriarContaTipoDeErro(int codigo, int mensagemId) {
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
     * For example, 3 gives EMAIL_EM_USO, while 1, 2 or 4 give null.
     */
    public static CriarContaTipoDeErro valueOf(int codigoErro) {

        for (CriarContaTipoDeErro tipoDeErro : values()) {
            if (tipoDeErro.codigo == codigoErro) {
                return tipoDeErro;
            }
        }

        return null;

    }

}
