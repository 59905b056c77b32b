package com.solvatix.consultas.modules.detalhesAgendamento;

import dagger.Module;
import dagger.Provides;

/**
 * Each provision creates a new presenter and router around the injected interactor.
 */
@Module
public class DetalhesAgendamentoModule {

    @Provides
    public DetalhesAgendamentoPresenter agendamentoPresenter(DetalhesAgendamentoInteractor interactor) {
        return new DetalhesAgendamentoPresenterImpl(new DetalhesAgendamentoRouterImpl(), interactor);
    }
}
