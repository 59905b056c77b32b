/*
 * Dagger members injector that sets the activity's presenter field from a provider. injectMembers
 * resolves the provider on every call and passes the value to the static injectPresenter, which
 * writes the field directly. For that reason the field cannot be private.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarProfissionalActivity_MembersInjector implements MembersInjector<SelecionarProfissionalActivity> {
  private final Provider<SelecionarProfissionalPresenter> presenterProvider;

  public SelecionarProfissionalActivity_MembersInjector(
      Provider<SelecionarProfissionalPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelecionarProfissionalActivity> create(
      Provider<SelecionarProfissionalPresenter> presenterProvider) {
    return new SelecionarProfissionalActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelecionarProfissionalActivity instance) {
    // The provider is asked once per injection.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(SelecionarProfissionalActivity instance,
      SelecionarProfissionalPresenter presenter) {
    instance.presenter = presenter;
  }
}
