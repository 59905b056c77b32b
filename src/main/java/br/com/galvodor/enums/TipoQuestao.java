/*
 * Maps question type codes 0, 2 and 3 to constants, and also exposes each code as a public final
 * field.
 */
package br.com.galvodor.enums;

public enum TipoQuestao {

    ABERTA(0), UNICA(2), MULTIPLA(3);
    public final int idTipoQuestao;

    private TipoQuestao(int idTipoQuestao) {
        this.idTipoQuestao = idTipoQuestao;
    }

    public int getIdTipoQuestao() {
        return this.idTipoQuestao;
    }

    /**
     * This is a linear scan by code, and code 1 or any other unmatched value returns null.
     */
    public static TipoQuestao valueOf(int idTipoQuestao) {
        for (TipoQuestao tipo : TipoQuestao.values())
            if (tipo.idTipoQuestao == idTipoQuestao)
                return tipo;
        return null;
    }
}
