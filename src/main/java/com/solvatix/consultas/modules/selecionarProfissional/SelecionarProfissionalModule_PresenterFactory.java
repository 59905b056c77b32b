/*
 * Dagger factory for the module's presenter binding. get resolves the interactor provider, then
 * calls the module's presenter method through the static helper. Preconditions.checkNotNull makes
 * that helper throw a NullPointerException with the shown message if the module returns null,
 * because the binding is not marked @Nullable.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarProfissionalModule_PresenterFactory implements Factory<SelecionarProfissionalPresenter> {
  private final SelecionarProfissionalModule module;

  private final Provider<SelecionarProfissionalInteractor> interactorProvider;

  public SelecionarProfissionalModule_PresenterFactory(SelecionarProfissionalModule module,
      Provider<SelecionarProfissionalInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SelecionarProfissionalPresenter get() {
    // The provider is asked for an interactor on every get.
    return presenter(module, interactorProvider.get());
  }

  public static SelecionarProfissionalModule_PresenterFactory create(
      SelecionarProfissionalModule module,
      Provider<SelecionarProfissionalInteractor> interactorProvider) {
    return new SelecionarProfissionalModule_PresenterFactory(module, interactorProvider);
  }

  public static SelecionarProfissionalPresenter presenter(SelecionarProfissionalModule instance,
      SelecionarProfissionalInteractor interactor) {
    return Preconditions.checkNotNull(instance.presenter(interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
