/*
 * Fetches and cancels a single appointment through the Retrofit-built GCAgendamentoService and
 * relays the results to the details presenter. Both calls go through the base disposeRequest, so
 * they run off the main thread and deliver their results on it.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.service.GCAgendamentoService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.data.util.GCAgendamentosNotify;
import com.solvatix.consultas.interactor.Interactor;

import javax.inject.Inject;

public class DetalhesAgendamentoInteractor extends Interactor<DetalhesAgendamentoPresenter> {

    private final RetrofitService service;

    @Inject
    public DetalhesAgendamentoInteractor(RetrofitService service) {
        this.service = service;
    }

    public void obterAgendamento(String idAgendamento) {
        disposeRequest(service.build(GCAgendamentoService.class)
                .obterAgendamento(idAgendamento),
                (agendamento -> presenter.agendamento(agendamento))
        );
    }

    public void cancelarAgendamento(GCAgendamento agendamento) {
        disposeRequest(service.build(GCAgendamentoService.class)
                .cancelarAgendamento(agendamento.getIdAgendamento()),
                () -> {
                    presenter.agendamentoCancelado();
                    GCAgendamentosNotify.getInstance().notifyObservers();
                }
        );
    }
}
