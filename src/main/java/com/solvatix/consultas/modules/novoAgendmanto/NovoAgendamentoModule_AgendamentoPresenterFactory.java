package com.solvatix.consultas.modules.novoAgendmanto;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@Generated(
    value = "dagger.internal.codegen.ComponentProcessor",
    comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NovoAgendamentoModule_AgendamentoPresenterFactory implements Factory<NovoAgendamentoPresenter> {
  private final NovoAgendamentoModule module;

  private final Provider<NovoAgendamentoInteractorImpl> interactorProvider;

  public NovoAgendamentoModule_AgendamentoPresenterFactory(NovoAgendamentoModule module,
      Provider<NovoAgendamentoInteractorImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public NovoAgendamentoPresenter get() {
    return agendamentoPresenter(module, interactorProvider.get());
  }

  public static NovoAgendamentoModule_AgendamentoPresenterFactory create(
      NovoAgendamentoModule module,
      Provider<NovoAgendamentoInteractorImpl> interactorProvider) {
    return new NovoAgendamentoModule_AgendamentoPresenterFactory(module, interactorProvider);
  }

  public static NovoAgendamentoPresenter agendamentoPresenter(NovoAgendamentoModule instance,
      NovoAgendamentoInteractorImpl interactor) {
    return Preconditions.checkNotNull(instance.agendamentoPresenter(interactor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
