/*
 * Hilt module installed in the activity component that builds this screen's chain: an interactor
 * from the shared RetrofitService, then a presenter over that interactor with a new router.
 * Neither method is scoped, so each injection gets new instances.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public class SelecionarHorarioAgendamentoModule {

    @Provides
    public SelecionarHorarioAgendamentoPresenter presenter(SelecionarHorarioAgendamentoInteractor interactor) {
        return new SelecionarHorarioAgendamentoPresenterImpl(interactor, new SelecionarHorarioAgendamentoRouterImpl());
    }

    @Provides
    public SelecionarHorarioAgendamentoInteractor interactor(RetrofitService retrofitService) {
        return new SelecionarHorarioAgendamentoInteractorImpl(retrofitService);
    }
}
