/*
 * Sets the activity's presenter field from a provider. injectMembers asks the provider for an
 * instance at injection time and writes it straight into the package-visible field, which is why
 * that field cannot be private.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NovoAgendamentoActivity_MembersInjector implements MembersInjector<NovoAgendamentoActivity> {
  private final Provider<NovoAgendamentoPresenter> presenterProvider;

  public NovoAgendamentoActivity_MembersInjector(
      Provider<NovoAgendamentoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NovoAgendamentoActivity> create(
      Provider<NovoAgendamentoPresenter> presenterProvider) {
    return new NovoAgendamentoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NovoAgendamentoActivity instance) {
    // One get per injection; since the module binding has no scope, each activity instance
    // receives its own new presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  @InjectedFieldSignature("com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoActivity.presenter")
  public static void injectPresenter(NovoAgendamentoActivity instance,
      NovoAgendamentoPresenter presenter) {
    instance.presenter = presenter;
  }
}
