/*
 * Menu entry that opens a new VotacaoFragment, with its icon and title taken from resources; it is
 * not a config entry.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.VotacaoFragment;
import br.com.galvodor.util.Util;

public class VotacaoMenu extends BaseMenu {

    @Override
    public Fragment getFragment() {
        return new VotacaoFragment();
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        boolean ver = Util.usuarioPossuiPermissao("O_VER_QUESTIONARIO", "F_VOTACAO", menuFactory.getFuncionalidades());
        boolean gerir = Util.usuarioPossuiPermissao("O_GER_QUESTIONARIO", "F_VOTACAO", menuFactory.getFuncionalidades());

        // Either permission alone is enough. With neither, adicionaMenu is skipped and the entry
        // stays out of the factory.
        if(ver || gerir){
            menuFactory.adicionaMenu(this);
        }
    }
    @Override
    public int getIcone() {
        return R.drawable.icon_menu_votacao;
    }

    @Override
    public int getNome() {
        return R.string.title_section_votacao;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

}
