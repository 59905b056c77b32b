/*
 * Access-release submenu that adds itself to its parent for users who may either manage or view
 * access releases, and opens LiberacaoDeAcessoFragment through its factory method.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.LiberacaoDeAcessoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class LiberacaoAcessoMenu extends BaseSubMenu {

    @Override
    public Fragment getFragment() {
        return LiberacaoDeAcessoFragment.newInstance();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        final boolean usuarioPossuiPermissaoGer = Util.usuarioPossuiPermissao("O_GER_LIBERACAO_ACESSO", "F_LIBERACAO_ACESSO", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoVisualizar = Util.usuarioPossuiPermissao("O_VER_LIBERACAO_ACESSO", "F_LIBERACAO_ACESSO", menuFactory.getFuncionalidades());

        // Either permission is enough, so view-only users also see the entry. With neither,
        // nothing is added.
        if (usuarioPossuiPermissaoGer || usuarioPossuiPermissaoVisualizar) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public int getNome() {
        return R.string.title_section_liberacao_acesso;
    }
}
