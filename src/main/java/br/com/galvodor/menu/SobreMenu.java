/*
 * About entry, registered only when the factory reports a customized app. A click hands the
 * current activity to the navigation service to open the about screen.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.NavigationService;

public class SobreMenu extends BaseMenu {
    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        NavigationService.getInstancia().irParaSobreMenuDrawer(menuClicked.activity());
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // When the app is not customized, this entry is never added.
        if (menuFactory.ehAppPersonalizado()) {
            menuFactory.adicionaMenu(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_sobre;
    }

    @Override
    public int getNome() {
        return R.string.title_section_sobre;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
