/*
 * Gets the private occurrence message by reading the occurrence config of the given product naming
 * and returning its private-message resource id.
 */
package br.com.galvodor.nomenclutura.config.ocorrencia;

import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public class CriarOcorrenciaMensagePrivada implements CriarOcorrenciaMensage {
    @Override
    public int messagem(ProdutoNomenclatura produtoNomenclatura) {
        return produtoNomenclatura.ocorrenciaConfig().mensagemOcorrenciaPrivada();
    }
}
