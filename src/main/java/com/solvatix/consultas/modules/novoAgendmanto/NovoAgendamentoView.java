/*
 * View contract for the new-appointment screen: besides the GCView calls for GCAgendamento, it
 * enables or disables the confirm button, shows an appointment's details and exposes its activity.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.view.GCView;

public interface NovoAgendamentoView extends GCView<GCAgendamento> {
    void ativarBotaoConfirmarAgendamento();

    void desativarBotaoConfirmarAgendamento();

    void informacoesDoAgendamento(GCAgendamento agendamento);

    AppCompatActivity activity();
}
