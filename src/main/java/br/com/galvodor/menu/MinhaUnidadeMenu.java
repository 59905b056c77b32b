/*
 * Builds the unit group entry in the drawer. addMenu checks two permissions on the same feature.
 * For products other than the shopping and real-estate nomenclatures, it fills subMenus through
 * the residents, vehicles, parking and pet entries and then registers itself with the factory.
 * Each child's addSubMenu appends to the list returned by subMenus, so that list must exist before
 * the children run.
 */
package br.com.galvodor.menu;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.nomenclutura.produto.ImobiliariaNomenclatura;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.nomenclutura.produto.ShoppingNomenclatura;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MinhaUnidadeMenu extends BaseMenu {

    /**
     * Created with the object, so children can append to it during the first addMenu call.
     */
    private List<Menu> subMenus = new ArrayList<>();

    @Override
    public List<Menu> subMenus() {
        return this.subMenus;
    }

    @Override
    public void addMenu(final MenuFactory menuFactory) {
        final boolean gerenciarMinhaUnidade = Util.usuarioPossuiPermissao("O_GER_MINHA_UNIDADE",
                "F_MINHA_UNIDADE",
                menuFactory.getFuncionalidades());

        boolean minhaUnidade = Util.usuarioPossuiPermissao("O_VER_MINHA_UNIDADE",
                "F_MINHA_UNIDADE",
                menuFactory.getFuncionalidades());

        ProdutoNomenclatura produtoNomenclatura = menuFactory.produtoNomenclatura();
        // Either permission is enough; with neither, nothing is added and the list stays as it
        // was.
        if (gerenciarMinhaUnidade || minhaUnidade) {
            if(ehTipoCondominio(produtoNomenclatura)) {
                new MoradoresMenu().addSubMenu(menuFactory, this);
                new VeiculosMenu().addSubMenu(menuFactory, this);
                new VagaEstacionamentoMenu().addSubMenu(menuFactory, this);
                new PetMenu().addSubMenu(menuFactory, this);

                // The group is registered even when the parking entry declines, because the
                // residents, vehicles and pet children add themselves without any check.
                menuFactory.adicionaMenu(this);
            }
        }
    }

    /**
     * Any other nomenclature counts as a condominium, including null, since instanceof is false
     * for null.
     */
    private boolean ehTipoCondominio(ProdutoNomenclatura produtoNomenclatura) {
        return !(produtoNomenclatura instanceof ShoppingNomenclatura)
                && !(produtoNomenclatura instanceof ImobiliariaNomenclatura);
    }

    @Override
    public int getIcone() {
        return R.drawable.icon_menu_trocar_unidade;
    }

    @Override
    public int getNome() {
        return R.string.title_section_minha_unidade;
    }

    @Override
    public boolean isConfig() {
        return false;
    }
}
