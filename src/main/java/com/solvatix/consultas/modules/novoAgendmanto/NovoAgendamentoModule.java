package com.solvatix.consultas.modules.novoAgendmanto;

import dagger.Module;
import dagger.Provides;

@Module
public class NovoAgendamentoModule {

	/**
	 * Unscoped, so each injection builds a new interactor, router and presenter. The router is
	 * created here rather than injected.
	 */
	@Provides
	NovoAgendamentoPresenter agendamentoPresenter(NovoAgendamentoInteractorImpl interactor) {
		return new NovoAgendamentoPresenterImpl(interactor, new NovoAgendamentoRouterImpl());
	}
}
