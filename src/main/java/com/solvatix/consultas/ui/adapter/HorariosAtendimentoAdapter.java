/*
 * Lists a day's time slots, showing the available or the unavailable layout according to each
 * slot's status, plus the slot time formatted with gc_hora_format. Tapping an available slot
 * combines the adapter's appointment date with the slot's time, stores the result on the slot and
 * posts the slot to the delegate.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.enums.StatusHorarioAtendimento;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;

import org.joda.time.DateTimeZone;

public class HorariosAtendimentoAdapter extends BaseAdapter<HorarioAtendimento> {

    private final Delegate<HorarioAtendimento> delegate;

    /**
     * Date of the day being booked, as a long, merged into the chosen slot's time when the slot is
     * tapped.
     */
    private final long dataDoAgendamento;

    public HorariosAtendimentoAdapter(Delegate<HorarioAtendimento> delegate, long dataDoAgendamento) {
        this.delegate = delegate;
        this.dataDoAgendamento = dataDoAgendamento;
    }

    @Override
    public BaseViewHolder<HorarioAtendimento> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorariosAtendimentoViewHolder(getViewLayout(parent, R.layout.adapter_agendamento_horario));
    }

    private class HorariosAtendimentoViewHolder extends BaseViewHolder<HorarioAtendimento> {

        private final TextView horarioTextView = findViewById(R.id.adapter_agendamento_horario);
        private final View horarioIndisponivelDisponivelLayout = findViewById(R.id.adapter_agendamento_horario_indisponivel);
        private final View horarioDisponivelLayout = findViewById(R.id.adapter_agendamento_horario_disponivel);

        public HorariosAtendimentoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(HorarioAtendimento horarioAtendimento) {

            // Both layouts are set on every bind because holders are reused: without this reset, a
            // row that last showed an available slot would keep that look for an unavailable one.
            horarioIndisponivelDisponivelLayout.setVisibility(View.VISIBLE);
            horarioDisponivelLayout.setVisibility(View.GONE);

            if (StatusHorarioAtendimento.DISPONIVEL.equals(horarioAtendimento.getStatus())) {
                horarioIndisponivelDisponivelLayout.setVisibility(View.GONE);
                horarioDisponivelLayout.setVisibility(View.VISIBLE);
            }

            // Only horarioDisponivelLayout listens, and it is GONE for unavailable slots, so only
            // available slots can be tapped.
            horarioDisponivelLayout.setOnClickListener(view -> {
                horarioAtendimento.setDataHoraAtendimento(GCJodaTimeUtil.dataHorariosMerge(dataDoAgendamento, horarioAtendimento.getDataHoraAtendimento()));
                delegate.post(horarioAtendimento);
            });

            String horarioFormatado = GCJodaTimeUtil.dataParaString(horarioAtendimento.getDataHoraAtendimento(), DateTimeZone.getDefault(), getString(R.string.gc_hora_format));
            horarioTextView.setText(horarioFormatado);
        }
    }
}
