/*
 * Factory that builds the presenter through the module's especialidadePresenter method, passing it
 * an interactor taken from the injected provider.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class SelecionarEspecialidadeModule_EspecialidadePresenterFactory implements Factory<SelecionarEspecialidadePresenter> {
  private final SelecionarEspecialidadeModule module;

  // Kept as a provider so that an interactor is created only when get is called, one for each
  // presenter.
  private final Provider<SelecionarEspecialidadeInteractor> interactorProvider;

  public SelecionarEspecialidadeModule_EspecialidadePresenterFactory(
      SelecionarEspecialidadeModule module,
      Provider<SelecionarEspecialidadeInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SelecionarEspecialidadePresenter get() {
    // Each call yields a new interactor and, through the module, a new presenter with a new
    // router.
    return especialidadePresenter(module, interactorProvider.get());
  }

  public static SelecionarEspecialidadeModule_EspecialidadePresenterFactory create(
      SelecionarEspecialidadeModule module,
      Provider<SelecionarEspecialidadeInteractor> interactorProvider) {
    return new SelecionarEspecialidadeModule_EspecialidadePresenterFactory(module, interactorProvider);
  }

  public static SelecionarEspecialidadePresenter especialidadePresenter(
      SelecionarEspecialidadeModule instance, SelecionarEspecialidadeInteractor interactor) {
    // A null return from the module method raises a NullPointerException with this message instead
    // of being injected.
    return Preconditions.checkNotNull(instance.especialidadePresenter(interactor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
