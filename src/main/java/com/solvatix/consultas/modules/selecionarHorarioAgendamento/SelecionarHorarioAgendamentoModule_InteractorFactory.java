/*
 * Dagger factory for the interactor binding. Each get takes a RetrofitService from its provider
 * and calls the module's interactor method through the static helper. Because that method is not
 * marked @Nullable, the helper rejects a null return with the message shown. create only wraps the
 * constructor.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SelecionarHorarioAgendamentoModule_InteractorFactory implements Factory<SelecionarHorarioAgendamentoInteractor> {
  private final SelecionarHorarioAgendamentoModule module;

  private final Provider<RetrofitService> retrofitServiceProvider;

  public SelecionarHorarioAgendamentoModule_InteractorFactory(
      SelecionarHorarioAgendamentoModule module,
      Provider<RetrofitService> retrofitServiceProvider) {
    this.module = module;
    this.retrofitServiceProvider = retrofitServiceProvider;
  }

  @Override
  public SelecionarHorarioAgendamentoInteractor get() {
    // The RetrofitService is fetched on each get rather than once at construction.
    return interactor(module, retrofitServiceProvider.get());
  }

  public static SelecionarHorarioAgendamentoModule_InteractorFactory create(
      SelecionarHorarioAgendamentoModule module,
      Provider<RetrofitService> retrofitServiceProvider) {
    return new SelecionarHorarioAgendamentoModule_InteractorFactory(module, retrofitServiceProvider);
  }

  public static SelecionarHorarioAgendamentoInteractor interactor(
      SelecionarHorarioAgendamentoModule instance, RetrofitService retrofitService) {
    return Preconditions.checkNotNull(instance.interactor(retrofitService), "Cannot return null from a non-@Nullable @Provides method");
  }
}
