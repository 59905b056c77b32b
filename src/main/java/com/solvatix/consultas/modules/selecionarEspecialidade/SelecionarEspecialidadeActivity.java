/*
 * Shows a searchable, pull-to-refresh list of specialties and returns the chosen one to the caller
 * as an activity result. onCreate binds itself to the injected presenter and hands itself to the
 * search input, then wires the views and asks the presenter for the first list. The presenter
 * answers through the SelecionarEspecialidadeGCView methods below. It also serves as the
 * swipe-refresh listener and the adapter delegate, while the input object owns the toolbar
 * SearchView and forwards typed queries to the presenter. Leaving through the Up button yields
 * RESULT_CANCELED; a picked item is handled by the router.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.ui.adapter.EspecialidadesAdapter;
import com.solvatix.consultas.ui.view.ProgressBarLayout;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * <p>
 * Activity para seleção da especialidade
 * </p>
 *
 * @see SelecionarEspecialidadeGCView
 * @see AppCompatActivity
 */

@AndroidEntryPoint
public class SelecionarEspecialidadeActivity extends Hilt_SelecionarEspecialidadeActivity implements SelecionarEspecialidadeGCView {

    /**
     * Extra key under which the router stores the chosen Especialidade as a Parcelable in the
     * result Intent; callers read it back with this same constant.
     */
    public final static String ESPECIALIDADE_SELECIONADA_KEY = "ESPECIALIDADE_KEY";

    @Inject
    SelecionarEspecialidadePresenter presenter;

    @Inject
    SelecionarEspecialidadeInput especialidadeInput;

    private ProgressBarLayout activitySelecionarEspecialidadeProgress;
    private View activitySelecionarEspecialidadeListaVazia;
    private EspecialidadesAdapter especialidadesAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Order matters. The presenter must hold this view before listaEspecialidades calls
     * mostrarCarregando, and findViews must run before the refresh layout is configured.
     * setActivity must come before onCreateOptionsMenu, where the input calls getString on the
     * activity.
     */
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_selecionar_especialidade);
        this.presenter.bindView(this);
        this.especialidadeInput.setActivity(this);
        this.findViews();
        this.configurarRefresh();
        this.configurarAdapter();
        this.configuraToolbar();
        // Runs last, once every view that the presenter's callbacks touch has been found and
        // configured.
        this.presenter.listaEspecialidades();
    }

    /**
     * Encontra os componentes na activity
     */
    private void findViews() {
        this.refreshLayout = findViewById(R.id.activity_selecionar_especialidade_refresh_layout);
        this.activitySelecionarEspecialidadeProgress = findViewById(R.id.activity_selecionar_especialidade_warning_progress);
        this.activitySelecionarEspecialidadeListaVazia = findViewById(R.id.activity_selecionar_especialidade_warning);
    }

    /**
     * Configura o refresh das especialidades
     */
    private void configurarRefresh() {
        // On a swipe the presenter resets paging and reissues whichever listing or name search is
        // current.
        this.refreshLayout.setOnRefreshListener(presenter);
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.setColorSchemeResources(R.color.gc_accent_color);
    }

    /**
     * Configura a toolbar
     */
    private void configuraToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.gc_selecione_uma_especialidade));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }


    /**
     * Configura o adapter das especialidades
     */
    private void configurarAdapter() {
        // The presenter is passed to the adapter as its BaseAdapter.Delegate; its post method
        // sends a chosen specialty on to the router.
        this.especialidadesAdapter = new EspecialidadesAdapter(presenter);
        final RecyclerView recyclerView = findViewById(R.id.activity_selecionar_especialidade_recycler_view);
        recyclerView.setAdapter(especialidadesAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    protected void onDestroy() {
        // Lets the presenter dispose the interactor's pending work before the activity is torn
        // down.
        this.presenter.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.gc_menu_pesquisar, menu);
        // Hands the inflated menu to the input, which finds the search item and attaches its
        // listeners.
        this.especialidadeInput.configurarSearchView(menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation reports RESULT_CANCELED, so the caller receives no specialty.
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void mostrarAvisoListaVazia() {
        this.activitySelecionarEspecialidadeListaVazia.setVisibility(View.VISIBLE);
    }

    @Override
    public void esconderAvisoListaVazia() {
        this.activitySelecionarEspecialidadeListaVazia.setVisibility(View.GONE);
    }

    @Override
    public void addResultado(List<Especialidade> especialidades) {
        // Appends a further page to the adapter, whereas setResultado replaces its whole list.
        this.especialidadesAdapter.addItems(especialidades);
    }

    @Override
    public void setResultado(List<Especialidade> especialidadeList) {
        this.especialidadesAdapter.setItems(especialidadeList);
    }

    @Override
    public void mostrarCarregando() {
        // Hides the empty-list warning so it is never visible together with the progress overlay.
        this.esconderAvisoListaVazia();
        this.activitySelecionarEspecialidadeProgress.show();
    }

    @Override
    public void esconderCarregando() {
        this.activitySelecionarEspecialidadeProgress.dismiss();
        // Also stops the swipe spinner, so a load started by a pull-to-refresh ends with that
        // indicator cleared too.
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public AppCompatActivity activity() {
        // Gives the presenter and router the Android activity they need for dialogs, resources,
        // setResult and finish.
        return this;
    }
}
