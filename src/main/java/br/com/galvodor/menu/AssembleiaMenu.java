/*
 * Top-level assembly entry with its own icon. It has no children, so a click on it opens a fresh
 * AssembleiaListFragment directly.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.AssembleiaListFragment;
import br.com.galvodor.util.Util;

public class AssembleiaMenu extends BaseMenu {
    @Override
    public int getNome() {
        return R.string.title_section_assembleia;
    }

    @Override
    public Fragment getFragment() {
        return new AssembleiaListFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_icon_assembleia;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    /**
     * The entry registers itself with the factory only when the user holds O_VER_ASSEMBLEIA on
     * F_ASSEMBLEIA; otherwise it is simply left out.
     */
    @Override
    public void addMenu(MenuFactory menuFactory) {
        if (Util.usuarioPossuiPermissao("O_VER_ASSEMBLEIA", "F_ASSEMBLEIA", menuFactory.getFuncionalidades())) {
            menuFactory.adicionaMenu(this);
        }
    }
}
