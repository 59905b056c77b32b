/*
 * Gatehouse group, shown only when the factory has a current contract. addMenu builds a separate
 * instance and lets the visit lookup and access release children add themselves to it. It
 * registers that instance only if it received at least one child.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;

import java.util.ArrayList;
import java.util.List;

public class PortariaMenu extends BaseMenu {

    private List<Menu> subMenus = new ArrayList<>();

    @Override
    public List<Menu> subMenus() {
        return this.subMenus;
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        if (menuFactory.getContrato() != null) {
            final PortariaMenu portariaMenu = new PortariaMenu();
            new ConsultaVisitaMenu().addSubMenu(menuFactory, portariaMenu);
            new LiberacaoAcessoMenu().addSubMenu(menuFactory,portariaMenu);

            // The children append to the new instance's list rather than this one's, so emptiness
            // is checked there. With no child, the group is left out.
            if (!portariaMenu.subMenus.isEmpty()) {
                menuFactory.adicionaMenu(portariaMenu);
            }
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_portaria;
    }

    @Override
    public int getNome() {
        return R.string.title_section_portaria;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
