/*
 * Displays one appointment: the professional card, the scheduled date and time, and the
 * cancellation date too when the appointment is cancelled or a no-show and has one. The layout is
 * inflated when the view is built, but the child views are looked up again at the start of each
 * bind. bind resets both date rows before deciding, so a view bound more than once never keeps the
 * cancellation row from an earlier appointment.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;

import org.joda.time.DateTimeZone;

public class GCAgendamentoLayout extends LinearLayoutCompat {

    private TextView dataAgendamentoTextView;
    private TextView dataCancelamentoTextView;
    private ProfissionalLayout profissionalLayout;
    private View dataAgendamentoTextViewLayout;
    private View dataCancelamentoLayout;

    public GCAgendamentoLayout(Context context) {
        super(context);
        init();
    }

    public GCAgendamentoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GCAgendamentoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_group_consultas_agendamento, this);
    }

    public void bind(GCAgendamento gcAgendamento) {
        findViews();

        profissionalLayout.bind(gcAgendamento.getProfissional(), gcAgendamento.getEspecialidade());

        // Reset step: the scheduled-date row is shown and the cancellation row hidden, unless the
        // check below turns it back on.
        dataAgendamentoTextViewLayout.setVisibility(VISIBLE);
        dataCancelamentoLayout.setVisibility(GONE);

        // Both dates are formatted in the device's default time zone with the same
        // day-month-year-hour pattern from resources.
        dataAgendamentoTextView.setText(GCJodaTimeUtil.dataParaString((gcAgendamento.getDataHoraAgendamento()), DateTimeZone.getDefault(),
                getResources().getString(R.string.gc_data_format_dia_mes_ano_hora)));

        if (mostrarDataCancelamento(gcAgendamento)) {
            dataCancelamentoLayout.setVisibility(View.VISIBLE);
            dataCancelamentoTextView.setText(GCJodaTimeUtil.dataParaString((gcAgendamento.getDataCancelamentoAgendamento()), DateTimeZone.getDefault(),
                    getResources().getString(R.string.gc_data_format_dia_mes_ano_hora)));
        }
    }

    private void findViews() {
        dataAgendamentoTextView = findViewById(R.id.layout_group_agendamento_data_atemedimento);
        dataCancelamentoLayout = findViewById(R.id.layout_group_agendamento_data_cancelamento_layout);
        dataAgendamentoTextViewLayout = findViewById(R.id.adapter_group_agendamento_data_atemedimento_layout);
        dataCancelamentoTextView = findViewById(R.id.layout_group_agendamento_data_cancelamento);
        profissionalLayout = findViewById(R.id.layout_profissial_layout);
    }

    /**
     * True only when a cancellation date exists and the status is CANCELADO_NO_PRAZO,
     * CANCELADO_FORA_DO_PRAZO or NO_SHOW. A date with any other status stays hidden, and these
     * statuses without a date show nothing.
     */
    private boolean mostrarDataCancelamento(GCAgendamento gcAgendamento) {
        return gcAgendamento.getDataCancelamentoAgendamento() != null && (gcAgendamento.getGCStatusAgendamento() == GCStatusAgendamento.CANCELADO_NO_PRAZO
                || gcAgendamento.getGCStatusAgendamento() == GCStatusAgendamento.CANCELADO_FORA_DO_PRAZO
                || gcAgendamento.getGCStatusAgendamento() == GCStatusAgendamento.NO_SHOW);
    }
}
