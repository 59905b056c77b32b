/*
 * Child entry for messaging the condominium that opens a FaleComCondominoFragment. Its label comes
 * from the product nomenclature captured in addSubMenu.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.fragments.FaleComCondominoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;

public class FaleComCondominoMenu extends BaseSubMenu {

    private ProdutoNomenclatura produtoNomenclatura;

    @Override
    public int getNome() {
        return produtoNomenclatura.menuFaleComCondomino();
    }

    @Override
    public Fragment getFragment() {
        return new FaleComCondominoFragment();
    }


    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // The nomenclature is stored before the permission check, so getNome works even when the
        // entry is not added. It still fails if addSubMenu was never called.
        this.produtoNomenclatura = menuFactory.produtoNomenclatura();
        if (Util.usuarioPossuiPermissao("O_ENVIAR_MENSAGEM", "F_MENSAGEM", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }
}
