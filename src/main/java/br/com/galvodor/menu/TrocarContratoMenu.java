/*
 * Options entry for switching unit, the mirror of the condominium switch. It appears only when a
 * contract is selected and more than one contract exists, and its title comes from the
 * nomenclature captured in addMenu.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.NavigationService;

public class TrocarContratoMenu extends BaseMenu {
    private ProdutoNomenclatura produtoNomenclatura;

    @Override
    public int getNome() {
        return this.produtoNomenclatura.trocarUnidade();
    }

    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        // This passes true, while the condominium switch calls the same method with false.
        NavigationService.getInstancia().irParaSelecaoMenuDrawer(menuClicked.activity(), true);
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        this.produtoNomenclatura = menuFactory.produtoNomenclatura();
        // Example: a selected contract among three shows the entry, and a single contract or no
        // current contract hides it. A null list stops the check before size() is called.
        if (menuFactory.getContrato() != null
                    && menuFactory.getContratos() != null
                    && menuFactory.getContratos().size() > 1) {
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
