/*
 * Logout entry placed among the options menus. A click clears the stored authentication data and,
 * once that call reports back through its callback, asks the navigation service for the next
 * screen.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.AuthUtil;
import br.com.galvodor.util.NavigationService;

public class SairMenu extends BaseMenu {

    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        try {
            // Navigation sits inside the callback so it runs after the removal reports back, not
            // before it.
            AuthUtil.removerDadosAutenticacao(menuClicked.activity(), future ->
                    NavigationService.getInstancia().irParaProximaTela(menuClicked.activity())
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        menuFactory.adicionarControleOptionsMenus(this);
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_logout;
    }

    @Override
    public int getNome() {
        return R.string.title_section_sair;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
