/*
 * Builds the "Fale com" group by letting four contact submenus add themselves, each subject to its
 * own permission check, and then calls AtendimentoMenu. Whether and when the group registers with
 * the factory depends on the message permission and on whether the list ended up non-empty.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FaleComMenu extends BaseMenu {
    private List<Menu> subMenus;

    @Override
    public int getIcone() {
        return R.drawable.ic_speech_bubble;
    }

    @Override
    public int getNome() {
        return R.string.title_section_falecom;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public List<Menu> subMenus() {
        return subMenus;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        // The list is created on every call, so each addMenu run starts with no children, and the
        // addSubMenu calls below can add to it.
        subMenus = new ArrayList<>();

        boolean usuarioPossuiPermissao = Util.usuarioPossuiPermissao("O_ENVIAR_MENSAGEM", "F_MENSAGEM", menuFactory.getFuncionalidades());

        new FaleComCondominoMenu().addSubMenu(menuFactory, this);
        new FaleComSindicoMenu().addSubMenu(menuFactory, this);
        new FaleComPorteiroMenu().addSubMenu(menuFactory, this);
        new FaleComZeladorMenu().addSubMenu(menuFactory, this);

        AtendimentoMenu menu = new AtendimentoMenu();

        // With the permission or at least one child, the group is always registered, and
        // ehAtendimento only decides whether that happens before or after AtendimentoMenu's call.
        if (usuarioPossuiPermissao || !subMenus.isEmpty()) {
            if (menu.ehAtendimento()) {
                menuFactory.adicionaMenu(this);
                menu.addSubMenu(menuFactory, this);
            } else {
                menu.addSubMenu(menuFactory, this);
                menuFactory.adicionaMenu(this);
            }
        } else {
            // The list is empty at this point, so the group is registered only if
            // AtendimentoMenu's call added something to it.
            menu.addSubMenu(menuFactory, this);

            if (!subMenus.isEmpty()) {
                menuFactory.adicionaMenu(this);
            }
        }
    }
}
