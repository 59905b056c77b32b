/*
 * Carries the professional and specialty that arrived in the presenter's activity intent forward
 * to the booking screen, together with the time slot the user picks. bindPresenter must run before
 * horarioSelecionado: it stores the presenter whose activity both reads the incoming intent and
 * launches the next screen, and it fills the two fields that horarioSelecionado copies into the
 * outgoing bundle.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import android.content.Intent;
import android.os.Bundle;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.modules.novoAgendmanto.NovoAgendamentoActivity;

public class SelecionarHorarioAgendamentoRouterImpl implements SelecionarHorarioAgendamentoRouter {

    private Profissional profissional;
    private Especialidade especialidade;
    /**
     * These must match the extra keys SelecionarProfissionalRouterImpl writes when it starts this
     * screen.
     */
    private static final String PROFISSIONAL_KEY= "PROFISSIONAL_KEY";
    private static final String ESPECIALIDADE_KEY = "ESPECIALIDADE_KEY";
    private SelecionarHorarioAgendamentoPresenter presenter;

    public SelecionarHorarioAgendamentoRouterImpl() {
    }

    /**
     * Salva o profissional e especioalidade que vierem na intent
     *
     * @param selecionarHorarioAgendamentoPresenter
     */
    @Override
    public void bindPresenter(SelecionarHorarioAgendamentoPresenter selecionarHorarioAgendamentoPresenter) {
        this.presenter = selecionarHorarioAgendamentoPresenter;

        Intent intent = selecionarHorarioAgendamentoPresenter.activity().getIntent();
        // Both extras are required; if either is missing, neither field is set and
        // horarioSelecionado passes them on as null.
        if (intent != null && intent.hasExtra(PROFISSIONAL_KEY) && intent.hasExtra(ESPECIALIDADE_KEY)) {
            this.profissional = intent.getParcelableExtra(PROFISSIONAL_KEY);
            this.especialidade = intent.getParcelableExtra(ESPECIALIDADE_KEY);
        }
    }

    @Override
    public void horarioSelecionado(HorarioAtendimento horarioAtendimento) {

        Intent intent = new Intent(presenter.activity(), NovoAgendamentoActivity.class);
        Bundle bundle = new Bundle();
        // The outgoing keys differ from the incoming ones, so the receiving activity must read
        // these exact strings.
        bundle.putParcelable("PROFISSIONAL_FINALIZAR_KEY", profissional);
        bundle.putParcelable("HORARIO_AGENDAMENTO_FINALIZAR_KEY", horarioAtendimento);
        bundle.putParcelable("ESPECIALIDADE_ATENDIMENTO_FINALIZAR_KEY", especialidade);
        intent.putExtras(bundle);

        // Result returns to the presenter's activity under request code
        // CODIGO_CRIAR_NOVO_AGENDAMENTO.
        presenter.activity().startActivityForResult(intent, SelecionarHorarioAgendamentoActivity.CODIGO_CRIAR_NOVO_AGENDAMENTO);
    }
}
