/*
 * Adds the bookings entry when the user may see bookings either as a manager or as a resident. The
 * title comes from the stronger permission, and getNome returns whatever addMenu last set.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.ReservasFragment;
import br.com.galvodor.util.Util;

public class MinhasReservasMenu extends BaseMenu {

    private int idTituloMenu;

    @Override
    public int getNome() {
        return this.idTituloMenu;
    }

    @Override
    public Fragment getFragment() {
        return new ReservasFragment();
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // Reset to the resident title on each call so an earlier manager result does not linger.
        // For example, a manager permission gives the space-management title, while the resident
        // permission alone keeps this one.
        this.idTituloMenu = R.string.title_section_minhas_reservas;
        boolean verReservasGer = Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA",
                menuFactory.getFuncionalidades());

        boolean verReservas = Util.usuarioPossuiPermissao("O_VER_RESERVA", "F_RESERVA",
                menuFactory.getFuncionalidades());


        if (verReservasGer) {
            this.idTituloMenu = R.string.title_section_gestao_espacos ;
        }

        if (verReservasGer || verReservas) {
            menuFactory.adicionaMenu(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_minhas_reservas;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
