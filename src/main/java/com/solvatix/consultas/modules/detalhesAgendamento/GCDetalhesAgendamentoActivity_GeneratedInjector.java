/*
 * Declares the single method through which the Hilt component injects this activity's fields.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

public interface GCDetalhesAgendamentoActivity_GeneratedInjector {
  void injectGCDetalhesAgendamentoActivity(GCDetalhesAgendamentoActivity activity);
}
