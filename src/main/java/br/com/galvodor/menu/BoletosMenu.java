/*
 * Charges group built from child entries that each decide for themselves whether to join. The
 * group registers itself only if at least one of them did.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.fragments.CobrancasFragment;
import br.com.galvodor.interfaces.Menu;

import java.util.ArrayList;
import java.util.List;

public class BoletosMenu extends BaseMenu {

    /**
     * This stays null until addMenu runs, so subMenus() and click routing rely on addMenu having
     * been called first.
     */
    private List<Menu> subMenus;

    @Override
    public List<Menu> subMenus() {
        return subMenus;
    }

    @Override
    public int getNome() {
        return R.string.title_section_cobrancas;
    }

    @Override
    public Fragment getFragment() {
        return CobrancasFragment.newInstance(SituacaoCobranca.COBRANCAS_A_VENCER);
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // A fresh list on each call keeps a repeated addMenu from piling up duplicate children.
        // The calls below fix the order of the children in the list.
        subMenus = new ArrayList<>();
        //Boletos Disponíveis
        new BoletosDisponiveisMenu().addSubMenu(menuFactory, this);
        //Validar Cobrança
        new ValidarCobranaMenu().addSubMenu(menuFactory, this);
        //Consumo
        new ConsumoMenu().addSubMenu(menuFactory, this);
        if (!subMenus.isEmpty())
            menuFactory.adicionaMenu(this);
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_cobranca;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
