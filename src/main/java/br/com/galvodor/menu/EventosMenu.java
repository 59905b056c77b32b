/*
 * Events group that, under the O_VER_EVENTO grant on F_EVENTOS, collects the calendar and history
 * entries as children. It registers itself only when at least one child joined.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class EventosMenu extends BaseMenu {

    private List<Menu> subMenus = new ArrayList<>();
    /**
     * Captured in addMenu; getNome reads it, so the label is only available after addMenu has run.
     */
    private ProdutoNomenclatura produtoNomenclatura;

    @Override
    public int getNome() {
        return produtoNomenclatura.agendaDoCondominio();
    }

    @Override
    public List<Menu> subMenus() {
        return subMenus;
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_menu_calendario;
    }

    @Override
    public boolean isConfig() {
        return false;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        this.produtoNomenclatura = menuFactory.produtoNomenclatura();
        if (Util.usuarioPossuiPermissao("O_VER_EVENTO", "F_EVENTOS", menuFactory.getFuncionalidades())) {
            //Calendario
            new CalendarioDeEventosMenu().addSubMenu(menuFactory, this);
            //Histórico de Eventos
            new HistoricoDeEventosMenu().addSubMenu(menuFactory, this);
            // When the group has a single child, BaseMenu's click routing opens that child
            // directly instead of expanding the group.
            if (!subMenus.isEmpty())
                menuFactory.adicionaMenu(this);
        }
    }
}
