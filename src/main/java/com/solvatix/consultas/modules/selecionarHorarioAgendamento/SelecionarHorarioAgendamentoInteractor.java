/*
 * Contract the presenter uses to request a professional's agenda for a specialty, register itself
 * for results and release pending work.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;

public interface SelecionarHorarioAgendamentoInteractor {
    void profissionalAgenda(Profissional profissional, Especialidade especialidade);

    void setPresenter(SelecionarHorarioAgendamentoPresenter presenterImpl);

    void dispose();
}
