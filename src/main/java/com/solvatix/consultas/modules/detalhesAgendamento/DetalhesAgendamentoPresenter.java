/*
 * Contract for the appointment details screen. The view triggers loading, cancellation and
 * videoconference entry. The interactor calls back with the loaded appointment or with a completed
 * cancellation.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.presenter.Presenter;

public interface DetalhesAgendamentoPresenter extends Presenter<DetalhesAgendamentoView> {
    /**
     * Minutes before the start time from which joining the videoconference is allowed. It is
     * checked in tempoLimiteDeAcessoAVideoconferencia.
     */
    int LIMITE_MINUTOS_DISPONIVEL_ENTRAR_VIDEOCONFERENCIA = 5;

    AppCompatActivity activity();
    void acessarVideoconferencia();
    void obterAgendamento(String idAgendamento, GCStatusAgendamento status);
    void agendamento(GCAgendamento agendamento);
    void cancelarAgendamento();
    void agendamentoCancelado();
}
