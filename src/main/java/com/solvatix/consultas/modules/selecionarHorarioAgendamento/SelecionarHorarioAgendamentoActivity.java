/*
 * Shows a professional's appointment slots for one specialty as swipeable pages of days. It reads
 * the professional and specialty from the launching Intent and binds itself as the presenter's
 * view. It then wires a ViewPager2 and a pager navigator to one shared adapter that also receives
 * the presenter, and asks the presenter to load the agenda. Each page of days built from the
 * result arrives through addResultado and is appended to that adapter. When a screen started with
 * CODIGO_CRIAR_NOVO_AGENDAMENTO returns RESULT_OK, this screen passes OK back to its own caller
 * and closes.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.DiaAtendimento;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.ui.adapter.HorariosAtendimentoViewPagerAdapter;
import com.solvatix.consultas.ui.view.ProfissionalLayout;
import com.solvatix.consultas.ui.view.ProgressBarLayout;
import com.solvatix.consultas.ui.view.ViewPagerNavigator;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Screen listing a professional's slots for one specialty, up to four days per page; the chosen
 * slot goes to the router through the presenter.
 */
@AndroidEntryPoint
public class SelecionarHorarioAgendamentoActivity extends Hilt_SelecionarHorarioAgendamentoActivity implements SelecionarHorarioAgendamentoView {
    /**
     * Request code checked in onActivityResult; only RESULT_OK returned with this code closes this
     * screen with RESULT_OK.
     */
    public static final int CODIGO_CRIAR_NOVO_AGENDAMENTO = 1;
    /**
     * Extra key for the Profissional parcelable; pegarArgumentos throws IllegalArgumentException
     * if this or ESPECIALIDADE_KEY is absent.
     */
    public static final String PROFISSIONAL_KEY = "PROFISSIONAL_KEY";
    public static final String ESPECIALIDADE_KEY = "ESPECIALIDADE_KEY";

    private ViewPager2 diasDeAtendimentoViewPager;
    private Profissional profissional;
    private Especialidade especialidade;
    private ProgressBarLayout progressBarLayout;
    private ViewPagerNavigator pagerNavigator;
    /**
     * The same adapter instance backs both the pager and the navigator, so a page appended by
     * addResultado shows up in both.
     */
    private HorariosAtendimentoViewPagerAdapter horarioAtendimentoFragmentAdapter;

    @Inject
    SelecionarHorarioAgendamentoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hilt injects presenter during super.onCreate, so every presenter call has to come after
        // this line.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecionar_horario_agendamento);
        // Bind before loading, because the presenter's callbacks and the helper it creates write
        // to this view.
        presenter.bindView(this);
        // Arguments are read before findVies, which binds profissional and especialidade into the
        // header layout, and before the load request uses them.
        pegarArgumentos();
        findVies();
        configuraToolbar();
        // The adapter must exist before the request starts, since result pages are appended to it.
        configurarAdapter();
        presenter.listarAgendaProfissional(profissional, especialidade);
    }

    private void findVies() {
        progressBarLayout = findViewById(R.id.activity_selecionar_horario_agendamento_progress_layout);
        ProfissionalLayout profissionalLayout = findViewById(R.id.activity_selecionar_horario_agendamento_profissional_layout);
        profissionalLayout.bind(profissional, especialidade);
    }

    private void configurarAdapter() {
        pagerNavigator = findViewById(R.id.activity_selecionar_horario_agendamento_pager_navigator);
        diasDeAtendimentoViewPager = findViewById(R.id.activity_profissional_view_pager_horarios);
        horarioAtendimentoFragmentAdapter = new HorariosAtendimentoViewPagerAdapter(presenter);
        diasDeAtendimentoViewPager.setAdapter(horarioAtendimentoFragmentAdapter);
        // Keeps one page on each side of the current one created.
        diasDeAtendimentoViewPager.setOffscreenPageLimit(1);
        pagerNavigator.setPagerAdapter(horarioAtendimentoFragmentAdapter);
        // The navigator's controls move this pager directly.
        pagerNavigator.setNavigatorListener(diasDeAtendimentoViewPager);
    }

    private void configuraToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is declared nullable, so title and up arrow are only set when it
        // returns a bar.
        if (actionBar != null) {
            actionBar.setTitle(R.string.gc_agendar_consulta);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy; presenter.dispose forwards to the interactor's dispose.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold; a cancelled return or any other request code leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == CODIGO_CRIAR_NOVO_AGENDAMENTO) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in configuraToolbar closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void pegarArgumentos() {
        final Intent intent = getIntent();
        // A null Intent fails the same way as a missing extra.
        if (intent == null || !intent.hasExtra(PROFISSIONAL_KEY) || !intent.hasExtra(ESPECIALIDADE_KEY)) {
            throw new IllegalArgumentException("É preciso informar o profissional");
        }

        profissional = intent.getParcelableExtra(PROFISSIONAL_KEY);
        especialidade = intent.getParcelableExtra(ESPECIALIDADE_KEY);
    }

    @Override
    public void addResultado(List<DiaAtendimento> resultado) {
        // Each call appends one page of up to four days; the navigator is shown once a page exists.
        horarioAtendimentoFragmentAdapter.addItem(resultado);
        pagerNavigator.show();
    }

    @Override
    public void setResultado(List<DiaAtendimento> resultado) {
        // Same effect as addResultado: the list is added as one more page rather than replacing
        // existing pages.
        horarioAtendimentoFragmentAdapter.addItem(resultado);
        pagerNavigator.show();
    }

    @Override
    public void mostrarCarregando() {
        progressBarLayout.show();
    }

    @Override
    public void esconderCarregando() {
        // Called from the presenter's postRequest; progressBarLayout is assigned in findVies,
        // which runs before the load starts.
        progressBarLayout.dismiss();
    }

    @Override
    public void mostrarAvisoListaVazia() {

    }

    @Override
    public void esconderAvisoListaVazia() {

    }

    @Override
    public AppCompatActivity activity() {
        // The presenter uses this as the Context for its error dialogs.
        return this;
    }
}
