/*
 * Names the ordinal positions first through sixth, each holding a position number from 1 to 6 and
 * a label string resource id; valueOf(int) maps a number back to its constant.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

/**
 * Posição de um dia da semana (primeiro, segundo, ...)
 */
public enum PosicaoDiaDaSemana {
    PRIMEIRO(1,R.string.primeiro), SEGUNDO(2,R.string.segundo), TERCEIRO(3,R.string.terceiro), QUARTO(4, R.string.quarto), QUINTO(5, R.string.quinto), SEXTO(6, R.string.sexto);

    private int podicao;
    private int idNome;

    PosicaoDiaDaSemana(int podicao, int idNome) {
        this.podicao = podicao;
        this.idNome = idNome;
    }

    public static PosicaoDiaDaSemana valueOf(int posicao) {
        // Unknown positions, such as 0 or 7, return null rather than throwing.
        for (PosicaoDiaDaSemana posicaoDiaDaSemana: PosicaoDiaDaSemana.values()) {
            if (posicaoDiaDaSemana.podicao == posicao)
                return posicaoDiaDaSemana;
        }
        return null;
    }

    public int getPodicao() {
        return podicao;
    }

    public int getIdNome() {
        return idNome;
    }
}
