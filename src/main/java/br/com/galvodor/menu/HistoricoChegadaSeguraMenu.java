/*
 * Safe-arrival history submenu that always adds itself to its parent and opens
 * HistoricoChegadaSeguraFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.HistoricoChegadaSeguraFragment;
import br.com.galvodor.interfaces.Menu;

public class HistoricoChegadaSeguraMenu extends BaseSubMenu {
    @Override
    public Fragment getFragment() {
        return new HistoricoChegadaSeguraFragment();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // No permission check is made, so any parent that calls this always receives the entry.
        menu.subMenus().add(this);
    }

    @Override
    public int getNome() {
        return R.string.chegada_segudara_historico;
    }
}
