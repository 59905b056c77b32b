/*
 * Hilt entry point installed in the activity component; its single method fills the activity's
 * @Inject fields, here the presenter, from that component.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SelecionarHorarioAgendamentoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SelecionarHorarioAgendamentoActivity_GeneratedInjector {
  void injectSelecionarHorarioAgendamentoActivity(
      SelecionarHorarioAgendamentoActivity selecionarHorarioAgendamentoActivity);
}
