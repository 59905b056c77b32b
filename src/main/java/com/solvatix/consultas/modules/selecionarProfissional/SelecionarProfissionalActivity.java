/*
 * Lets the user pick a specialty, then shows the professionals for it in a paged, pull-to-refresh
 * list whose taps go to the presenter. On first creation it launches the specialty picker at once.
 * The returned specialty updates the search field, is stored, and starts a fresh query through the
 * presenter, which calls back setResultado, addResultado and the loading and empty-list methods.
 * The chosen specialty survives recreation through the saved-instance bundle. An OK result from
 * the time-slot screen (request code 1) closes this screen. Cancelling before any specialty is
 * chosen also closes it.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.modules.selecionarEspecialidade.SelecionarEspecialidadeActivity;
import com.solvatix.consultas.ui.adapter.ProfissionalAdapter;
import com.solvatix.consultas.ui.view.ProgressBarLayout;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class SelecionarProfissionalActivity extends Hilt_SelecionarProfissionalActivity implements SwipeRefreshLayout.OnRefreshListener, SelecionarProfissionalView {

    /**
     * This differs from request code 1, which the router uses for the time-slot screen, so
     * onActivityResult can tell the two results apart.
     */
    private static final int CODIGO_SELECAO_ESPECIALIDADE = 1001;

    // =================== DEPENDENCIAS ===============================
    private Especialidade especialidade;
    /**
     * Hilt sets this through the generated base class; it is ready once super.onCreate has
     * returned.
     */
    @Inject
    SelecionarProfissionalPresenter presenter;

    //===================== Componente =================================
    private ProfissionalAdapter profissionalAdapter;
    private SwipeRefreshLayout refreshList;
    private TextView buscaRapidaTextView;
    private ProgressBarLayout progressBarLayout;
    private View listaVasiaLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profissionais);

        // The view must be bound before any presenter call, because the presenter and its router
        // use it for callbacks and to start activities.
        presenter.bindView(this);

        configuraToolbar();
        findViews();
        configurarAdapter();
        configurarRefresh();
        // Opens the specialty picker on the first create only. On recreation the chosen specialty
        // is restored, and a picker still on top delivers its result to this instance.
        if (savedInstanceState == null) {
            selecionaUmaEspecionalidade();
        } else {
            // The value may be null, because onSaveInstanceState skips a missing specialty.
            // listarPofissionaisPelaEspecialidade then does nothing, and the list stays empty
            // until a specialty is picked.
            Especialidade salva = savedInstanceState.getParcelable("ESPECIALIDADE_KEY");
            listarPofissionaisPelaEspecialidade(salva);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Skipped while no specialty is chosen, so a restore then reads null.
        if (especialidade != null) {
            outState.putParcelable("ESPECIALIDADE_KEY", especialidade);
        }
    }

    private void configurarAdapter() {
        profissionalAdapter = new ProfissionalAdapter(presenter);
        RecyclerView recyclerView = findViewById(R.id.activity_especialistas_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(profissionalAdapter);
    }

    private void findViews() {
        View buscaRapidaLayout = findViewById(R.id.layout_busca_rapida_selecionar_text_input_layout);
        buscaRapidaTextView = findViewById(R.id.layout_busca_rapida_selecionar_edit_text);
        listaVasiaLayout = findViewById(R.id.activity_especialistas_lista_vasia);
        progressBarLayout = findViewById(R.id.activity_especialistas_progress_bar_layout);

        // Tapping the search field reopens the picker to change the filter.
        buscaRapidaLayout.setOnClickListener((View v) -> selecionaUmaEspecionalidade());
    }

    private void configurarRefresh() {
        refreshList = findViewById(R.id.activity_especialistas_refresh_layout);
        refreshList.setOnRefreshListener(this);
        refreshList.setRefreshing(false);
        refreshList.setColorSchemeResources(R.color.gc_accent_color);
    }

    private void selecionaUmaEspecionalidade() {
        startActivityForResult(new Intent(this, SelecionarEspecialidadeActivity.class), CODIGO_SELECAO_ESPECIALIDADE);
    }

    @Override
    protected void onDestroy() {
        // Releases the interactor, through the presenter, before teardown.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one SelecionarProfissionalRouterImpl uses for the time-slot
        // screen, and an OK result from it closes this screen as well. Other OK results with data
        // go to validaRetornoDeEspecialidade, which checks the request code again.
        if (resultCode == RESULT_OK && requestCode == 1){
            finish();
        }else if(resultCode == RESULT_OK && data != null) {
            validaRetornoDeEspecialidade(data, requestCode);
        }

        // A cancel from any child closes the screen only while no specialty has been chosen, for
        // example backing out of the picker opened at startup. Once a specialty is set, the
        // current list stays.
        if (resultCode == RESULT_CANCELED) {
            if (especialidade == null) {
                finish();
            }
        }

    }

    private void validaRetornoDeEspecialidade(@NonNull Intent data, int requestCode) {
        // OK results from other request codes, or without the extra, are ignored.
        if (requestCode == CODIGO_SELECAO_ESPECIALIDADE && data.hasExtra("ESPECIALIDADE_KEY")) {
            Especialidade especialidade = data.getParcelableExtra("ESPECIALIDADE_KEY");
            listarPofissionaisPelaEspecialidade(especialidade);
        }
    }

    private void listarPofissionaisPelaEspecialidade(Especialidade especialidade) {
        // A null specialty leaves the stored specialty, the list and the indicators untouched.
        if (especialidade != null) {
            buscaRapidaTextView.setText(getString(R.string.gc_especialidade, especialidade.getNomeEspecialidade()));
            // Stored before the query so that onRefresh and onSaveInstanceState use the new
            // specialty.
            this.especialidade = especialidade;
            presenter.listarProfissionaisPorEspecialidade(especialidade);
            // The old items are cleared and the full progress bar shows until the presenter's
            // postRequest calls esconderCarregando.
            profissionalAdapter.setItems(Collections.emptyList());
            progressBarLayout.show();
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.gc_agendar_consulta));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Re-queries with the stored specialty; the presenter resets paging first, so the first
        // page comes back through setResultado.
        presenter.listarProfissionaisPorEspecialidade(especialidade);
    }

    @Override
    public void setResultado(List<Profissional> resultado) {
        // Replaces the whole list, while addResultado appends later pages.
        profissionalAdapter.setItems(resultado);
    }

    @Override
    public void mostrarAvisoListaVazia() {
        listaVasiaLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void esconderAvisoListaVazia() {
        listaVasiaLayout.setVisibility(View.GONE);
    }

    @Override
    public void addResultado(List<Profissional> resultado) {
        profissionalAdapter.addItems(resultado);
    }

    @Override
    public void mostrarCarregando() {
        // Only the swipe spinner is shown here; the full progress bar is shown only when a new
        // specialty is queried.
        refreshList.setRefreshing(true);
    }

    @Override
    public void esconderCarregando() {
        // Hides both indicators, because a load may have started from either a new specialty or a
        // swipe.
        progressBarLayout.dismiss();
        refreshList.setRefreshing(false);
    }

    @Override
    public AppCompatActivity activity() {
        // Gives the presenter and router this screen as the Context and as the launcher for
        // startActivityForResult.
        return this;
    }
}
