/*
 * Pairs each product code with the string resource that names that product in messages, and finds
 * the pair for a given code.
 */
package br.com.galvodor.enums;

import br.com.galvodor.R;

public enum TipoProdutoMensagem {

    CODIGO_PRODUTO_CONDOMINIO(1, R.string.desteCondominio),
    CODIGO_PRODUTO_IMOBILIARIA(3, R.string.nomenclatura_imobiliaria_desta_imobiliaria),
    CODIGO_PRODUTO_SHOPPING(4, R.string.nomenclatura_shopping_deste_shoping),
    CODIGO_PRODUTO_MANAGER(5, R.string.desteManager);

    private int codigoProduto;
    private int produtoStringId;

    TipoProdutoMensagem(int codigoProduto, int produtoStringId) {
        this.codigoProduto = codigoProduto;
        this.produtoStringId = produtoStringId;
    }

    /**
     * An unknown code falls back to CODIGO_PRODUTO_CONDOMINIO instead of null, so code 6, which
     * TipoProdutoEnum has and this enum lacks, also yields the condominium entry.
     */
    public static TipoProdutoMensagem valueOf(int value) {
        for (TipoProdutoMensagem tipo : TipoProdutoMensagem.values())
            if (tipo.codigoProduto == value)
                return tipo;
        return CODIGO_PRODUTO_CONDOMINIO;
    }

    public int getCodigoProduto() {
        return codigoProduto;
    }

    public int getProdutoStringId() {
        return produtoStringId;
    }
}
