/*
 * Residents child of the unit group: it appends itself to the parent's list with no permission
 * check and creates a new residents fragment each time it is selected.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.MoradorFragment;
import br.com.galvodor.interfaces.Menu;

public class MoradoresMenu extends BaseSubMenu {

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        menu.subMenus().add(this);
    }

    @Override
    public Fragment getFragment() {
        return new MoradorFragment();
    }

    @Override
    public int getNome() {
        return R.string.title_section_moradores;
    }
}
