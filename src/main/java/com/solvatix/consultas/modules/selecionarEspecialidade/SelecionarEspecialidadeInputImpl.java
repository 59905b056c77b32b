/*
 * Debounces typing in the toolbar SearchView and turns it into presenter calls on the activity.
 * configurarSearchView takes the SearchView from the menu and registers this object for its
 * events, so setActivity must already have run. Each text change restarts a 1500 ms Timer. When
 * the timer fires, the work is posted through a Handler that either searches by the current query
 * or, if the SearchView is no longer shown, reloads the full list. Detaching the SearchView ends
 * the search on the presenter.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.solvatix.consultas.R;

import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SelecionarEspecialidadeInputImpl implements SelecionarEspecialidadeInput {

    /**
     * Bound to the Looper of the thread that constructs this object, so posted work runs there and
     * not on the Timer thread.
     */
    private final Handler handlerPesquisa = new Handler();
    private SelecionarEspecialidadeActivity activity;
    private SearchView searchView;
    private Timer timerPesquisa;

    @Inject
    public SelecionarEspecialidadeInputImpl() {
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Example: typing 'a', 'ab' and 'abc' within 1.5 s cancels two timers, so only one search
        // runs, 1500 ms after the last keystroke.
        this.resetarTimer();
        final Timer timer = this.timerPesquisa;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                pesquisarEspecialidadesPorNome();
                timer.cancel();
            }
        }, 1500);
        return false;
    }

    private void pesquisarEspecialidadesPorNome() {
        this.handlerPesquisa.post(() -> {
            if (pesquisaAtiva()) {
                activity.presenter.pesquisarPorNome(searchView.getQuery().toString());
            } else {
                activity.presenter.listaEspecialidades();
            }
        });
    }

    /**
     * Indica se a pesquisa está ativa
     *
     * @return Um booleano indicando se a pesquisa está ativa
     */
    private boolean pesquisaAtiva() {
        return this.searchView != null && this.searchView.isShown();
    }

    /**
     * Reseta o timer
     */
    private void resetarTimer() {
        if (this.timerPesquisa != null) {
            this.timerPesquisa.cancel();
        }
        this.timerPesquisa = new Timer();
    }

    @Override
    public void setActivity(SelecionarEspecialidadeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        activity.presenter.pesquisaEncerrada();
    }

    @Override
    public void configurarSearchView(Menu menu) {
        final MenuItem item = menu.findItem(R.id.item_pesquisa);

        final CharSequence queryHint = activity.getString(R.string.gc_atendimento_pesquisar);
        this.searchView = (SearchView) item.getActionView();
        this.searchView.setQueryHint(queryHint.toString());
        this.searchView.setOnQueryTextListener(this);
        this.searchView.addOnAttachStateChangeListener(this);

    }
}
