/*
 * Overrides only the four contact labels. The menu and toolbar entries for each target share one
 * resource, so each pair always shows the same text. Everything else is the condominium default.
 */
package br.com.galvodor.nomenclutura.produto;

import br.com.galvodor.R;

public class NeighbrsNomenclatura extends CondominioNomenclatura {

    @Override
    public int menuFaleComAdministradora() {
        return R.string.nomenclatura_neigbrs_atendimento;
    }

    @Override
    public int menuFaleComCondomino() {
        return R.string.nomenclatura_neigbrs_fale_com_condominio;
    }

    @Override
    public int toolbarFaleComAdimistradora() {
        return R.string.nomenclatura_neigbrs_atendimento;
    }

    @Override
    public int toolbarFaleComCondomino() {
        return R.string.nomenclatura_neigbrs_fale_com_condominio;
    }
}
