/*
 * Vehicles child of the unit group: it always appends itself to the parent's list and builds a new
 * vehicle fragment each time it is selected.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.VeiculoFragment;
import br.com.galvodor.interfaces.Menu;

public class VeiculosMenu extends BaseSubMenu {

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        menu.subMenus().add(this);
    }

    @Override
    public Fragment getFragment() {
        return new VeiculoFragment();
    }

    @Override
    public int getNome() {
        return R.string.title_section_veiculos;
    }
}
