/*
 * Supplies the administrator profile's support-contact labels on top of PerfilNomenclatura,
 * passing the product nomenclature straight to the parent.
 */
package br.com.galvodor.nomenclutura.perfil;

import br.com.galvodor.R;
import br.com.galvodor.nomenclutura.PerfilNomenclatura;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;

public class AdministradorNomenclatura extends PerfilNomenclatura {

    public AdministradorNomenclatura(ProdutoNomenclatura produtoNomenclatura) {
        super(produtoNomenclatura);
    }

    @Override
    public int faleAtendimentoToolbar() {
        // Delegating to faleAtendimentoMenu keeps toolbar and menu text identical, so changing
        // that one resource changes both.
        return faleAtendimentoMenu();
    }

    @Override
    public int faleAtendimentoMenu() {
        return R.string.nomenclatura_atendimento;
    }
}
