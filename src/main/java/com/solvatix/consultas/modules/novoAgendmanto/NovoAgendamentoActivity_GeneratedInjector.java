/*
 * Declares the Hilt entry point, installed in the activity component, through which
 * NovoAgendamentoActivity receives its injected presenter.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = NovoAgendamentoActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface NovoAgendamentoActivity_GeneratedInjector {
  void injectNovoAgendamentoActivity(NovoAgendamentoActivity novoAgendamentoActivity);
}
