/*
 * Dagger factory that calls the module's agendamentoPresenter method, using an interactor taken
 * from its provider. Each get therefore builds a new presenter through the module. The static
 * helper rejects a null result by throwing a NullPointerException with the given message, because
 * the module method is not marked Nullable.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DetalhesAgendamentoModule_AgendamentoPresenterFactory implements Factory<DetalhesAgendamentoPresenter> {
  private final DetalhesAgendamentoModule module;

  private final Provider<DetalhesAgendamentoInteractor> interactorProvider;

  public DetalhesAgendamentoModule_AgendamentoPresenterFactory(DetalhesAgendamentoModule module,
      Provider<DetalhesAgendamentoInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DetalhesAgendamentoPresenter get() {
    return agendamentoPresenter(module, interactorProvider.get());
  }

  public static DetalhesAgendamentoModule_AgendamentoPresenterFactory create(
      DetalhesAgendamentoModule module,
      Provider<DetalhesAgendamentoInteractor> interactorProvider) {
    return new DetalhesAgendamentoModule_AgendamentoPresenterFactory(module, interactorProvider);
  }

  public static DetalhesAgendamentoPresenter agendamentoPresenter(
      DetalhesAgendamentoModule instance, DetalhesAgendamentoInteractor interactor) {
    return Preconditions.checkNotNull(instance.agendamentoPresenter(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
