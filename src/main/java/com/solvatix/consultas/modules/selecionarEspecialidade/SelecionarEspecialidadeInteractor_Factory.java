/*
 * Factory that builds a SelecionarEspecialidadeInteractor from a RetrofitService provider.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarEspecialidadeInteractor_Factory implements Factory<SelecionarEspecialidadeInteractor> {
  private final Provider<RetrofitService> retrofitServiceProvider;

  public SelecionarEspecialidadeInteractor_Factory(
      Provider<RetrofitService> retrofitServiceProvider) {
    this.retrofitServiceProvider = retrofitServiceProvider;
  }

  @Override
  public SelecionarEspecialidadeInteractor get() {
    // Resolves the provider on every call, so each get yields a new interactor and the service is
    // fetched only when one is actually built.
    return newInstance(retrofitServiceProvider.get());
  }

  public static SelecionarEspecialidadeInteractor_Factory create(
      Provider<RetrofitService> retrofitServiceProvider) {
    return new SelecionarEspecialidadeInteractor_Factory(retrofitServiceProvider);
  }

  // Static entry point for callers that already hold a RetrofitService and need no provider.
  public static SelecionarEspecialidadeInteractor newInstance(RetrofitService retrofitService) {
    return new SelecionarEspecialidadeInteractor(retrofitService);
  }
}
