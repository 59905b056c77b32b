/*
 * Entry point installed in the activity component; its one method lets that component fill the
 * @Inject fields of a SelecionarEspecialidadeActivity instance.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelecionarEspecialidadeActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SelecionarEspecialidadeActivity_GeneratedInjector {
  void injectSelecionarEspecialidadeActivity(
      SelecionarEspecialidadeActivity selecionarEspecialidadeActivity);
}
