/*
 * Top-level group, labelled with R.string.informe_de_vendas, that holds InformeDeVendasMenu. It
 * appears only when the user has both the F_GIM feature and the O_LANCAR_GIM operation.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class LancamentosMenu extends BaseMenu {
    /**
     * Created when the field is set up, so subMenus never returns null, and repeated addMenu calls
     * on one instance keep adding to the same list.
     */
    private List<Menu> subMenus = new ArrayList<>();

    @Override
    public int getIcone() {
        return R.drawable.ic_lnr_store;
    }

    @Override
    public int getNome() {
        return R.string.informe_de_vendas;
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
        final boolean usuarioPossuiFuncionalidadeLancamento = Util.usuarioPossuiFuncionalidade("F_GIM", menuFactory.getFuncionalidades());
        final boolean usuarioPossuiPermissaoLancamento = Util.usuarioPossuiPermissao("O_LANCAR_GIM", "F_GIM", menuFactory.getFuncionalidades());

        // Both checks must pass, and if either fails neither the child nor the group is added.
        if (usuarioPossuiFuncionalidadeLancamento && usuarioPossuiPermissaoLancamento) {
            new InformeDeVendasMenu().addSubMenu(menuFactory, this);
            menuFactory.adicionaMenu(this);
        }
    }

}
