/*
 * Shows one schedule's details. On creation it sets up the toolbar, looks up its views and binds
 * itself to the injected presenter, which fills the screen through the view methods and receives
 * the button clicks. A progress layout is shown at start and dismissed by esconderCarregando. The
 * presenter is disposed when the screen is destroyed.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.ui.view.CustomWebView;
import com.solvatix.consultas.ui.view.GCAgendamentoLayout;
import com.solvatix.consultas.ui.view.ProgressBarLayout;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class GCDetalhesAgendamentoActivity extends Hilt_GCDetalhesAgendamentoActivity implements DetalhesAgendamentoView {

    /**
     * Set by injection before bindView uses it; package-private so the members injector can assign
     * it.
     */
    @Inject
    DetalhesAgendamentoPresenter presenter;
    private ProgressBarLayout progressBarLayout;
    private View detalhesDoAgendamentContainer;
    private GCAgendamentoLayout agendamentoLayout;
    private View observaoLayout;
    private CustomWebView observaoAgendamento;
    private Button botaoEntrarVideoconferencia;
    private Button botaoCancelarAgendamento;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view lookups come before bindView so the fields the presenter's calls touch
        // are already set.
        setContentView(R.layout.activity_group_consultas_agendamento_detalhes);
        configuraToolbar();
        findViews();
        presenter.bindView(this);
        // Shown after binding; stays until esconderCarregando dismisses it.
        progressBarLayout.show();
    }

    private void findViews() {
        progressBarLayout = findViewById(R.id.activity_gc_detalhes_agendamento_progress_layout);
        detalhesDoAgendamentContainer = findViewById(R.id.activity_gc_detalhes_agendamento_container);
        agendamentoLayout = findViewById(R.id.activity_gc_detalhes_agendamento_layout);
        observaoLayout = findViewById(R.id.activity_gc_detalhes_agendamento_detalhes_observacao_layout);
        botaoCancelarAgendamento = findViewById(R.id.activity_gc_detalhes_agendamento_botao_cancelar);
        observaoAgendamento = findViewById(R.id.activity_gc_detalhes_agendamento_observacao);
        botaoEntrarVideoconferencia = findViewById(R.id.activity_group_agendamento_detalhes_botao_entrar_videoconferencia);
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportToolBar = getSupportActionBar();
        if (supportToolBar != null) {
            supportToolBar.setTitle(getString(R.string.gc_agendamento_detalhes));
            supportToolBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in configuraToolbar, simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void mostrarCarregando() {

    }

    @Override
    public void addResultado(GCAgendamento resultado) {

    }

    @Override
    public void esconderCarregando() {
        progressBarLayout.dismiss();
    }

    @Override
    public AppCompatActivity activity() {
        return this;
    }

    @Override
    public void mostrarDadosDoAgendamento(GCAgendamento agendamento) {
        // The details container becomes visible only once data arrives.
        detalhesDoAgendamentContainer.setVisibility(View.VISIBLE);
        agendamentoLayout.bind(agendamento);
    }

    @Override
    public void mostrarObesercaoDoAgendamento(String observacao) {
        observaoLayout.setVisibility(View.VISIBLE);
        // The note is rendered as HTML, not plain text.
        observaoAgendamento.setHtmlText(observacao);
    }

    @Override
    public void ativarBotaoEntrarNaVideoconferencia() {
        // A coloured background plus a click listener marks the button as usable; each click asks
        // the presenter to open the call.
        botaoEntrarVideoconferencia.setBackground(ContextCompat.getDrawable(this, R.drawable.gc_botao_cor_actionbar));
        botaoEntrarVideoconferencia.setVisibility(View.VISIBLE);
        botaoEntrarVideoconferencia.setOnClickListener(view -> {
            presenter.acessarVideoconferencia();
        });
    }

    @Override
    public void esconderBotaoEntrarNaVideoconferencia() {
        // Hiding keeps the button visible but grey and removes its listener, so it shows as
        // disabled instead of disappearing.
        botaoEntrarVideoconferencia.setBackground(ContextCompat.getDrawable(this, R.drawable.gc_botao_cinza));
        botaoEntrarVideoconferencia.setVisibility(View.VISIBLE);
        botaoEntrarVideoconferencia.setOnClickListener(null);
    }

    @Override
    public void mostrarBotaoCancelarAgendamento() {
        botaoCancelarAgendamento.setVisibility(View.VISIBLE);
        // Each click asks the presenter to cancel; the background is left unchanged.
        botaoCancelarAgendamento.setOnClickListener(view -> {
            presenter.cancelarAgendamento();
        });
    }

    @Override
    public void esconderBotaoCancelarAgendamento() {
        // Same as for the video button: grey, still visible, clicks ignored.
        botaoCancelarAgendamento.setBackground(ContextCompat.getDrawable(this, R.drawable.gc_botao_cinza));
        botaoCancelarAgendamento.setVisibility(View.VISIBLE);
        botaoCancelarAgendamento.setOnClickListener(null);
    }
}
