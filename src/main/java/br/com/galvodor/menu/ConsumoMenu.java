/*
 * Child entry for consumption that opens ConsumoContainerFragment and uses its own icon instead of
 * the sub-menu default.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.ConsumoContainerFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class ConsumoMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.consumo;
    }

    @Override
    public Fragment getFragment() {
        return new ConsumoContainerFragment();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        boolean P_OPERACAO_VER_MEU_CONSUMO = Util.possuiPermissaoVerConsumo(menuFactory.getFuncionalidades());
        boolean fazeAPropriaLeitura = Util.possuiFuncionalidadeConsumo(menuFactory.getFuncionalidades());
        boolean P_OPERACAO_VER_GERENCIAR_CONSUMO = Util.possuiPermissaoVerGerenciarConsumo(menuFactory.getFuncionalidades());
        // Three separate Util checks are combined with OR: the own-consumption permission, the
        // consumption feature itself, or the view/manage permission. Any one of them adds the
        // entry, and all three are evaluated before the test.
        if (fazeAPropriaLeitura || P_OPERACAO_VER_GERENCIAR_CONSUMO || P_OPERACAO_VER_MEU_CONSUMO) {
            menu.subMenus().add(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_consumo;
    }
}
