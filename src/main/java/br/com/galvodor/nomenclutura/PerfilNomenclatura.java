/*
 * Base for profile naming: it holds a product naming and forwards both contact lookups, menu and
 * toolbar, to it, so that object must be non-null before either lookup is called.
 */
package br.com.galvodor.nomenclutura;

import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public abstract class PerfilNomenclatura {

    private ProdutoNomenclatura produtoNomenclatura;

    public PerfilNomenclatura(ProdutoNomenclatura produtoNomenclatura) {
        this.produtoNomenclatura = produtoNomenclatura;
    }

    public int faleAtendimentoMenu() {
        return produtoNomenclatura.menuFaleComAdministradora();
    }

    public int faleAtendimentoToolbar() {
        return produtoNomenclatura.toolbarFaleComAdimistradora();
    }


}
