/*
 * Opens GCDetalhesAgendamentoActivity for a chosen appointment, passing its id and the list's
 * status as extras. It takes the activity from the bound view, so bindView must run before
 * agendamentoSelecionado.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import android.content.Intent;
import android.os.Bundle;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.modules.detalhesAgendamento.GCDetalhesAgendamentoActivity;

public class HistoricoAgendamentoRouterImpl implements HistoricoAgendamentoRouter {

    private HistoricoAgendamentoView agendamentoView;

    @Override
    public void agendamentoSelecionado(GCAgendamento agendamento,
        GCStatusAgendamento status) {

        Intent intent = new Intent(this.agendamentoView.activity(), GCDetalhesAgendamentoActivity.class);
        Bundle bundle = new Bundle();
        // Extras are stored under these literal keys, and the receiving screen can only find them
        // under the identical strings.
        bundle.putString("GROUP_AGENTAMENTO_KEY", agendamento.getIdAgendamento());
        bundle.putParcelable("GC_STATUS_AGENDAMENTO_KEY", status);
        intent.putExtras(bundle);
        this.agendamentoView.activity().startActivity(intent);
    }

    @Override
    public void bindView(HistoricoAgendamentoView agendamentoView) {

        this.agendamentoView = agendamentoView;
    }
}
