/*
 * Group for the F_CHEGADA_SEGURA feature that hands itself to two child entries as their parent
 * and then registers itself with the factory.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ChegadaSeguraMenu extends BaseMenu {

    /**
     * Created together with the instance, so the list is never null. Unlike in BoletosMenu, it is
     * not reset when addMenu runs.
     */
    private List<Menu> subMenus = new ArrayList<>();

    @Override
    public List<Menu> subMenus() {
        return subMenus;
    }

    @Override
    public int getNome() {
        return R.string.chegada_segudara;
    }

    @Override
    public void addMenu(MenuFactory menuFactory) {
        boolean F_CHEGADA_SEGURA = Util.usuarioPossuiFuncionalidade("F_CHEGADA_SEGURA", menuFactory.getFuncionalidades());
        boolean O_CHEGADA_SEGURA = Util.usuarioPossuiPermissao("O_SOLICITAR_CHEGADA_SEGURA", "F_CHEGADA_SEGURA", menuFactory.getFuncionalidades());
        // Either the bare feature or the O_SOLICITAR_CHEGADA_SEGURA operation is enough. The group
        // registers itself whether or not the children added anything, and getFragment keeps the
        // inherited null.
        if (F_CHEGADA_SEGURA || O_CHEGADA_SEGURA) {
            new NovaChegadaSeguraMenu().addSubMenu(menuFactory, this);
            new HistoricoChegadaSeguraMenu().addSubMenu(menuFactory, this);
            menuFactory.adicionaMenu(this);
        }

    }

    @Override
    public int getIcone() {
        return R.drawable.ic_chegada_segura;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
