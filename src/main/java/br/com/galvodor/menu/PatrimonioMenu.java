/*
 * Asset-control entry shown only to users with the view operation on the asset feature. Selecting
 * it creates a new control fragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.ControleDePatrimonioFragment;
import br.com.galvodor.util.Util;

public class PatrimonioMenu extends BaseMenu {
    @Override
    public Fragment getFragment() {
        return new ControleDePatrimonioFragment();
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // This one check decides visibility; when it is false, the factory never sees this entry.
        boolean verPatrimonio = Util.usuarioPossuiPermissao("O_VER_PATRIMONIO", "F_PATRIMONIO",
                menuFactory.getFuncionalidades());

        if (verPatrimonio) {
            menuFactory.adicionaMenu(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_patrimonio;
    }

    @Override
    public int getNome() {
        return R.string.controle_de_patrimonio;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
