/*
 * Dagger factory that builds a DetalhesAgendamentoInteractor from a RetrofitService provider. Each
 * get asks the provider for a service and passes it to newInstance. Because newInstance always
 * calls the constructor, every get returns a new interactor.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetalhesAgendamentoInteractor_Factory implements Factory<DetalhesAgendamentoInteractor> {
  private final Provider<RetrofitService> serviceProvider;

  public DetalhesAgendamentoInteractor_Factory(Provider<RetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DetalhesAgendamentoInteractor get() {
    return newInstance(serviceProvider.get());
  }

  public static DetalhesAgendamentoInteractor_Factory create(
      Provider<RetrofitService> serviceProvider) {
    return new DetalhesAgendamentoInteractor_Factory(serviceProvider);
  }

  public static DetalhesAgendamentoInteractor newInstance(RetrofitService service) {
    return new DetalhesAgendamentoInteractor(service);
  }
}
