/*
 * Navigation for the details screen: it opens a videoconference with a given context, leaves after
 * a cancellation, and receives the presenter from bindView.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import android.content.Context;

import com.solvatix.consultas.data.entity.GCVideoconferencia;

public interface DetalhesAgendamentoRouter {
    void acessarVideoconferencia(GCVideoconferencia gcVideoconferencia, Context context);
    void agendamentoCancelado();
    void bindPresenter(DetalhesAgendamentoPresenter presenter);
}
