/*
 * Event-history submenu, shown with a calendar icon, that joins its parent's list only for users
 * with O_GER_EVENTO on F_EVENTOS. It opens HistoricoDeEventosContainerFragmento.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.HistoricoDeEventosContainerFragmento;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class HistoricoDeEventosMenu extends BaseSubMenu {
    @Override
    public Fragment getFragment() {
        return new HistoricoDeEventosContainerFragmento();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        // Only the manage permission is checked, so users who lack it get no history entry.
        if (Util.usuarioPossuiPermissao("O_GER_EVENTO", "F_EVENTOS", menuFactory.getFuncionalidades())) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_menu_calendario;
    }

    @Override
    public int getNome() {
        return R.string.historico_de_eventos;
    }
}
