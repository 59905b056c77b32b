/*
 * Child entry for charges that are due, opening CobrancasFragment with COBRANCAS_A_VENCER.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.fragments.CobrancasFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

public class BoletosDisponiveisMenu extends BaseSubMenu {
    @Override
    public int getNome() {
        return R.string.title_section_cobrancas;
    }

    @Override
    public Fragment getFragment() {
        return CobrancasFragment.newInstance(SituacaoCobranca.COBRANCAS_A_VENCER);
    }

    /**
     * Added when either of two grants holds: O_VER_COBRANCA_GER on F_GES_COBRANCA, or
     * O_VER_COBRANCA on F_VER_COBRANCA. Holding both still adds it only once.
     */
    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        if (Util.usuarioPossuiPermissao("O_VER_COBRANCA_GER", "F_GES_COBRANCA", menuFactory.getFuncionalidades())
                || Util.usuarioPossuiPermissao("O_VER_COBRANCA", "F_VER_COBRANCA", menuFactory.getFuncionalidades()))
            menu.subMenus().add(this);
    }

    /**
     * Overrides the sub-menu default icon with the charges icon.
     */
    @Override
    public int getIcone() {
        return R.drawable.icon_menu_cobranca;
    }
}
