/*
 * Lists appointments, with GCAgendamentoLayout drawing each one, and reports a tap on the row's
 * container to the delegate's post. The delegate is also given to the holder's base class, so the
 * holder is an inner class.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;
import com.solvatix.consultas.ui.view.GCAgendamentoLayout;

public class GCAgendamentosAdapter extends BaseAdapter<GCAgendamento> {

    private final Delegate<GCAgendamento> delegate;

    public GCAgendamentosAdapter(Delegate<GCAgendamento> delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<GCAgendamento> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupAgendamentoViewHolder(getViewLayout(parent, R.layout.adapter_group_consultas_agendamentos));
    }

    private class GroupAgendamentoViewHolder extends BaseViewHolder<GCAgendamento> {

        private final View layoutContainer = findViewById(R.id.adapter_group_consultas_layout_container);
        private final GCAgendamentoLayout agendamentoLayout = findViewById(R.id.adapter_group_consultas_agendamento_layout);

        public GroupAgendamentoViewHolder(View itemView) {
            super(itemView, delegate);
        }

        @Override
        public void bind(GCAgendamento agendamento) {
            agendamentoLayout.bind(agendamento);
            // Set on each bind so that, after recycling, a tap posts the appointment now bound to
            // this row.
            layoutContainer.setOnClickListener(view -> delegate.post(agendamento));
        }
    }
}
