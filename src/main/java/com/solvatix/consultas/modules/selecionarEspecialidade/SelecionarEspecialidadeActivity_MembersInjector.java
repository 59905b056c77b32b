/*
 * Fills the activity's two @Inject fields: injectMembers takes a presenter and a search input from
 * their providers and assigns them through the static helpers.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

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
public final class SelecionarEspecialidadeActivity_MembersInjector implements MembersInjector<SelecionarEspecialidadeActivity> {
  // The providers are queried on every injectMembers call, so each injection receives whatever
  // instances the component supplies at that moment.
  private final Provider<SelecionarEspecialidadePresenter> presenterProvider;

  private final Provider<SelecionarEspecialidadeInput> especialidadeInputProvider;

  public SelecionarEspecialidadeActivity_MembersInjector(
      Provider<SelecionarEspecialidadePresenter> presenterProvider,
      Provider<SelecionarEspecialidadeInput> especialidadeInputProvider) {
    this.presenterProvider = presenterProvider;
    this.especialidadeInputProvider = especialidadeInputProvider;
  }

  public static MembersInjector<SelecionarEspecialidadeActivity> create(
      Provider<SelecionarEspecialidadePresenter> presenterProvider,
      Provider<SelecionarEspecialidadeInput> especialidadeInputProvider) {
    return new SelecionarEspecialidadeActivity_MembersInjector(presenterProvider, especialidadeInputProvider);
  }

  @Override
  public void injectMembers(SelecionarEspecialidadeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
    injectEspecialidadeInput(instance, especialidadeInputProvider.get());
  }

  // Writes the package-private field directly, which compiles because this class shares the
  // activity's package; the annotation records the target field's full name.
  @InjectedFieldSignature("com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity.presenter")
  public static void injectPresenter(SelecionarEspecialidadeActivity instance,
      SelecionarEspecialidadePresenter presenter) {
    instance.presenter = presenter;
  }

  // The same direct assignment for the input, on which the activity later calls setActivity in
  // onCreate.
  @InjectedFieldSignature("com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity.especialidadeInput")
  public static void injectEspecialidadeInput(SelecionarEspecialidadeActivity instance,
      SelecionarEspecialidadeInput especialidadeInput) {
    instance.especialidadeInput = especialidadeInput;
  }
}
