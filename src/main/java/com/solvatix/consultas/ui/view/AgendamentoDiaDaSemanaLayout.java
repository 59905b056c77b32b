/*
 * Hosts one weekday's appointment slots in a vertical RecyclerView, inflated from a fixed layout
 * when the view is built. Callers must call prepear first, which creates the adapter with the
 * click delegate and the timestamp and attaches it. Only then can bind run, which just swaps the
 * adapter's items for the given day.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.ui.adapter.BaseAdapter;
import com.solvatix.consultas.ui.adapter.HorariosAtendimentoAdapter;

public class AgendamentoDiaDaSemanaLayout extends LinearLayout {

    /**
     * Created by prepear and null until then, so bind relies on prepear having run first.
     */
    private HorariosAtendimentoAdapter horariosAtendimentoAdapter;

    public AgendamentoDiaDaSemanaLayout(Context context) {
        super(context);
        init();
    }

    public AgendamentoDiaDaSemanaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgendamentoDiaDaSemanaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a fresh adapter on every call, replacing whatever the RecyclerView showed before,
     * items included.
     */
    public void prepear(BaseAdapter.Delegate<HorarioAtendimento> callback, Long dateTime) {
        this.horariosAtendimentoAdapter = new HorariosAtendimentoAdapter(callback,  dateTime);

        RecyclerView recyclerView = findViewById(R.id.adapter_agendamento_dia_da_semana_recycler_view_horario);
        recyclerView.setAdapter(this.horariosAtendimentoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    private void init() {
        inflate(getContext(), R.layout.layout_agendamento_dia_da_semana, this);
    }

    public void bind(DiaAtendimento diaAtendimento) {
        this.horariosAtendimentoAdapter.setItems(diaAtendimento.getHorariosAtendimento());
    }
}
