/*
 * Maps numeric product type ids 1 and 3 to 6 to constants. Because no constant has id 2, valueOf
 * turns 2 into CONDOMINIO, and the factory then gives it the condominium naming.
 */
package br.com.galvodor.nomenclutura;

public enum ProdutoTipo {
    CONDOMINIO(1),
    IMOBILIARIA(3),
    SHOPPING(4),
    MANAGER(5),
    FOLHA(6);

    private int valor;

    ProdutoTipo(int valor) {
        this.valor = valor;
    }

    public int getValor() {
        return valor;
    }

    /**
     * Returns the constant whose value matches, or CONDOMINIO when none does.
     */
    public static ProdutoTipo valueOf(int value) {
        for (ProdutoTipo produtoTipo : ProdutoTipo.values()) {
            if (produtoTipo.valor == value) {
                return produtoTipo;
            }
        }

        return CONDOMINIO;
    }
}
