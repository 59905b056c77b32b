/*
 * Community group whose title comes from the product nomenclature. addMenu stores the
 * nomenclature, builds a fresh child list and lets five children add themselves by their own
 * rules. It registers the group only when the feature is enabled and at least one child joined.
 * getNome depends on addMenu having run first.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class NossoCondominioMenu extends BaseMenu {

    private List<Menu> subMenus;

    private ProdutoNomenclatura nomenclaturaProduto;

    @Override
    public int getNome() {
        return this.nomenclaturaProduto.nossoCondominio();
    }

    @Override
    public List<Menu> subMenus() {
        return this.subMenus;
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        this.nomenclaturaProduto = menuFactory.produtoNomenclatura();
        // A new list on each call drops children from an earlier build. It must also come before
        // the child calls, which append to it.
        this.subMenus = new ArrayList<>();
        new ComunicadoMenu().addSubMenu(menuFactory, this);
        new RedeSocialMenu().addSubMenu(menuFactory, this);
        new ClassificadosMenu().addSubMenu(menuFactory, this);
        new AchadosEPerdidosMenu().addSubMenu(menuFactory, this);
        new CaronaFacilMenu().addSubMenu(menuFactory, this);
        // Example: if the feature is present but every child declined, the list is empty and the
        // group stays hidden.
        if (Util.usuarioPossuiFuncionalidade("F_NOSSO_CONDOMINIO", menuFactory.getFuncionalidades())
                && !subMenus.isEmpty()) {
            menuFactory.adicionaMenu(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_condnews;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
