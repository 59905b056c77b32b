/*
 * Top-level entry for requesting the clearance certificate, added only when the user holds the
 * request operation on that feature. Each selection builds a new container fragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.NadaConstaContainerFragment;
import br.com.galvodor.util.Util;

public class NadaConstaMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return new NadaConstaContainerFragment();
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // This single permission check decides visibility; without it, the entry is never
        // registered with the factory.
        boolean usuarioSolicitanteNadaConsta = Util.usuarioPossuiPermissao("O_SOLICITAR_NADA_CONSTA",
                "F_NADA_CONSTA", menuFactory.getFuncionalidades());

        if (usuarioSolicitanteNadaConsta) {
            menuFactory.adicionaMenu(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_nadaconsta;
    }

    @Override
    public int getNome() {
        return R.string.title_section_nada_consta;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
