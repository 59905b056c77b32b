/*
 * Base for child entries. Its addMenu does nothing, so such an entry appears only when a parent
 * menu calls addSubMenu with itself as the target. It defaults to the icon_menu_condnews drawable,
 * no children and no config flag.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;

import java.util.List;

public abstract class BaseSubMenu extends BaseMenu {

    public abstract void addSubMenu(MenuFactory menuFactory, Menu menu);

    @Override
    public void addMenu(MenuFactory menuFactory) {}

    @Override
    public List<Menu> subMenus() {
        return null;
    }

    @Override
    public boolean ehNovo() {
        return false;
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_condnews;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
