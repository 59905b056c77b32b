/*
 * Navigation contract for the history list: bindView supplies the view whose activity opens the
 * details screen for a selected appointment.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;

public interface HistoricoAgendamentoRouter {

    void agendamentoSelecionado(GCAgendamento agendamento,
        GCStatusAgendamento status);

    void bindView(HistoricoAgendamentoView view);
}
