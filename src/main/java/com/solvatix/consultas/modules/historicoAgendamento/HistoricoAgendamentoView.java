/*
 * Binds the appointment entity to ListGCView and adds no methods of its own.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.view.ListGCView;

public interface HistoricoAgendamentoView extends ListGCView<GCAgendamento> {
}
