/*
 * Settings group, marked by isConfig returning true. Unlike the other children, its addSubMenu
 * stores the given menu in this group's own list. A click passes the group to onGroupMenuClicked
 * instead of opening a fragment.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;

import java.util.ArrayList;
import java.util.List;

public class UsuarioConfiguracoeMenu extends BaseSubMenu {

    private final List<Menu> subMenus = new ArrayList<>();

    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        menuClicked.onGroupMenuClicked(this);
    }

    @Override
    public List<Menu> subMenus() {
        return subMenus;
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // The menu argument is appended here, so callers pass in the child that should sit under
        // settings.
        this.subMenus.add(menu);
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_speech_bubble;
    }

    @Override
    public int getNome() {
        return R.string.menu_configuracao;
    }

    @Override
    public boolean isConfig() {
        return true;
    }
}
