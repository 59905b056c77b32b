/*
 * Links each identifier-association outcome to its numeric code, from 0 to 7, so that codes can be
 * converted in both directions.
 */
package br.com.galvodor.enums;

public enum AssociacaoIdentificador {

    IDENTIFICADOR_VAZIO(0),
    IDENTIFICADOR_ASSOCIADO(1),
    EMAIL_NAO_VALIDADO(2),
    IDENTIFICADOR_EM_USO(3),
    IDENTIFICADOR_ERRO(4),
    IDENTIFICADOR_INVALIDO(5),
    ASSOCIACAO_PROIBIDA(6),
    IDENTIFICADOR_DESASSOCIADO(7),;

    private int intValue;

    AssociacaoIdentificador(int intValue) {

        this.intValue = intValue;

    }

    public int intValue() {
        return intValue;
    }

    /**
     * Overloads the built-in valueOf(String) with a code lookup; a code outside 0 to 7, such as 8,
     * returns null.
     */
    public static AssociacaoIdentificador valueOf(int intValue) {

        AssociacaoIdentificador[] values = AssociacaoIdentificador.values();

        for (AssociacaoIdentificador associacaoIdentificador : values) {

            if (associacaoIdentificador.intValue() == intValue) {

                return associacaoIdentificador;

            }

        }

        return null;

    }

}
