/*
 * Solved and not-solved outcomes mapped to 1 and 0, each with a string resource for its label,
 * plus lookup from the int value.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum StatusSolucao {

    SOLUCIONADA(1, R.string.atendimento_avaliacao_solucionada),
    NAO_SOLUCIONADA(0, R.string.atendimento_avaliacao_nao_solucionada);

    StatusSolucao(int valor, int idString) {
        this.valor = valor;
        this.idString = idString;
    }

    public int getValor() {
        return valor;
    }

    public int getIdString() {
        return idString;
    }

    /**
     * 1 gives SOLUCIONADA and 0 gives NAO_SOLUCIONADA; any other value returns null.
     */
    public static StatusSolucao valueOf(int valor){
        for (StatusSolucao solucao : StatusSolucao.values())
            if (solucao.getValor() == valor)
                return solucao;

        return null;
    }

    private int valor;
    private int idString;
}
