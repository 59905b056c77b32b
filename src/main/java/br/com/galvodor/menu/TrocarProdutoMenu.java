/*
 * Product-type switch kept among the options menus only when more than one product type is
 * available. A click opens product selection for the current activity.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.util.NavigationService;

public class TrocarProdutoMenu extends BaseMenu {
    @Override
    public void onMenuClick(final Menu.OnItemMenuClicked menuClicked) {
        NavigationService.getInstancia().irParaSelecaoProdutoMenuDrawer(menuClicked.activity());
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        // Example: two types show the entry, while one type or a null list hide it. The null check
        // guards the size() call.
        if (menuFactory.getTiposProduto() != null
                && menuFactory.getTiposProduto().size() > 1) {
            menuFactory.adicionarControleOptionsMenus(this);
        }
    }

    @Override
    public int getIcone() {
        return R.drawable.ic_work;
    }

    @Override
    public int getNome() {
        return R.string.title_section_trocar_tipo_produto;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
