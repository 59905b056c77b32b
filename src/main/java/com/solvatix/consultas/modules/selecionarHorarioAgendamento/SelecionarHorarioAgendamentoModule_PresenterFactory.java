/*
 * Dagger factory for the presenter binding. Each get takes an interactor from its provider and
 * calls the module's presenter method through the static helper. Because that method is not marked
 * @Nullable, the helper rejects a null return with the message shown. create only wraps the
 * constructor.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelecionarHorarioAgendamentoModule_PresenterFactory implements Factory<SelecionarHorarioAgendamentoPresenter> {
  private final SelecionarHorarioAgendamentoModule module;

  private final Provider<SelecionarHorarioAgendamentoInteractor> interactorProvider;

  public SelecionarHorarioAgendamentoModule_PresenterFactory(
      SelecionarHorarioAgendamentoModule module,
      Provider<SelecionarHorarioAgendamentoInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SelecionarHorarioAgendamentoPresenter get() {
    // The interactor provider is asked on each get; with the unscoped module, each presenter gets
    // its own interactor.
    return presenter(module, interactorProvider.get());
  }

  public static SelecionarHorarioAgendamentoModule_PresenterFactory create(
      SelecionarHorarioAgendamentoModule module,
      Provider<SelecionarHorarioAgendamentoInteractor> interactorProvider) {
    return new SelecionarHorarioAgendamentoModule_PresenterFactory(module, interactorProvider);
  }

  public static SelecionarHorarioAgendamentoPresenter presenter(
      SelecionarHorarioAgendamentoModule instance,
      SelecionarHorarioAgendamentoInteractor interactor) {
    return Preconditions.checkNotNull(instance.presenter(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
