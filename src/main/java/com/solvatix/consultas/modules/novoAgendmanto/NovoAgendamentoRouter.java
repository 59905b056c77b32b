/*
 * Navigation and dialog contract for the confirm screen; extending CalendarEventUtil.Delegate
 * makes the router the receiver of calendar event callbacks as well.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.content.Intent;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.ui.util.CalendarEventUtil;

public interface NovoAgendamentoRouter extends CalendarEventUtil.Delegate {

    void bindPresenter(NovoAgendamentoPresenter agendamentoPresenter);

    void onActivityCreated(Intent intent);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void verTermosDeUso();

    void agendamentoCriado(GCAgendamento gcAgendamento);
}
