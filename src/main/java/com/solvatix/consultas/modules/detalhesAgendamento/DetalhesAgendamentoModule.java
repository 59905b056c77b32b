/*
 * Hilt module, installed in the activity component, that builds the details presenter from a new
 * router implementation and the injected interactor.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public class DetalhesAgendamentoModule {

    @Provides
    public DetalhesAgendamentoPresenter agendamentoPresenter(DetalhesAgendamentoInteractor interactor) {
        // The presenter's constructor binds itself to the interactor, so no separate setPresenter
        // call is needed here.
        return new DetalhesAgendamentoPresenterImpl(new DetalhesAgendamentoRouterImpl(), interactor);
    }
}
