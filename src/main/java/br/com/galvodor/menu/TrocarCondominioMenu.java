/*
 * Options entry for switching condominium, used when no contract is selected and the user belongs
 * to several companies. Its title comes from the product nomenclature stored in addMenu.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.NavigationService;

public class TrocarCondominioMenu extends BaseMenu {

    private ProdutoNomenclatura produtoNomenclatura;

    @Override
    public int getNome() {
        return this.produtoNomenclatura.trocarCondominio();
    }

    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        // This passes false, while the contract switch passes true to the same navigation method.
        NavigationService.getInstancia().irParaSelecaoMenuDrawer(menuClicked.activity(), false);
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // Stored before the visibility check; getNome reads it, so addMenu must run first.
        this.produtoNomenclatura = menuFactory.produtoNomenclatura();
        // The null check short-circuits before size(). For example, two companies and no contract
        // add the entry, while one company or a selected contract do not.
        if (menuFactory.getContrato() == null
                && menuFactory.getEmpresas() != null
                && menuFactory.getEmpresas().size() > 1) {
            menuFactory.adicionarControleOptionsMenus(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_trocar_unidade;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
