/*
 * Defines three naming modes, each tied to a fixed int, so that a stored int can be mapped back to
 * its constant with valueOf(int).
 */
package br.com.galvodor.nomenclutura;

public enum NomenclaturaCondominio {
    CONDOMINIO(0),
    ASSOCIACAO(1),
    AMBOS(2);

    /**
     * Matched by valueOf; the three constants use 0, 1 and 2, so any other int falls back.
     */
    private final int valor;

    NomenclaturaCondominio(int valor) {
        this.valor = valor;
    }

    /**
     * Returns the constant whose value matches, or CONDOMINIO when none does.
     */
    public static NomenclaturaCondominio valueOf(int value) {
        for (NomenclaturaCondominio condominio : NomenclaturaCondominio.values()) {
            if (condominio.valor == value) {
                return condominio;
            }
        }
        return CONDOMINIO;
    }

    public int getValor() {
        return valor;
    }
}
