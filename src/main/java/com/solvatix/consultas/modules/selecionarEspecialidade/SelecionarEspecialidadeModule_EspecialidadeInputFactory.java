/*
 * Factory that obtains the search input by calling the module's especialidadeInput method.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarEspecialidadeModule_EspecialidadeInputFactory implements Factory<SelecionarEspecialidadeInput> {
  private final SelecionarEspecialidadeModule module;

  public SelecionarEspecialidadeModule_EspecialidadeInputFactory(
      SelecionarEspecialidadeModule module) {
    this.module = module;
  }

  @Override
  public SelecionarEspecialidadeInput get() {
    // Delegates to the static helper so that both access paths share the same null check.
    return especialidadeInput(module);
  }

  public static SelecionarEspecialidadeModule_EspecialidadeInputFactory create(
      SelecionarEspecialidadeModule module) {
    return new SelecionarEspecialidadeModule_EspecialidadeInputFactory(module);
  }

  public static SelecionarEspecialidadeInput especialidadeInput(
      SelecionarEspecialidadeModule instance) {
    // Throws a NullPointerException with this message if the module method returns null, so
    // injection fails at once instead of leaving a null field.
    return Preconditions.checkNotNull(instance.especialidadeInput(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
