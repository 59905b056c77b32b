/*
 * Extends BaseAdapter.Delegate for Encomenda items with five actions, each receiving its Encomenda
 * (retirar, notificar, detalhe, editar, cancelar). estadoPesquisa returns a boolean state.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.adapters.BaseAdapter;
import br.com.galvodor.models.Encomenda;

/**
 * Delegate do módulo de encomendas
 */

public interface EncomendaDelegate extends BaseAdapter.Delegate<Encomenda> {

    void retirarEncomenda(Encomenda encomenda);
    void notificarEncomenda(Encomenda encomenda);
    void detalheEncomenda(Encomenda encomenda);
    void editarEncomenda(Encomenda encomenda);
    void cancelarEncomenda(Encomenda encomenda);
    boolean estadoPesquisa();
}
