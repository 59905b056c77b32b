/*
 * Shows each service day as a header row with its weekday name and day of month. Both values are
 * computed from the day's date in the device's default time zone. The list passed to the
 * constructor is used as the adapter's own list.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;

import java.util.List;

import org.joda.time.DateTimeZone;

public class DiaDaSemanaAdapter extends BaseAdapter<DiaAtendimento> {

    public DiaDaSemanaAdapter(List<DiaAtendimento> itens) {
        super(itens);
    }

    @Override
    public BaseViewHolder<DiaAtendimento> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getViewLayout(parent, R.layout.layout_agendamentos_header));
    }

    private static class ViewHolder extends BaseViewHolder<DiaAtendimento> {

        private final TextView adapterAgendamentoDiaDaSemana = findViewById(R.id.layout_agendamento_dia_da_semana);
        private final TextView adapterAgendamentoDiaDoMes = findViewById(R.id.layout_agendamento_dia_do_mes);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(DiaAtendimento atendimento) {

            String nomeDiaDaSemana = GCJodaTimeUtil.nomeDiaDaSemana(getContext(), atendimento.getDataDiaDaSemana(), DateTimeZone.getDefault());
            // The day-of-month text uses the pattern held in the gc_data_format_dia_mes string
            // resource, so changing the format means changing that resource rather than this code.
            String diaDoMes = GCJodaTimeUtil.dataParaString(atendimento.getDataDiaDaSemana(), DateTimeZone.getDefault(), getString(R.string.gc_data_format_dia_mes));

            adapterAgendamentoDiaDaSemana.setText(nomeDiaDaSemana);
            adapterAgendamentoDiaDoMes.setText(diaDoMes);
        }
    }
}
