/*
 * Contract between the confirm screen, its router and its interactor. It also extends the checkbox
 * change listener, so the activity can register the presenter directly on the terms checkbox.
 * agendamento receives the built appointment and agendamentoCriado the saved one.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.presenter.Presenter;

public interface NovoAgendamentoPresenter extends Presenter<NovoAgendamentoView>, CompoundButton.OnCheckedChangeListener {

    void agendamento(GCAgendamento gcAgendamento);

    void salvarAgendamento(String observacao);

    void agendamentoCriado(GCAgendamento gcAgendamento);

    void onActivityCreated(Intent intent);

    AppCompatActivity activity();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void verTermosDeUso();

}
