/*
 * Fills the details activity's presenter field from a provider when Dagger injects the activity.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link GCDetalhesAgendamentoActivity}.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GCDetalhesAgendamentoActivity_MembersInjector implements MembersInjector<GCDetalhesAgendamentoActivity> {
  private final Provider<DetalhesAgendamentoPresenter> presenterProvider;

  public GCDetalhesAgendamentoActivity_MembersInjector(
      Provider<DetalhesAgendamentoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GCDetalhesAgendamentoActivity> create(
      Provider<DetalhesAgendamentoPresenter> presenterProvider) {
    return new GCDetalhesAgendamentoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GCDetalhesAgendamentoActivity instance) {
    // Fetches a presenter from the provider at each injection; whether it is new or shared depends
    // on the provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(GCDetalhesAgendamentoActivity instance,
      DetalhesAgendamentoPresenter presenter) {
    // A direct field write, possible because presenter is package-private and this class is in the
    // same package.
    instance.presenter = presenter;
  }
}
