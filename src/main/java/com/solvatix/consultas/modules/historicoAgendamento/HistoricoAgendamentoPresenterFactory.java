/*
 * Assembles a presenter with its own interactor, RetrofitService and router, then binds it to the
 * view and sets its status before returning it.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.service.RetrofitService;

public class HistoricoAgendamentoPresenterFactory {

    public HistoricoAgendamentoPresenter agendamentoPresenter(
        HistoricoAgendamentoView agendamentoView, GCStatusAgendamento status) {

        HistoricoAgendamentoInteractor agendamentoInteractor = new HistoricoAgendamentoInteractor(
            new RetrofitService());
        HistoricoAgendamentoRouter agendamentoRouter = new HistoricoAgendamentoRouterImpl();

        HistoricoAgendamentoPresenterImpl agendamentoPresenter = new HistoricoAgendamentoPresenterImpl(
            agendamentoInteractor, agendamentoRouter);
        // bindView also binds the router, so the router has its view before any selection happens.
        agendamentoPresenter.bindView(agendamentoView);
        // The status is set here, so the caller can call carregarAgendamentos on the returned
        // presenter straight away.
        agendamentoPresenter.carregarPorTipo(status);

        return agendamentoPresenter;
    }
}
