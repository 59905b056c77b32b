/*
 * Factory that builds SelecionarEspecialidadeInputImpl through its no-argument @Inject
 * constructor.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SelecionarEspecialidadeInputImpl_Factory implements Factory<SelecionarEspecialidadeInputImpl> {
  @Override
  public SelecionarEspecialidadeInputImpl get() {
    return newInstance();
  }

  public static SelecionarEspecialidadeInputImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelecionarEspecialidadeInputImpl newInstance() {
    return new SelecionarEspecialidadeInputImpl();
  }

  private static final class InstanceHolder {
    /**
     * The factory holds no state, so a single shared instance is created lazily by the
     * holder-class idiom on the first create call; get still returns a new input each time.
     */
    private static final SelecionarEspecialidadeInputImpl_Factory INSTANCE = new SelecionarEspecialidadeInputImpl_Factory();
  }
}
