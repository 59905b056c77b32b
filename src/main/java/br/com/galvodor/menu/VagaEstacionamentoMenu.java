/*
 * Parking child of the unit group, which joins the parent only with the view permission on the
 * parking feature. It opens a new parking fragment on each selection.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.VagasEstacionamentoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class VagaEstacionamentoMenu extends BaseSubMenu{
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        boolean verVagasDeEstacionamento = Util.usuarioPossuiPermissao("O_VER_VAGA_ESTACIONAMENTO_CONTRATO",
                "F_VAGA_ESTACIONAMENTO",
                menuFactory.getFuncionalidades());

        // Without this permission, the unit group still shows its other children.
        if (verVagasDeEstacionamento) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public Fragment getFragment() {
        return new VagasEstacionamentoFragment();
    }

    @Override
    public int getNome() {
        return R.string.title_section_vaga_estacionamento;
    }
}
