/*
 * Support-request entry whose placement depends on the user's rights: it is top-level for users
 * who may answer requests and a child of the given parent for those who may only view them. Its
 * label comes from the profile nomenclature captured in addSubMenu, so getNome must run after
 * addSubMenu.
 */
package br.com.galvodor.menu;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.fragments.AtendimentoFragment;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.PerfilNomenclatura;
import br.com.galvodor.util.Util;

public class AtendimentoMenu extends BaseSubMenu {

    /**
     * Set in addSubMenu and read by ehAtendimento to choose between top-level and child placement.
     */
    private boolean temPermissaoResponderAtendimento;
    private PerfilNomenclatura perfilNomenclatura;

    public boolean ehAtendimento() {
        return temPermissaoResponderAtendimento;
    }

    @Override
    public int getNome() {
        return perfilNomenclatura.faleAtendimentoMenu();
    }

    @Override
    public void addSubMenu(MenuFactory menuFactory, Menu menu) {
        perfilNomenclatura = menuFactory.perfilNomenclatura();
        temPermissaoResponderAtendimento = Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", menuFactory.getFuncionalidades());
        boolean atendimento = Util.usuarioPossuiPermissao("O_VER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", menuFactory.getFuncionalidades());
        boolean fale_conosco = Util.usuarioPossuiPermissao("O_RESPONDER_SOLICITACAO_ATENDIMENTO", "F_ATENDIMENTO", menuFactory.getFuncionalidades());
        // For example, a user with only the view operation fails the answer check, so the entry
        // lands in menu.subMenus(). A user with neither operation is added nowhere.
        if (atendimento || fale_conosco) {
            // Who can answer gets a top-level menu; others see it as a sub-menu
            if (ehAtendimento()) {
                menuFactory.adicionaMenu(this);
            } else {
                menu.subMenus().add(this);
            }
        }
    }

    @Override
    public Fragment getFragment() {
        return new AtendimentoFragment();
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_atendimento;
    }
}
