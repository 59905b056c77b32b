/*
 * Screen contract for the time-slot picker, a list view of DiaAtendimento items.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.view.ListGCView;

public interface SelecionarHorarioAgendamentoView extends ListGCView<DiaAtendimento> {
}
