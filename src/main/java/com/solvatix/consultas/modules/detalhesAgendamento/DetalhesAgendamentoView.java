/*
 * Contract the schedule-details presenter drives: it shows a loaded schedule and its note, turns
 * the video-call and cancel buttons on or off, and through activity() hands over the hosting
 * screen.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.view.GCView;

public interface DetalhesAgendamentoView extends GCView<GCAgendamento> {
    AppCompatActivity activity();

    void mostrarDadosDoAgendamento(GCAgendamento agendamento);

    void mostrarObesercaoDoAgendamento(String observacao);

    void ativarBotaoEntrarNaVideoconferencia();

    void esconderBotaoEntrarNaVideoconferencia();

    void mostrarBotaoCancelarAgendamento();

    void esconderBotaoCancelarAgendamento();
}
