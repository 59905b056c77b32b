/*
 * Top-level digital-pouch entry that opens MaloteDigitalFragment. It is registered when the user
 * may view the pouch at the company or the client level.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.MaloteDigitalFragment;
import br.com.galvodor.util.Util;

public class MaloteDigitalMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return new MaloteDigitalFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.gc_ic_briefcase_solid;
    }

    @Override
    public int getNome() {
        return R.string.malote_digital;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // Util.possuiPermissao receives the feature first and the operation second, which is the
        // reverse of the argument order used with usuarioPossuiPermissao in the other menus.
        boolean possuiPermissaoEmpresa = Util.possuiPermissao("F_MALOTE", "O_VER_MALOTE_EMPRESA", menuFactory.getFuncionalidades());
        boolean possuiPermissaoCliente = Util.possuiPermissao("F_MALOTE", "O_VER_MALOTE_CLIENTE", menuFactory.getFuncionalidades());

        // Either visibility level is enough to show the entry.
        if (possuiPermissaoEmpresa || possuiPermissaoCliente) {
            menuFactory.adicionaMenu(this);
        }
    }

}
