/*
 * Gets the public occurrence message by reading the occurrence config of the given product naming
 * and returning its public-message resource id.
 */
package br.com.galvodor.nomenclutura.config.ocorrencia;

import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public class CriarOcorrenciaMensagePublica implements CriarOcorrenciaMensage {
    @Override
    public int messagem(ProdutoNomenclatura produtoNomenclatura) {
        return produtoNomenclatura.ocorrenciaConfig().mensagemOcorrenciaPublica();
    }
}
