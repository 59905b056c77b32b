/*
 * Activity-panel home entry that opens HomeFragment and is added only when a contract is currently
 * selected.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.HomeFragment;

public class HomeMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return new HomeFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_painel_atividades;
    }

    @Override
    public int getNome() {
        return R.string.title_section_painel_atividade;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        /*Garantindo que o usuário tenha um contrato selecionado*/
        if (menuFactory.getContrato() != null) {
            // A fresh HomeMenu is registered rather than this instance. Because it has no fields,
            // both behave the same.
            menuFactory.adicionaMenu(new HomeMenu());
        }
    }

}
