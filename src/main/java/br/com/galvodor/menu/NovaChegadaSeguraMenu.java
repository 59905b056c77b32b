/*
 * Child entry that appends itself to whatever parent it is given, with no check, and opens a fresh
 * safe-arrival fragment. The parent decides whether the group is shown.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.activities.ChegadaSeguraFragment;
import br.com.galvodor.interfaces.Menu;

public class NovaChegadaSeguraMenu extends BaseSubMenu {

    @Override
    public Fragment getFragment() {
        return new ChegadaSeguraFragment();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        menu.subMenus().add(this);
    }

    @Override
    public int getNome() {
        return R.string.nova_chegada_segudara;
    }
}
