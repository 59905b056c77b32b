/*
 * Lists service days for a professional, one row per day drawn by AgendamentoDiaDaSemanaLayout.
 * The day list passed in is kept as the adapter's own list. The time-slot delegate is only
 * forwarded to each row's layout.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;
import com.solvatix.consultas.ui.view.AgendamentoDiaDaSemanaLayout;

import java.util.List;

public class ProfissionalAtendimentosAdapter extends BaseAdapter<DiaAtendimento> {

    private final Delegate<HorarioAtendimento> delegate;

    public ProfissionalAtendimentosAdapter(Delegate<HorarioAtendimento> delegate, List<DiaAtendimento> items) {
        super(items);
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<DiaAtendimento> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProfissionalAtendimentosViewHolder(getViewLayout(parent, R.layout.adapter_agendamento_dia_da_semana));
    }

    private class ProfissionalAtendimentosViewHolder extends BaseViewHolder<DiaAtendimento> {

        private final AgendamentoDiaDaSemanaLayout semanaLayout = findViewById(R.id.adapter_agendamento_dia_da_semana_layout);

        public ProfissionalAtendimentosViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DiaAtendimento data) {
            // prepear runs before bind on every bind, giving the layout the delegate and this
            // day's date before the day's data is drawn.
            semanaLayout.prepear(delegate, data.getDataDiaDaSemana());
            semanaLayout.bind(data);
        }
    }
}
