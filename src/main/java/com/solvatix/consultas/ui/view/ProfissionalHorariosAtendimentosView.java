/*
 * Lays out a professional's appointment slots as a grid with one column per service day, using
 * full-size, weight-1 parameters once inflated. bind builds a new ProfissionalAtendimentosAdapter
 * from the days and the slot-click delegate on every call, and it also replaces the layout
 * manager. Calling it again therefore redraws the grid with the new column count.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.ui.adapter.BaseAdapter;
import com.solvatix.consultas.ui.adapter.ProfissionalAtendimentosAdapter;

import java.util.List;

public class ProfissionalHorariosAtendimentosView extends LinearLayout {

    public ProfissionalHorariosAtendimentosView(Context context) {
        super(context);
        init();
    }

    public ProfissionalHorariosAtendimentosView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfissionalHorariosAtendimentosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_profissional_horarios_atendimento, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1));
    }

    public void bind(BaseAdapter.Delegate<HorarioAtendimento> delegate, List<DiaAtendimento> diasAtendimentos) {
        RecyclerView recyclerView = findViewById(R.id.fragment_horarios_atendimento_recycler_horarios);
        // The span count equals the number of days, so five days give five columns; an empty list
        // gives zero, which GridLayoutManager rejects with an exception.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), diasAtendimentos.size()));
        recyclerView.setAdapter(new ProfissionalAtendimentosAdapter(delegate, diasAtendimentos));
    }
}
