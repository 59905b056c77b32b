/*
 * Screen for entering daily sales and return amounts for one period and a chosen billing item,
 * then saving them. On creation a second listener receives the list of billing items. The first
 * item is selected and its saved movements are requested. Each movement result arrives in
 * resultado, which rebuilds one row per day where the period and the item's validity dates
 * overlap. It also takes a snapshot, used to ask about unsaved edits before leaving or switching
 * item. Editing is disabled after the period's limit date or without the launch permission, and
 * when the configuration requires totals, typed totals must match the computed ones to two
 * decimals.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.MovimentosAdapter;
import br.com.galvodor.callback.MovimentoCallback;
import br.com.galvodor.controllers.LancamentoController;
import br.com.galvodor.controllers.MovimentoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.InformeDeVendasErroResponse;
import br.com.galvodor.models.Competencia;
import br.com.galvodor.models.ConfiguracaoGIM;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosMovimento;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Lancamento;
import br.com.galvodor.models.Movimento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DoubleParse;
import br.com.galvodor.util.MoedaTextWatcher;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class CompetenciaActivity extends ActivityTecladoListener implements MovimentosAdapter.MovimentoDelegate, UiControllerListener<Movimento> {

    /**
     * Hour of day written into every day calendar, so that dates from different sources share the
     * same hour before before/after comparisons. Only the hour field is replaced; minutes, seconds
     * and milliseconds keep their values.
     */
    public static final int HORA_PADRAO = 10;
    /**
     * UTC time zone used for every calendar here, so day, month and year are read on UTC day
     * boundaries rather than the device's zone.
     */
    public static final TimeZone TIME_ZONE = DateTimeZone.UTC.toTimeZone();
    /**
     * True when the limit date has passed or the user lacks the launch permission; it hides saving
     * and skips the unsaved-changes prompt.
     */
    private boolean apenasVisualizarOsDados;
    private View informeDeVendasLabelsContainer;
    private View lancamentoInputTextLayoutContainer;
    private LinearLayout containerListaVazia;
    private View conteudoDoFormulario;
    private RecyclerView recyclerViewValoresLancamento;
    private TextView descricaoFiltro;
    private MovimentoController movimentoController;
    private List<Movimento> movimentos;
    private MovimentosAdapter movimentosAdapter;
    private Locale locale;
    private TextView valorTotal;
    private EditText textImpuValorTotalDeDevolucao;
    private EditText textImpuValorTotalDeVenda;
    private EditText textImpuValorTotal;
    private View layoutInformacoesTotais;
    private double totalDeVendaInformado;
    private double totalDeDevolucao;
    /**
     * Field-by-field copy of the rows as last built from server data; dadosForamAlterados compares
     * the current rows against it.
     */
    private List<Movimento> listaBackup = new ArrayList<>();
    /**
     * Summed sales minus summed returns, computed in calcularValorTotal and checked against the
     * typed overall total.
     */
    private double calculoFinalDeVenda;
    private LancamentoController lancamentoController;
    private View layoutCarregando;
    private ConfiguracaoGIM configuracaoGIM;
    private Competencia competencia;
    private View selecaoDeCompetenciaContainer;
    private View containerSalvarMovimentos;
    private TextView dataLimiteParaLancamento;
    private Contrato contrato;
    private List<Lancamento> lancamentos;
    private Lancamento lancamento;
    /**
     * Set by salvarDados and read in resultado: when true, a successful save reopens the billing
     * item picker; resultado then resets it to false.
     */
    private boolean selecaoDeObjetoDeFaturamento;
    private TextView valorTotalDeVendas;
    private TextView valorTotalDeDevolucao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: controllers exist before any request; locale is read before
        // findViews attaches the currency watchers; views are found before pegarArgs builds the
        // list and hides the save bar; pegarArgs sets competencia before configuraToolbar reads
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_competencia);

        lancamentoController = new LancamentoController(new LancamentosControllerListener());
        lancamentoController.inicializar();
        movimentoController = new MovimentoController(this);
        movimentoController.inicializar();

        locale = Util.obterLocaleEmpresa(this);
        contrato = Armazenamento.obterContrato(this);

        inicializarListenerDoTeclado();
        findViews();
        pegarArgs();

        configuraToolbar();
        selecionarLancamento();
    }

    @Override
    public void onBackPressed() {
        // With no edits the screen closes directly; otherwise the shared prompt decides between
        // saving and closing without saving.
        if (!dadosForamAlterados()){
            finish();
        } else {
            validacaoAoSairDaTela(false);
        }

    }

    private void selecionarLancamento() {
        // Tapping the selector goes through the same unsaved-changes check as back navigation, but
        // ends in the picker instead of finishing.
        selecaoDeCompetenciaContainer.setOnClickListener((v) -> {
            validacaoAoSairDaTela(true);
        });
    }

    private void validacaoAoSairDaTela(final boolean trocandoObjFaturamento) {
        // The prompt appears only when there are edits and the screen is editable. "Yes" saves
        // with the flag passed in, so a successful save either reopens the picker or, when the
        // flag is false, leaves the screen open. "No" discards edits by opening the picker or
        // finishing.
        if (dadosForamAlterados() && !apenasVisualizarOsDados) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.aviso));
            builder.setMessage(R.string.mensagem_troca_de_objeto_faturamento);
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.sim, (dialog, which) -> {
                salvarDados(trocandoObjFaturamento);
            }).setNegativeButton(R.string.nao, (dialog, which) -> {
                dialog.dismiss();
                if (trocandoObjFaturamento) {
                    selecionarObjetoDeFaturamento();
                } else {
                    finish();
                }
            }).show();
        } else {
            selecionarObjetoDeFaturamento();
        }
    }

    private void selecionarObjetoDeFaturamento() {
        // The chosen item comes back through onActivityResult under the extra key
        // "ITEM_SELECIONADO_EXTRA_KEY".
        new ListaSelecaoItemSimplesService(this, R.string.objetos_de_faturamento, lancamentos).startActivityForResult();
    }

    private void findViews() {
        this.informeDeVendasLabelsContainer = findViewById(R.id.informeDeVendasLabelsContainer);
        this.lancamentoInputTextLayoutContainer = findViewById(R.id.lancamentoInputTextLayoutContainer);
        containerListaVazia = findViewById(R.id.containerListaVazia);

        ((TextInputLayout) findViewById(R.id.textInputLayoutValorTotalDeVenda)).setHint(getString(R.string.total_de_venda, "").replace(":", ""));
        ((TextInputLayout) findViewById(R.id.textInputLayoutValorTotalDeDevolucao)).setHint(getString(R.string.total_de_devolucao, "").replace(":", ""));
        ((TextInputLayout) findViewById(R.id.textInputLayoutValorTotal)).setHint(getString(R.string.total, "").replace(":", ""));


        this.textImpuValorTotalDeVenda = findViewById(R.id.textImpuValorTotalDeVenda);
        this.textImpuValorTotalDeDevolucao = findViewById(R.id.textImpuValorTotalDeDevolucao);
        this.textImpuValorTotal = findViewById(R.id.textImpuValorTotal);

        // Currency watchers use the company locale, which onCreate sets before calling this
        // method.
        new MoedaTextWatcher(textImpuValorTotal, locale);
        new MoedaTextWatcher(textImpuValorTotalDeVenda, locale);
        new MoedaTextWatcher(textImpuValorTotalDeDevolucao, locale);

        this.movimentos = new ArrayList<>();
        this.descricaoFiltro = findViewById(R.id.descricaoFiltro);
        this.layoutInformacoesTotais = findViewById(R.id.layoutInformacoesTotais);
        this.selecaoDeCompetenciaContainer = findViewById(R.id.selecaoDeCompetenciaContainer);
        this.conteudoDoFormulario = findViewById(R.id.conteudoDoFormulario);
        this.layoutCarregando = findViewById(R.id.layoutCarregando);
        this.dataLimiteParaLancamento = findViewById(R.id.dataLimiteParaLancamento);
        this.valorTotalDeDevolucao = findViewById(R.id.totalDevolucao);
        this.containerSalvarMovimentos = findViewById(R.id.containerSalvarMovimentos);
        this.valorTotalDeVendas = findViewById(R.id.totalVendas);
        this.valorTotal = findViewById(R.id.valorTotal);

        findViewById(R.id.concluirLancamento).setOnClickListener(v -> {
            proximaPagina();
        });

        findViewById(R.id.cancelarLancamento).setOnClickListener(v -> {
            // Cancel reloads the item's movements from the server; resultado rebuilds the rows and
            // snapshot from them, dropping local edits.
            post(null);
        });
    }

    private void pegarArgs() {
        Intent intent = getIntent();
        // Without the period extra, no adapter is built and no item list is requested. The
        // configuration extra is read alongside it, and configuraRecyclerView dereferences it.
        if (intent != null && intent.hasExtra("COMPETENCIA_SELECIONADO")) {
            competencia = intent.getParcelableExtra("COMPETENCIA_SELECIONADO");
            configuracaoGIM = intent.getParcelableExtra("CONFIGURACAO_GIM");

            configuraRecyclerView();
            lancamentoController.listarFaturamento(competencia.getIDGIMCompetencia());
        }
    }

    /**
     * Later of the two start dates. For a period starting on the 1st and validity starting on the
     * 3rd, the 3rd is returned.
     */
    private Date getDataInicio(Date inicioCompetencia, Date inicioVigencia) {
        return inicioCompetencia.before(inicioVigencia) ? inicioVigencia : inicioCompetencia;
    }

    private Date getDataFim(Date fimCompetencia, Date fimVigencia) {
        // Earlier of the two end dates. Equal dates return the validity end, which is the same
        // instant.
        return !(fimCompetencia.before(fimVigencia)) ? fimVigencia : fimCompetencia;
    }

    private void configurarListaDeMovimentos(List<Movimento> movimentosPreenchidos) {
        // Both lists are emptied before the early return, so a missing period or item leaves an
        // empty list and an empty snapshot, and dadosForamAlterados then reports no change.
        movimentos.clear();
        listaBackup.clear();
        movimentosAdapter.setItems(movimentos);
        if (competencia == null || lancamento == null) {
            return;
        }
        // Calendários com o horário fixado em HORA_PADRAO
        Calendar calendarioInicioCompetencia = Calendar.getInstance(TIME_ZONE);
        calendarioInicioCompetencia.setTimeInMillis(competencia.getDataInicio());
        calendarioInicioCompetencia.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);
        Date inicioCompetencia = calendarioInicioCompetencia.getTime();

        Calendar calendarioInicioVigencia = Calendar.getInstance(TIME_ZONE);
        calendarioInicioVigencia.setTimeInMillis(lancamento.getDataVigenciaInicio());
        calendarioInicioVigencia.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);
        Date inicioVigencia = calendarioInicioVigencia.getTime();

        Calendar calendarioFimCompetencia = Calendar.getInstance(TIME_ZONE);
        calendarioFimCompetencia.setTimeInMillis(competencia.getDataFim());
        calendarioFimCompetencia.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);
        Date fimCompetencia = calendarioFimCompetencia.getTime();

        Calendar calendarioFimVigencia = Calendar.getInstance(TIME_ZONE);
        calendarioFimVigencia.setTimeInMillis(lancamento.getDataVigenciaFim());
        calendarioFimVigencia.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);
        Date fimVigencia = calendarioFimVigencia.getTime();

        // The ranges overlap only if neither starts after the other ends; with no overlap, no rows
        // are produced and the totals are not recalculated.
        if (!inicioVigencia.after(fimCompetencia) && !inicioCompetencia.after(fimVigencia)) {

            Date dataInicio = getDataInicio(inicioCompetencia, inicioVigencia);
            Date dataFim = getDataFim(fimCompetencia, fimVigencia);

            Calendar calendarDataInicio = Calendar.getInstance(TIME_ZONE);
            calendarDataInicio.setTimeInMillis(dataInicio.getTime());
            calendarDataInicio.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);
            // One row per calendar day from the later start to the earlier end, inclusive.
            // Example: period 1st–5th, validity 3rd–10th gives start 3rd and end 5th. The 3rd is
            // added, then the loop adds the 4th and 5th, and stops when the date reaches the 5th.
            // That makes three rows.
            movimentos.add(obterDadosDoMovimento(calendarDataInicio, movimentosPreenchidos));

            while (dataInicio.before(dataFim)) {
                Calendar calendar = Calendar.getInstance(TIME_ZONE);
                calendar.setTimeInMillis(dataInicio.getTime());
                // Stepping from the current date keeps the hour and the remaining time fields of
                // the start, so each row lands at the same time of day.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dataInicio = calendar.getTime();
                movimentos.add(obterDadosDoMovimento(calendar, movimentosPreenchidos));
            }
            movimentosAdapter.setItems(movimentos);

            // The snapshot copies the four fields into new objects, so later edits to the rows do
            // not change it.
            for (Movimento movimento : movimentos) {
                Movimento movimentoClone = new Movimento();
                movimentoClone.setBloqueado(movimento.isBloqueado());
                movimentoClone.setDataMovimento(movimento.getDataMovimento());
                movimentoClone.setValorDevolucao(movimento.getValorDevolucao());
                movimentoClone.setValorVenda(movimento.getValorVenda());
                listaBackup.add(movimentoClone);
            }
            calcularValorTotal();
        }
    }


    /**
     * Builds the row for one day and copies sales, returns and the blocked flag from the first
     * fetched movement with the same UTC day, month and year. A day with no fetched movement keeps
     * only its date; the totals count its empty amounts as zero.
     */
    private Movimento obterDadosDoMovimento(Calendar calendarDataInicio, List<Movimento> movimentos) {
        Movimento movimento = new Movimento();
        movimento.setDataMovimento(calendarDataInicio.getTime().getTime());

        for (Movimento movimentoPreenchido : movimentos) {
            Calendar calendarioMovimento = Calendar.getInstance(TIME_ZONE);
            calendarioMovimento.setTimeInMillis(movimentoPreenchido.getDataMovimento());
            // Replacing the hour does not move the date to another day, so the following
            // day/month/year comparison is not affected.
            calendarioMovimento.set(Calendar.HOUR_OF_DAY, HORA_PADRAO);

            if (calendarioMovimento.get(Calendar.DAY_OF_MONTH) == calendarDataInicio.get(Calendar.DAY_OF_MONTH)
                    && calendarioMovimento.get(Calendar.YEAR) == calendarDataInicio.get(Calendar.YEAR)
                    && calendarioMovimento.get(Calendar.MONTH) == calendarDataInicio.get(Calendar.MONTH)) {

                movimento.setValorVenda(movimentoPreenchido.getValorVenda());
                movimento.setValorDevolucao(movimentoPreenchido.getValorDevolucao());
                movimento.setBloqueado(movimentoPreenchido.isBloqueado());
                break;
            }
        }

        return movimento;
    }

    private void configuraRecyclerView() {

        // The limit counts as the whole day: end of that UTC day at 23:59:59. "Now" is an instant,
        // so the zone of the second calendar does not change the comparison.
        Calendar calendario = Calendar.getInstance(TIME_ZONE);
        calendario.setTimeInMillis(competencia.getDataLimite());
        calendario.set(Calendar.HOUR_OF_DAY, 23);
        calendario.set(Calendar.MINUTE, 59);
        calendario.set(Calendar.SECOND, 59);

        Date dataLimite = calendario.getTime();
        Date dataAtual = Calendar.getInstance().getTime();

        if (dataAtual.before(dataLimite)) {
            apenasVisualizarOsDados = false;
        } else {
            apenasVisualizarOsDados = true;
        }

        // Missing permission forces read-only even before the limit date.
        if (!Util.usuarioPossuiPermissao("O_LANCAR_GIM", "F_GIM", this)) {
            apenasVisualizarOsDados = true;
        }

        // The adapter receives the read-only flag, its negation and the configuration's flag for
        // blocking returns.
        movimentosAdapter = new MovimentosAdapter(apenasVisualizarOsDados, this, !apenasVisualizarOsDados, locale, configuracaoGIM.isBloquearDevolucao());
        recyclerViewValoresLancamento = findViewById(R.id.recyclerViewValoresLancamento);
        recyclerViewValoresLancamento.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerViewValoresLancamento.setAdapter(movimentosAdapter);

        if (apenasVisualizarOsDados) {
            containerSalvarMovimentos.setVisibility(View.GONE);
        }
    }

    private void configuraToolbar() {
        setSupportActionBar(findViewById(us.zoom.sdksample.R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.lancamentos));
            if (this.competencia != null) {
                // Period and limit texts are only filled when pegarArgs found a period; the title
                // and up arrow are set either way.
                dataLimiteParaLancamento.setText(getString(R.string.data_limite_de_lancamento, Util.dataFormatadaDiaMesAno(this, competencia.getDataLimite())));
                actionBar.setSubtitle(getString(R.string.periodo_lancamento, Util.dataFormatadaDiaMesAno(this, competencia.getDataInicio()), Util.dataFormatadaDiaMesAno(this, competencia.getDataFim())));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
            Lancamento lancamentoSelecionado = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");

            // Reselecting the current item does nothing; a different item clears the rows and
            // snapshot, shows the loading view and requests that item's movements, whose result
            // arrives in resultado.
            if (lancamentoSelecionado != null && !lancamentoSelecionado.equals(lancamento)) {
                layoutCarregando.setVisibility(View.VISIBLE);
                conteudoDoFormulario.setVisibility(View.GONE);
                this.lancamento = lancamentoSelecionado;
                movimentos.clear();
                listaBackup.clear();
                movimentosAdapter.setItems(movimentos);

                movimentoController.listarMovimentos(competencia.getIDGIMCompetencia(), lancamento.getIDObjetoFaturamento());
                objetoDeFaturamentoSelecionado();
            }
        }
    }

    /**
     * Compares each snapshot entry with the row at the same index using Movimento.equals. An empty
     * snapshot means no change. The rows list must be at least as long as the snapshot; both are
     * filled together in configurarListaDeMovimentos.
     */
    public boolean dadosForamAlterados() {
        for (int i = 0; i < listaBackup.size(); i++) {
            if (!listaBackup.get(i).equals(movimentos.get(i))) {
                return true;
            }
        }
        return false;
    }

    private void objetoDeFaturamentoSelecionado() {
        // Shows read-only total labels by default, and swaps to the editable total inputs only
        // when totals are required and editing is allowed.
        descricaoFiltro.setText(getString(R.string.descricao_filtro_objeto_faturamento, lancamento.getNome()));
        lancamentoInputTextLayoutContainer.setVisibility(View.GONE);
        informeDeVendasLabelsContainer.setVisibility(View.VISIBLE);
        if (configuracaoGIM.isTotalizadoresObrigatorios() && !apenasVisualizarOsDados) {
            lancamentoInputTextLayoutContainer.setVisibility(View.VISIBLE);
            informeDeVendasLabelsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same path as the back button, including the
            // unsaved-changes prompt.
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void calcularValorTotal() {
        List<Movimento> adapterList = movimentosAdapter.listaDeMovimentos();
        totalDeVendaInformado = 0.0;
        totalDeDevolucao = 0.0;
        for (Movimento movimento : adapterList) {
            totalDeDevolucao += movimento.getValorDevolucao() != null ? movimento.getValorDevolucao() : 0.0;
            totalDeVendaInformado += movimento.getValorVenda() != null ? movimento.getValorVenda() : 0.0;
        }
        String valorDeVenda = NumberFormat.getCurrencyInstance(locale).format(totalDeVendaInformado);
        String valorDeDevolucao = NumberFormat.getCurrencyInstance(locale).format(totalDeDevolucao);

        calculoFinalDeVenda = totalDeVendaInformado - totalDeDevolucao;
        String totalFormatado = getString(R.string.total, NumberFormat.getCurrencyInstance(locale).format(calculoFinalDeVenda));

        valorTotalDeDevolucao.setText(getString(R.string.total_de_devolucao, valorDeDevolucao));
        valorTotalDeVendas.setText(getString(R.string.total_de_venda, valorDeVenda));
        valorTotal.setText(totalFormatado);
    }

    @Override
    public void onInputSelected() {
        // Hides the totals panel while a row input has focus; aoEsconderTeclado shows it again.
        layoutInformacoesTotais.setVisibility(View.GONE);
    }

    @Override
    public void post(Object param) {
        // Shows loading and reloads the current item's movements; the reverse toggle is in
        // postRequest.
        layoutCarregando.setVisibility(View.VISIBLE);
        conteudoDoFormulario.setVisibility(View.GONE);
        movimentoController.listarMovimentos(competencia.getIDGIMCompetencia(), lancamento.getIDObjetoFaturamento());
    }

    @Override
    public void proximaPagina() {
        salvarDados(false);
    }

    private void salvarDados(boolean selecaoDeObjetoDeFaturamento) {
        // The flag must be stored before any request, because resultado reads it when the save
        // response arrives.
        this.selecaoDeObjetoDeFaturamento = selecaoDeObjetoDeFaturamento;
        boolean erro = false;
        layoutCarregando.setVisibility(View.VISIBLE);
        conteudoDoFormulario.setVisibility(View.GONE);

        // Without a stored contract nothing is validated or sent after the loading view is shown.
        if (contrato != null) {
            List<Movimento> listaDeMovimento = movimentosAdapter.listaDeMovimentos();
            for (Movimento m : listaDeMovimento) {
                // A day with a return amount but no sales amount stops the save. Only the first
                // such row is marked in the adapter and scrolled into view.
                if(m.getValorVenda() == null && m.getValorDevolucao() != null){
                    erro = true;
                    movimentosAdapter.setIndexDeErro(listaDeMovimento.indexOf(m));
                    recyclerViewValoresLancamento.scrollToPosition(listaDeMovimento.indexOf(m));
                    break;
                }
            }

            // Total checks run only when no row error was found; either failure restores the form
            // without sending.
            if (erro || !validaValoresTotais()) {
                layoutCarregando.setVisibility(View.GONE);
                conteudoDoFormulario.setVisibility(View.VISIBLE);
                return;
            }


            // Typed totals are sent only when the configuration requires them; otherwise only the
            // rows are sent.
            DadosMovimento dados = configuracaoGIM.isTotalizadoresObrigatorios() ? new DadosMovimento.Builder()
                    .withMovimentos(listaDeMovimento)
                    .withTotal(stringToDouble(textImpuValorTotal.getText().toString()))
                    .withTotalDevolucao(stringToDouble(textImpuValorTotalDeDevolucao.getText().toString()))
                    .withTotalVenda(stringToDouble(textImpuValorTotalDeVenda.getText().toString()))
                    .build() : new DadosMovimento.Builder().withMovimentos(listaDeMovimento).build();

            movimentoController.salvarMovimentos(competencia.getIDGIMCompetencia(), lancamento.getIDObjetoFaturamento(), dados);
        }

    }


    private boolean validaValoresTotais() {
        // Without required totals the check always passes.
        if (!configuracaoGIM.isTotalizadoresObrigatorios()) {
            return true;
        }
        String total = textImpuValorTotal.getText().toString().trim();
        String vendas = textImpuValorTotalDeVenda.getText().toString().trim();
        String devolucao = textImpuValorTotalDeDevolucao.getText().toString().trim();

        // Checks run in order sales, returns, overall total. Each field must be filled in and
        // match its computed value, and the first failure focuses that field and stops.
        if (vendas.isEmpty()) {
            textImpuValorTotalDeVenda.requestFocus();
            textImpuValorTotalDeVenda.setError(getString(R.string.este_campo_e_obrigatorio));
            return false;
        }

        if(validacaoDeValores(totalDeVendaInformado, vendas)){
            erroValorTotalDeVenda();
            return false;
        }


        if (devolucao.isEmpty()) {
            textImpuValorTotalDeDevolucao.requestFocus();
            textImpuValorTotalDeDevolucao.setError(getString(R.string.este_campo_e_obrigatorio));
            return false;
        }
        if(validacaoDeValores(totalDeDevolucao, devolucao)){
            erroValorTotalDevolucao();
            return false;
        }

        if (total.isEmpty()) {
            textImpuValorTotal.requestFocus();
            textImpuValorTotal.setError(getString(R.string.este_campo_e_obrigatorio));
            return false;
        }
        if (validacaoDeValores(calculoFinalDeVenda, total)) {
            erroValorTotal();
            return false;
        }

        return true;
    }

    private void erroValorTotalDeVenda() {
        textImpuValorTotalDeVenda.requestFocus();
        textImpuValorTotalDeVenda.setError(getString(R.string.valor_final_vendo_incorreto));
    }

    private void erroValorTotal() {
        textImpuValorTotal.requestFocus();
        textImpuValorTotal.setError(getString(R.string.valor_final_vendo_incorreto));
    }

    private void erroValorTotalDevolucao() {
        textImpuValorTotalDeDevolucao.requestFocus();
        textImpuValorTotalDeDevolucao.setError(getString(R.string.valor_final_vendo_incorreto));
    }

    /**
     * Returns true when the values differ, which callers treat as an error. Both values are
     * rounded half-up to two decimals and compared as formatted strings. Example: computed 130.004
     * formats as "130.00", and typed "130,00" parsed to 130.0 also formats as "130.00". The
     * strings match, so this returns false.
     */
    private boolean validacaoDeValores(double valorFim, String valorEdit) {
        DecimalFormat df = new DecimalFormat("0.00");
        df.setRoundingMode(RoundingMode.HALF_UP);
        double valor = stringToDouble(valorEdit);
        return !df.format(valorFim).equals(df.format(valor));
    }

    /**
     * Parses using the company locale; text that throws NumberFormatException counts as 0.0, so an
     * unparsable total is compared as zero.
     */
    private double stringToDouble(String val) {
        try {
            return DoubleParse.parseToBigDecimal(val, locale).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    @Override
    void aoEsconderTeclado() {
        layoutInformacoesTotais.setVisibility(View.VISIBLE);
    }

    @Override
    void aoMostrarTeclado() {
        // Keeps the totals panel visible while the keyboard is up when no item is selected yet, or
        // when the user is typing in one of the required total fields.
        if (lancamento == null || (configuracaoGIM.isTotalizadoresObrigatorios() && campoDeTotalComFoco())) {
            return;
        }
        layoutInformacoesTotais.setVisibility(View.GONE);
    }

    private boolean campoDeTotalComFoco() {
        View view = getCurrentFocus();
        return view != null && (view.getId() == textImpuValorTotal.getId() ||
                view.getId() == textImpuValorTotalDeVenda.getId() ||
                view.getId() == textImpuValorTotalDeDevolucao.getId());
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public void resultado(List<Movimento> resultado, boolean ultima, int tipoServico) {
        // Handles both the list and the save responses. Either way the rows and snapshot are
        // rebuilt from the returned data, so dadosForamAlterados reports no change afterwards.
        configurarListaDeMovimentos(resultado);
        // The numeric service type is mapped to its enum; only a save response shows the success
        // message.
        final MovimentoCallback.TipoServico servico = MovimentoCallback.TipoServico.valueOf(tipoServico);

        if (MovimentoCallback.TipoServico.SALVAR_MOVIMENTOS.equals(servico)) {
            Toast.makeText(this, R.string.lancamentos_salvos_com_sucesso, Toast.LENGTH_LONG).show();
        }

        // A save started from the item selector reopens the picker only after this response
        // arrives.
        if (selecaoDeObjetoDeFaturamento) {
            selecionarObjetoDeFaturamento();
        }
        selecaoDeObjetoDeFaturamento = false;
    }

    @Override
    public void itemExcluido(Movimento item, int tipoServico) {
        //do nothing
    }

    @Override
    public boolean ultimoElemento() {
        return false;
    }

    @Override
    public void postRequest() {
        // Reverses the loading state set in post, salvarDados and onActivityResult.
        layoutCarregando.setVisibility(View.GONE);
        conteudoDoFormulario.setVisibility(View.VISIBLE);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Server error codes for the three totals are mapped to errors on the matching input
        // field; any other code shows a generic error dialog. This method does not change the
        // loading view.
        final InformeDeVendasErroResponse responseInformeDeVenda = InformeDeVendasErroResponse.valueOfString(errorResponse.getCodigo());

        if(InformeDeVendasErroResponse.TOTAL_DEVOLUCAO_INVALIDO.equals(responseInformeDeVenda)){
            erroValorTotalDevolucao();
        } else if(InformeDeVendasErroResponse.TOTAL_VENDA_INVALIDO.equals(responseInformeDeVenda)){
            erroValorTotalDeVenda();
        } else if(InformeDeVendasErroResponse.TOTAL_INVALIDO.equals(responseInformeDeVenda)){
            erroValorTotal();
        } else {
            AlertDialogUtil.simplesDialog(this, R.string.mensagem_erro_inesperado);
        }
    }

    @Override
    public void resultado(Movimento resultado, int tipoServico) {
        //do nothing
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {
        //do nothing
    }

    /**
     * Receives the billing item list requested in pegarArgs and starts loading movements for the
     * first item.
     */
    private class LancamentosControllerListener implements UiControllerListener<Lancamento> {

        @Override
        public void resultado(List<Lancamento> resultado, boolean ultima, int tipoServico) {
            // The full list is kept for the picker opened by selecionarObjetoDeFaturamento.
            lancamentos = resultado;

            // With items, the first one becomes current and its movements are requested. With
            // none, the empty-list view replaces the loading view and no movements are requested.
            if (!resultado.isEmpty()) {
                lancamento = resultado.get(0);
                movimentoController.listarMovimentos(competencia.getIDGIMCompetencia(), lancamento.getIDObjetoFaturamento());
                objetoDeFaturamentoSelecionado();
            } else {
                containerListaVazia.setVisibility(View.VISIBLE);
                layoutCarregando.setVisibility(View.GONE);
            }
        }

        @Override
        public void itemExcluido(Lancamento item, int tipoServico) {
            //do nothing
        }

        @Override
        public Activity activity() {
            return CompetenciaActivity.this;
        }

        @Override
        public void postRequest() {
            //do nothing
        }

        @Override
        public void falha(ErrorResponse errorResponse, int tipoServico) {
            // A failed item list load hides the loading view and shows the generic error dialog.
            layoutCarregando.setVisibility(View.GONE);
            AlertDialogUtil.simplesDialog(CompetenciaActivity.this, R.string.mensagem_erro_inesperado);
        }

        @Override
        public void resultado(Lancamento resultado, int tipoServico) {
            //do nothing
        }

        @Override
        public void totalDeSegmentos(TotalRegistros totalRegistros) {
            //do nothing
        }
    }


}
