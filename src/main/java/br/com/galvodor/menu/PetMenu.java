/*
 * Pets child of the unit group: it joins the parent's list without any check and builds a new pet
 * fragment on each selection.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.PetFragment;
import br.com.galvodor.interfaces.Menu;

public class PetMenu extends BaseSubMenu {
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        menu.subMenus().add(this);
    }

    @Override
    public Fragment getFragment() {
        return new PetFragment();
    }

    @Override
    public int getNome() {
        return R.string.title_section_pets;
    }
}
