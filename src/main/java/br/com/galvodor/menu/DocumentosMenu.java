/*
 * Top-level documents entry with no children, so a click opens a fresh DocumentosFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.DocumentosFragment;
import br.com.galvodor.util.Util;

public class DocumentosMenu extends BaseMenu {

    @Override
    public int getNome() {
        return R.string.title_section_documentos;
    }

    @Override
    public Fragment getFragment() {
        return new DocumentosFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_documentos;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    /**
     * Only the F_DOCUMENTO feature is checked here, with no specific operation.
     */
    @Override
    public void addMenu(MenuFactory menuFactory) {
        if (Util.usuarioPossuiFuncionalidade("F_DOCUMENTO", menuFactory.getFuncionalidades())) {
            menuFactory.adicionaMenu(this);
        }
    }
}
