/*
 * Dagger members injector that fills the activity's presenter field. injectMembers takes a
 * presenter from its provider on each call and hands it to the static injectPresenter, which only
 * assigns the field. The field is package-private rather than private, which is what lets this
 * class in the same package write to it.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelecionarHorarioAgendamentoActivity_MembersInjector implements MembersInjector<SelecionarHorarioAgendamentoActivity> {
  private final Provider<SelecionarHorarioAgendamentoPresenter> presenterProvider;

  public SelecionarHorarioAgendamentoActivity_MembersInjector(
      Provider<SelecionarHorarioAgendamentoPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelecionarHorarioAgendamentoActivity> create(
      Provider<SelecionarHorarioAgendamentoPresenter> presenterProvider) {
    return new SelecionarHorarioAgendamentoActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelecionarHorarioAgendamentoActivity instance) {
    // Each injection asks the provider again; with the unscoped module binding this yields a new
    // presenter.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelecionarHorarioAgendamentoActivity instance,
      SelecionarHorarioAgendamentoPresenter presenter) {
    instance.presenter = presenter;
  }
}
