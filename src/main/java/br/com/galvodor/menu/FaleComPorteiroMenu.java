/*
 * Contact-the-doorman submenu that adds itself to its parent's list when the user may either
 * manage or send doorman messages, and opens FaleComPorteiroFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.FaleComPorteiroFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class FaleComPorteiroMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.title_section_falecomporteiro;
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        final boolean usuarioPossuiPermissaoGer = Util.usuarioPossuiPermissao("O_GER_FALE_PORTEIRO", "F_FALE_PORTEIRO", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoEnviar = Util.usuarioPossuiPermissao("O_ENVIAR_FALE_PORTEIRO", "F_FALE_PORTEIRO", menuFactory.getFuncionalidades());
        // Either permission is enough, and with neither the parent list is left untouched.
        if (usuarioPossuiPermissaoGer || usuarioPossuiPermissaoEnviar) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public Fragment getFragment() {
        return new FaleComPorteiroFragment();
    }
}
