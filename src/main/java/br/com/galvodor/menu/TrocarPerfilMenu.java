/*
 * Profile switch added to the options menus only when the user has more than one role. A click
 * opens the profile selection screen from the current activity.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.NavigationService;

public class TrocarPerfilMenu extends BaseMenu {

    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        NavigationService.getInstancia().irParaSelecaoPerfilMenuDrawer(menuClicked.activity());
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // A null list or a single role hides it: size() is reached only for a non-null list, and
        // it must be at least 2.
        if (menuFactory.getPapeis() != null
                && menuFactory.getPapeis().size() > 1) {
            menuFactory.adicionarControleOptionsMenus(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_perfil;
    }

    @Override
    public int getNome() {
        return R.string.nomenclatura_trocar_perfil;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
