/*
 * Strategy that selects one occurrence message resource id from a given product naming.
 */
package br.com.galvodor.nomenclutura.config.ocorrencia;

import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public interface CriarOcorrenciaMensage {
    int messagem(ProdutoNomenclatura produtoNomenclatura);
}
