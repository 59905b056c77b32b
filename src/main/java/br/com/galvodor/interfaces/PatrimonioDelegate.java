/*
 * Extends BaseAdapter.Delegate for Patrimonio with edit, delete and a separate confirmarExlusao
 * step, each taking the item.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.models.Patrimonio;

public interface PatrimonioDelegate extends BaseAdapter.Delegate<Patrimonio> {

    void editarPatrimonio(Patrimonio patrimonio);
    void excluirPatrimonio(Patrimonio patrimonio);
    void confirmarExlusao(Patrimonio patrimonio);
}
