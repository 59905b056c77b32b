/*
 * Billing validation child, added to the parent when the user has either the manager view on
 * billing management or the plain billing view. It carries its own icon and builds a new
 * validation fragment on each selection.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.ValidacaoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class ValidarCobranaMenu extends BaseSubMenu {

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        boolean validarCobranca = Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER",
                "F_GES_COBRANCA",
                menuFactory.getFuncionalidades());

        boolean verCobranca = Util.usuarioPossuiPermissao("O_VER_COBRANCA",
                "F_VER_COBRANCA",
                menuFactory.getFuncionalidades());

        // Two separate features are checked. For example, the plain view alone is enough, and only
        // lacking both keeps this entry out.
        if (validarCobranca || verCobranca) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public Fragment getFragment() {
        return new ValidacaoFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_validar_cobranca;
    }

    @Override
    public int getNome() {
        return R.string.title_section_validar_cobranca;
    }
}
