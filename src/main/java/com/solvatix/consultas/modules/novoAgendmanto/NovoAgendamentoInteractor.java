/*
 * Abstract interactor tied to the appointment presenter, declaring the operation that submits a
 * new appointment.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.interactor.Interactor;

public abstract class NovoAgendamentoInteractor extends Interactor<NovoAgendamentoPresenter> {

    public abstract void novoAgendamento(GCAgendamento gcAgendamento);

}
