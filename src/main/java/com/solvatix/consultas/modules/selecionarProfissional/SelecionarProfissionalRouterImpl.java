/*
 * Opens the time-slot screen for a chosen professional and specialty, using the view given through
 * setView as the launching activity.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import android.content.Intent;
import android.os.Bundle;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.modules.selecionarHorarioAgendamento.SelecionarHorarioAgendamentoActivity;

public class SelecionarProfissionalRouterImpl implements SelecionarProfissionalRouter {

    public SelecionarProfissionalView profissionalGCView;

    public SelecionarProfissionalRouterImpl() {
    }

    @Override
    public void setView(SelecionarProfissionalView listGCView) {
        this.profissionalGCView = listGCView;
    }

    @Override
    public void profissionalSelecionado(Especialidade especialidade, Profissional profissional) {
        Intent intent = new Intent(profissionalGCView.activity(), SelecionarHorarioAgendamentoActivity.class);
        Bundle bundle = new Bundle();
        // These keys must match the ones SelecionarHorarioAgendamentoRouterImpl reads from its
        // intent.
        bundle.putParcelable("PROFISSIONAL_KEY", profissional);
        bundle.putParcelable("ESPECIALIDADE_KEY", especialidade);
        intent.putExtras(bundle);
        // SelecionarProfissionalActivity checks request code 1 and closes itself when this screen
        // returns OK.
        profissionalGCView.activity().startActivityForResult(intent, 1);
    }
}
