/*
 * Shows the header row of weekdays as a grid whose column count equals the number of days, so each
 * day gets one equal cell in a single row. The layout is inflated and given full-size, weight-1
 * parameters when the view is built, and bind sets a new adapter on each call.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.ui.adapter.DiaDaSemanaAdapter;

import java.util.List;

public class AgendamentoDiasDaSemanaHeaderView extends LinearLayout {

    public AgendamentoDiasDaSemanaHeaderView(Context context) {
        super(context);
        init();
    }

    public AgendamentoDiasDaSemanaHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AgendamentoDiasDaSemanaHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_agendamento_dias_da_semana_header, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1));
    }

    public void bind(List<DiaAtendimento> diasAtendimentos) {
        DiaDaSemanaAdapter diaDaSemanaAdapter = new DiaDaSemanaAdapter(diasAtendimentos);

        RecyclerView recyclerView = findViewById(R.id.layout_agendamento_dias_da_semana_header_recycler_view);
        // One column per day, so seven days give seven columns; an empty list gives a span count
        // of zero, which GridLayoutManager rejects with an exception.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), diasAtendimentos.size()));
        recyclerView.setAdapter(diaDaSemanaAdapter);
    }
}
