package com.solvatix.consultas.modules.novoAgendmanto;

import com.solvatix.consultas.data.service.RetrofitService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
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
public final class NovoAgendamentoInteractorImpl_Factory implements Factory<NovoAgendamentoInteractorImpl> {
  private final Provider<RetrofitService> serviceProvider;

  public NovoAgendamentoInteractorImpl_Factory(Provider<RetrofitService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NovoAgendamentoInteractorImpl get() {
    return newInstance(serviceProvider.get());
  }

  public static NovoAgendamentoInteractorImpl_Factory create(
      Provider<RetrofitService> serviceProvider) {
    return new NovoAgendamentoInteractorImpl_Factory(serviceProvider);
  }

  public static NovoAgendamentoInteractorImpl newInstance(RetrofitService service) {
    return new NovoAgendamentoInteractorImpl(service);
  }
}
