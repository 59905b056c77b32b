/*
 * Submenu, labelled with R.string.lancamentos, that opens CompetenciasFragment and always adds
 * itself to the parent whose addSubMenu call invokes it.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.CompetenciasFragment;
import br.com.galvodor.interfaces.Menu;

public class InformeDeVendasMenu extends BaseSubMenu {
    @Override
    public Fragment getFragment() {
        return new CompetenciasFragment();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // Adds itself unconditionally, so LancamentosMenu performs the access check before
        // calling.
        menu.subMenus().add(this);
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_lnr_store;
    }

    @Override
    public int getNome() {
        return R.string.lancamentos;
    }
}
