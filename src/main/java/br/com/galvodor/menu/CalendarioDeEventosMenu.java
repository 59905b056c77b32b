/*
 * Child calendar entry, added under the user's O_VER_EVENTO grant on F_EVENTOS. It opens
 * CalendarioEventosFragment and uses the calendar icon instead of the sub-menu default.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.CalendarioEventosFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class CalendarioDeEventosMenu extends BaseSubMenu {

    @Override
    public int getNome() {
        return R.string.title_section_calendario;
    }

    @Override
    public Fragment getFragment() {
        return CalendarioEventosFragment.newInstance();
    }

    /**
     * EventosMenu checks the same grant before calling this, so under that parent the check here
     * always passes.
     */
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        //Calendario de Eventos
        if (Util.usuarioPossuiPermissao("O_VER_EVENTO", "F_EVENTOS", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_menu_calendario;
    }
}
