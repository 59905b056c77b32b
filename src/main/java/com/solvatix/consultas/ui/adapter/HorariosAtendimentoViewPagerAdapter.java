/*
 * Pager adapter in which each page holds a list of service days: a header of those days and the
 * time slots for them. The header is bound at once. The slot view is bound 400 ms later on the
 * main thread, and only then is the page's loading indicator dismissed.
 */
package com.solvatix.consultas.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;
import com.solvatix.consultas.ui.view.AgendamentoDiasDaSemanaHeaderView;
import com.solvatix.consultas.ui.view.ProfissionalHorariosAtendimentosView;
import com.solvatix.consultas.ui.view.ProgressBarLayout;

import java.util.List;

public class HorariosAtendimentoViewPagerAdapter extends BaseAdapter<List<DiaAtendimento>> {

    /**
     * Delegate for time slots, not for pages; it is only passed on to each page's slot view.
     */
    private final Delegate<HorarioAtendimento> delegate;

    public HorariosAtendimentoViewPagerAdapter(Delegate<HorarioAtendimento> delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<List<DiaAtendimento>> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getViewLayout(parent, R.layout.fragment_horario_atendimentos));
    }

    private class ViewHolder extends BaseViewHolder<List<DiaAtendimento>> {

        private final ProgressBarLayout progressBarLayout = findViewById(R.id.fragment_horario_atendimentos_horarios_loading);
        private final AgendamentoDiasDaSemanaHeaderView headerView = findViewById(R.id.fragment_horario_atendimentos_header);
        private final ProfissionalHorariosAtendimentosView horarios = findViewById(R.id.fragment_horario_atendimentos_horarios);

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(List<DiaAtendimento> atendimentos) {
            headerView.bind(atendimentos);

            // Posted to the main looper, so the slot binding always runs on the UI thread after
            // bind returns, and the loading indicator stays visible until then.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                horarios.bind(delegate, atendimentos);
                progressBarLayout.dismiss();
            }, 400);
        }
    }
}
