/*
 * Shows the empty appointment-history state from a fixed layout inflated when the view is built.
 * dismiss and show only switch visibility between GONE and VISIBLE and never change the content,
 * so they can be called any number of times.
 */
package com.solvatix.consultas.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvatix.consultas.R;

public class HistoricoAgendamentoVasioLayout extends ConstraintLayout {

    public HistoricoAgendamentoVasioLayout(Context context) {
        super(context);
        init();
    }

    public HistoricoAgendamentoVasioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HistoricoAgendamentoVasioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.gc_historico_agendamento_vasio, this);
    }

    public void dismiss() {
        this.setVisibility(GONE);
    }

    public void show() {
        this.setVisibility(VISIBLE);
    }
}
