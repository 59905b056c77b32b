/*
 * Contact-the-caretaker submenu that adds itself to its parent's list when the user holds either
 * the manage or the send permission for caretaker messages, and opens FaleComZeladorFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.FaleComZeladorFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class FaleComZeladorMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.title_section_falecomzelador;
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        final boolean usuarioPossuiPermissaoGer = Util.usuarioPossuiPermissao("O_GER_FALE_ZELADOR", "F_FALE_ZELADOR", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoEnviar = Util.usuarioPossuiPermissao("O_ENVIAR_FALE_ZELADOR", "F_FALE_ZELADOR", menuFactory.getFuncionalidades());

        // One permission is enough, and with neither the parent list is left unchanged.
        if (usuarioPossuiPermissaoGer || usuarioPossuiPermissaoEnviar) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public Fragment getFragment() {
        return new FaleComZeladorFragment();
    }
}
