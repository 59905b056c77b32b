/*
 * Top-level parcels entry without children that opens a fresh EncomendasFragment.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.EncomendasFragment;
import br.com.galvodor.util.Util;

public class EncomendaMenu extends BaseMenu {
    @Override
    public int getNome() {
        return R.string.encomendas;
    }

    @Override
    public Fragment getFragment() {
        return new EncomendasFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_encomendas;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // The two checks cover the user-level and the _GER variants of the view operation on
        // F_ENCOMENDA, and either one adds the entry.
        boolean O_USUARIO = Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS", "F_ENCOMENDA", menuFactory.getFuncionalidades());
        boolean O_GERENTE = Util.usuarioPossuiPermissao("O_VER_ENCOMENDAS_GER", "F_ENCOMENDA", menuFactory.getFuncionalidades());
        if (O_USUARIO || O_GERENTE)
            menuFactory.adicionaMenu(this);
    }

}
