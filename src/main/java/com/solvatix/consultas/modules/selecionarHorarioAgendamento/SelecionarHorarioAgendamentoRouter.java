/*
 * Navigation contract: the presenter binds itself first, then each slot the user selects is
 * forwarded here.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.entity.HorarioAtendimento;

public interface SelecionarHorarioAgendamentoRouter {
    void bindPresenter(SelecionarHorarioAgendamentoPresenter presenterImpl);

    void horarioSelecionado(HorarioAtendimento horarioAtendimento);
}
