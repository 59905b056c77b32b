/*
 * Presenter contract for the slot screen: it inherits list callbacks typed to HorarioAtendimento
 * and this view, acts as the adapter's delegate for chosen slots, and adds the agenda request and
 * access to the host activity.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.presenter.ListPresenter;
import com.solvatix.consultas.ui.adapter.BaseAdapter;

public interface SelecionarHorarioAgendamentoPresenter
        extends ListPresenter<HorarioAtendimento, SelecionarHorarioAgendamentoView>, BaseAdapter.Delegate<HorarioAtendimento> {

    void listarAgendaProfissional(Profissional profissional, Especialidade especialidade);

    AppCompatActivity activity();
}
