/*
 * Account entry that opens MinhaContaFragment and is always registered, with no permission or
 * contract check.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.MinhaContaFragment;

public class MinhaContaMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return MinhaContaFragment.newInstance();
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_person;
    }

    @Override
    public int getNome() {
        return R.string.minha_conta;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // Registering this entry unconditionally means every user always has access to their
        // account screen.
        menuFactory.adicionaMenu(this);
    }
}
