/*
 * Contact-the-manager submenu that adds itself to its parent's list when the user has either the
 * manage or the send permission for manager messages, and opens FaleComSindicoFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.FaleComSindicoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class FaleComSindicoMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.title_section_falecomsindico;
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        final boolean usuarioPossuiPermissaoGer = Util.usuarioPossuiPermissao("O_GER_FALE_SINDICO", "F_FALE_SINDICO", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoEnviar = Util.usuarioPossuiPermissao("O_ENVIAR_FALE_SINDICO", "F_FALE_SINDICO", menuFactory.getFuncionalidades());
        // One permission is enough, and with neither the parent list is left untouched.
        if (usuarioPossuiPermissaoGer || usuarioPossuiPermissaoEnviar) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public Fragment getFragment() {
        return new FaleComSindicoFragment();
    }
}
