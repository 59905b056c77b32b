/*
 * Lists the reasons a date is blocked, each tied to a numeric code from 0 to 2.
 */
package br.com.galvodor.enums;

public enum BloqueioData {

    DATA_MOTIVO(0),
    DATA_INDISPONIVEL(1),
    DATA_RESERVADA(2);

    int codigo;

    BloqueioData(int codigo) {
        this.codigo = codigo;
    }

    public int getCodigo() {
        return codigo;
    }

    /**
     * Returns null for any code other than 0, 1 or 2.
     */
    public static BloqueioData valueOf(int codigo){

        BloqueioData[] values = BloqueioData.values();

        for (BloqueioData bloqueioData : values) {

            if (bloqueioData.getCodigo() == codigo) {

                return bloqueioData;

            }

        }

        return null;

    }

}
