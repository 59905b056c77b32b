/*
 * Contract the fragment and factory use to drive the history list. It combines list loading and
 * paging from ListPresenter, item selection as the adapter delegate, and change notifications as a
 * java.util.Observer.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.presenter.ListPresenter;
import com.solvatix.consultas.ui.adapter.BaseAdapter;

import java.util.Observer;

public interface HistoricoAgendamentoPresenter
    extends ListPresenter<GCAgendamento, HistoricoAgendamentoView>, BaseAdapter.Delegate<GCAgendamento>, Observer {

    void carregarAgendamentos();
    void recarregarAgendamentos();
    /**
     * Sets the status that later loads query for; it has to be called before the first load.
     */
    void carregarPorTipo(GCStatusAgendamento status);
}
