/*
 * Dagger factory for SelecionarProfissionalInteractor. get resolves the RetrofitService provider
 * and calls newInstance, which runs the @Inject constructor. create wraps a provider into a
 * factory, and every get builds a new interactor.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarProfissionalInteractor_Factory implements Factory<SelecionarProfissionalInteractor> {
  private final Provider<RetrofitService> retrofitServiceProvider;

  public SelecionarProfissionalInteractor_Factory(Provider<RetrofitService> retrofitServiceProvider) {
    this.retrofitServiceProvider = retrofitServiceProvider;
  }

  @Override
  public SelecionarProfissionalInteractor get() {
    // The dependency is resolved at call time, not when the factory is constructed.
    return newInstance(retrofitServiceProvider.get());
  }

  public static SelecionarProfissionalInteractor_Factory create(
      Provider<RetrofitService> retrofitServiceProvider) {
    return new SelecionarProfissionalInteractor_Factory(retrofitServiceProvider);
  }

  public static SelecionarProfissionalInteractor newInstance(RetrofitService retrofitService) {
    return new SelecionarProfissionalInteractor(retrofitService);
  }
}
