/*
 * Default behaviour for menu entries: no children, not new, no fragment, and click routing that
 * depends on how many children there are.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.interfaces.Menu;

import java.util.List;

public abstract class BaseMenu implements Menu {

    @Override
    public List<Menu> subMenus() {
        return null;
    }

    @Override
    public boolean ehNovo() {
        return false;
    }

    /**
     * With no children the entry itself is opened, and with more than one the group is expanded.
     * With exactly one child the click skips the group and opens that child; for example, a
     * Boletos menu holding only Consumo opens Consumo.
     */
    @Override
    public void onMenuClick(OnItemMenuClicked onItemMenuClicked) {
        if (subMenus() == null || subMenus().isEmpty()) {
            onItemMenuClicked.onMenuClicked(this);
        } else if (subMenus().size() > 1)
            onItemMenuClicked.onGroupMenuClicked(this);
        else {
            onItemMenuClicked.onMenuClicked(subMenus().get(0));
        }
    }

    @Override
    public Fragment getFragment() {
        return null;
    }
    public abstract void addMenu(MenuFactory menuFactory);
}
