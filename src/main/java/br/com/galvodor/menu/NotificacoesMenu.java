/*
 * Notifications entry, always registered with no permission check, which opens the messages
 * fragment through its factory method on each selection.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.NotificacoesMensagensFragment;

public class NotificacoesMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return NotificacoesMensagensFragment.newInstance();
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // There is no condition, so every user the factory builds a menu for gets this entry.
        menuFactory.adicionaMenu(this);
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_notificacoes;
    }

    @Override
    public int getNome() {
        return R.string.title_section_notificacoes;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
