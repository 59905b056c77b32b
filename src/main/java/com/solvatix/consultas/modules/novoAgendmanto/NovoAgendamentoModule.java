/*
 * Supplies the presenter for the activity, built with the injected interactor and a new router;
 * with no scope, each request yields a new presenter.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public class NovoAgendamentoModule {

	@Provides
	NovoAgendamentoPresenter agendamentoPresenter(NovoAgendamentoInteractorImpl interactor) {
		return new NovoAgendamentoPresenterImpl(interactor, new NovoAgendamentoRouterImpl());
	}
}
