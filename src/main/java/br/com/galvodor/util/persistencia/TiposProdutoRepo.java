/*
 * Holds the list of product types and marks one as selected through a selecionado column. insert
 * replaces the whole set, and obterTipoProdutoSelecionado reads back the flagged row.
 */
package br.com.galvodor.util.persistencia;

import android.content.Context;

import br.com.galvodor.models.TipoProduto;

import java.util.List;

public class TiposProdutoRepo extends RepoBase<TipoProduto, Integer> {

    public TiposProdutoRepo(Context context) {
        super(context, TipoProduto.class);
    }

    public Boolean insert(TipoProduto[] tiposProdutos) {
        deleteAll();
        for (TipoProduto tipoProduto : tiposProdutos) {
            super.insertOrUpdate(tipoProduto);
        }
        return true;
    }

    /**
     * Every stored type is written back, with the flag true only for the matching id. An unknown
     * id leaves all types unselected.
     */
    public void selecionarTipoProduto(int idTipoProduto) {
        List<TipoProduto> tiposProduto = getAll();
        if (tiposProduto != null) {
            for (TipoProduto tipoProduto : tiposProduto) {
                tipoProduto.setSelecionado(tipoProduto.getIdProdutoTipo() == idTipoProduto);
                update(tipoProduto);
            }
        }
    }

    /**
     * Reads the first flagged id and reloads that type by primary key. No flagged row, or any
     * error, gives null.
     */
    public TipoProduto obterTipoProdutoSelecionado() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT idProdutoTipo FROM tipoProduto tp WHERE tp.selecionado = 1");
        try {
            List<String[]> resultados = getListArrayString(query);
            if (resultados != null && !resultados.isEmpty()) {
                return getById(Integer.valueOf(resultados.get(0)[0]));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
