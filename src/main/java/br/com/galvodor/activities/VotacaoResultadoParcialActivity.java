/*
 * Android screen that shows the voting results of a questionnaire one question at a time, using
 * the questionnaire passed in the launching Intent. onCreate reads the questionnaire and the
 * partial-result flag, chooses the toolbar title, binds the views and renders the first question
 * through inflarView. The previous and next buttons share one listener that moves posicaoAtual and
 * renders again. inflarView finds the statistics entry for the current question by GUID. It then
 * draws either a list of free-text answers or a bar chart with one tappable legend row per choice,
 * whose bar labels come from MyValueFormatter.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.VotacaoResultadoParcialAbertaAdapter;
import br.com.galvodor.enums.TipoQuestao;
import br.com.galvodor.models.Alternativa;
import br.com.galvodor.models.Estatisticas;
import br.com.galvodor.models.Questao;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.models.RespostaEstatisticaEscolha;
import br.com.galvodor.models.RespostaEstatisticaQuestao;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ColorManager;
import br.com.galvodor.util.VotacaoUtil;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class VotacaoResultadoParcialActivity extends AppCompatActivity {

    /**
     * Intent extra key; when the boolean under it is true, the toolbar shows the partial-result
     * title whatever the voting state is.
     */
    public static final String RESULTADO_PARCIAL = "RESULTADO_PARCIAL";
    private boolean resultadoParcial = false;
    private LinearLayout llGraficosContainer;
    private TextView textPerguntaN, votacaoTxtViewTitulo, votacaoTxtViewDescricao, votacaoTxtViewButtonAnterior, votacaoTxtViewButtonProxima;
    private Questionario questionarioCompleto;

    /**
     * Index into getListaQuestoes of the question on screen; inflarView reads it with get, so it
     * stays in range only because the buttons are disabled at the first and last positions.
     */
    private int posicaoAtual = 0;
    private static final int BUTTON_ANTERIOR = 0;
    private static final int BUTTON_PROXIMA = 1;
    /**
     * Both buttons share this listener and are told apart by the tag that inflarView sets; any tag
     * other than BUTTON_ANTERIOR advances.
     */
    private final View.OnClickListener buttonListener = view -> {
        if ((int) view.getTag() == BUTTON_ANTERIOR) {
            posicaoAtual--;
            inflarView();
        } else {
            posicaoAtual++;
            inflarView();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(br.com.galvodor.R.layout.activity_votacao_resultado_parcial);
        questionarioCompleto = getIntent().getParcelableExtra("questionarioCompleto");
        resultadoParcial = getIntent().getBooleanExtra(RESULTADO_PARCIAL, false);

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        // && binds tighter than ||, so this reads as resultadoParcial || (open && !closed); every
        // other case gets the final-result title.
        if (resultadoParcial || VotacaoUtil.votacaoAberta(questionarioCompleto) && !VotacaoUtil.votacaoEncerrada(questionarioCompleto)) {
            toolbar.setTitle(getString(R.string.votacao_title_resultado_parcial));
        } else {
            toolbar.setTitle(getString(R.string.votacao_title_resultado_final));
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        textPerguntaN            = findViewById(R.id.textPerguntaN);
        votacaoTxtViewTitulo     = findViewById(R.id.votacao_txtView_titulo);
        votacaoTxtViewDescricao  = findViewById(R.id.votacao_txtView_descricao);
        llGraficosContainer = findViewById(R.id.votacao_ll_graficos_container);
        votacaoTxtViewButtonAnterior = findViewById(R.id.votacao_txtView_button_anterior);
        votacaoTxtViewButtonProxima = findViewById(R.id.votacao_txtView_button_proxima);

        // Only this first render is guarded; renders triggered later by the navigation buttons run
        // outside this try.
        try {
            inflarView();
        } catch (Exception e) {
            AlertDialogUtil.simplesDialog(VotacaoResultadoParcialActivity.this, getString(br.com.galvodor.R.string.erro_inesperado));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled above closes this screen instead of navigating to a declared
        // parent.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void inflarView() {
        // Clears the chart and legend rows of the previous question so that successive renders
        // don't stack up in the container.
        llGraficosContainer.removeAllViews();

        Questao questao = questionarioCompleto.getListaQuestoes().get(posicaoAtual);
        // The question number is 1-based, so with posicaoAtual 0 and five questions the format
        // arguments are 1 and 5.
        textPerguntaN.setText(getString(R.string.votacao_pergunta_n, posicaoAtual + 1, questionarioCompleto.getListaQuestoes().size()));

        Estatisticas estatisticas = questionarioCompleto.getEstatisticas();
        RespostaEstatisticaQuestao respostaEstatisticaQuestao = null;

        // Statistics are optional; without them, or without a GUID match,
        // respostaEstatisticaQuestao stays null and the renderers below draw nothing or an empty
        // chart.
        if (estatisticas != null && questionarioCompleto.getEstatisticas().getListaRespostaEstatisticas() != null) {
            // The loop has no break, so if several entries share the question's GUID, the last one
            // wins.
            for (RespostaEstatisticaQuestao resposta : questionarioCompleto.getEstatisticas().getListaRespostaEstatisticas()) {
                if (resposta.getGuidQuestao().equals(questao.getGuidQuestao())) {
                    respostaEstatisticaQuestao = resposta;
                }
            }
        }

        votacaoTxtViewTitulo.setText(questao.getTitulo());
        votacaoTxtViewDescricao.setText(questao.getDescricao());
        votacaoTxtViewButtonAnterior.setEnabled(posicaoAtual != 0);
        // With five questions, position 4 disables next; a single-question questionnaire disables
        // both buttons.
        votacaoTxtViewButtonProxima.setEnabled(!(posicaoAtual == questionarioCompleto.getListaQuestoes().size() - 1));

        votacaoTxtViewButtonAnterior.setTag(BUTTON_ANTERIOR);
        votacaoTxtViewButtonAnterior.setOnClickListener(buttonListener);

        votacaoTxtViewButtonProxima.setTag(BUTTON_PROXIMA);
        votacaoTxtViewButtonProxima.setOnClickListener(buttonListener);

        // Question types other than these three get only the title and description.
        if (questao.getTipoQuestao() == TipoQuestao.ABERTA) {
            questaoAberta(respostaEstatisticaQuestao);
        } else if (questao.getTipoQuestao() == TipoQuestao.MULTIPLA || questao.getTipoQuestao() == TipoQuestao.UNICA) {
            questaoMultiplaOuUnica(questao.getListaAlternativas(), respostaEstatisticaQuestao);
        }
    }

    /**
     * Adds the free-text answer list only when statistics exist; otherwise the container stays
     * empty below the description.
     */
    private void questaoAberta(RespostaEstatisticaQuestao respostaEstatisticaQuestao) {
        if (respostaEstatisticaQuestao != null) {
            View linearLayout = getLayoutInflater().inflate(br.com.galvodor.R.layout.activity_resultado_parcial_aberta, null, false);

            RecyclerView recViewAberta = linearLayout.findViewById(R.id.votacao_recView_aberta);
            recViewAberta.setLayoutManager(new LinearLayoutManager(this));
            VotacaoResultadoParcialAbertaAdapter adapter = new VotacaoResultadoParcialAbertaAdapter(respostaEstatisticaQuestao.getListaRespostaAberta());
            recViewAberta.setAdapter(adapter);

            llGraficosContainer.addView(linearLayout);
        }
    }

    /**
     * Builds one BarDataSet per choice, each holding a single entry at x = i, so every bar gets
     * its own color and its own percentage formatter. The legend rows are collected and added only
     * after the chart view.
     */
    private void questaoMultiplaOuUnica(List<Alternativa> listaAlternativas, RespostaEstatisticaQuestao respostaEstatisticaQuestao) {
        View linearLayout = getLayoutInflater().inflate(br.com.galvodor.R.layout.activity_resultado_parcial_barchart, null);

        BarChart barChart = linearLayout.findViewById(R.id.barchart);

        List<View> llLegendas = new ArrayList<>();

        if (respostaEstatisticaQuestao != null) {
            // configurando eixos do grafico
            barChart.setTouchEnabled(true);
            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);
            barChart.getDescription().setEnabled(false);
            // Axes and the chart's built-in legend are hidden; the custom legend rows built in the
            // loop take the legend's place.
            barChart.getXAxis().setEnabled(false);
            barChart.setBorderColor(ContextCompat.getColor(this, br.com.galvodor.R.color.bg_branco_overlay));
            barChart.setBorderWidth(0.5f);
            barChart.setDrawBorders(true);
            barChart.getAxisLeft().setEnabled(false);
            barChart.getAxisRight().setEnabled(false);
            barChart.getAxisLeft().setAxisMinimum(0);
            barChart.animateY(1000);
            barChart.getLegend().setEnabled(false);

            List<RespostaEstatisticaEscolha> listaResultadoParcialEscolha = respostaEstatisticaQuestao.getListaRespostaEscolha();
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();

            // Iterates in statistics order, not alternative order; the same index i picks the bar
            // color and the legend swatch, so they match.
            for (int i = 0; i < listaResultadoParcialEscolha.size(); i++) {

                RespostaEstatisticaEscolha respostaEstatisticaEscolha = listaResultadoParcialEscolha.get(i);
                double votosEscolha = respostaEstatisticaEscolha.getVotos();

                ArrayList<BarEntry> barEntries = new ArrayList<>();
                // For example, 3 votes out of 12 gives 25.0; a zero total gives 0 instead of
                // dividing by zero.
                double percentual = respostaEstatisticaQuestao.getTotalVotos() > 0 ? ((votosEscolha / respostaEstatisticaQuestao.getTotalVotos()) * 100) : 0;
                String label = null;
                String titulo = null;
                boolean isOutros = false;
                barEntries.add(new BarEntry(i, (float) votosEscolha));

                // If no alternative matches the choice's GUID, label and titulo stay null, so the
                // dataset and the legend row get no text.
                for (Alternativa alternativa : listaAlternativas) {
                    if (respostaEstatisticaEscolha.getGuid().equals(alternativa.getGuidAlternativa())) {
                        label = getString(R.string.votacao_resultado_grafico_percentual, alternativa.getTexto(), votosEscolha, percentual);
                        titulo = getString(R.string.votacao_resultado_sem_percentual, alternativa.getTexto(), votosEscolha);
                        isOutros = alternativa.isOutros();
                        break;
                    }
                }

                BarDataSet barDataSet = new BarDataSet(barEntries, label);
                barDataSet.setColors(ResourcesCompat.getColor(getResources(), ColorManager.getColor(i), null));
                barDataSet.setDrawIcons(false);

                barDataSet.setValueFormatter(new MyValueFormatter(percentual));
                dataSets.add(barDataSet);

                View layout = getLayoutInflater().inflate(R.layout.view_legenda_resultado_parcial, null, false);
                ImageView cbLegenda = layout.findViewById(R.id.imageView);
                TextView tvLegenda = layout.findViewById(R.id.textView);
                cbLegenda.setColorFilter(ContextCompat.getColor(this, ColorManager.getColor(i)), PorterDuff.Mode.SRC_ATOP);
                tvLegenda.setText(label);
                // The row is clickable only when the choice has votes and either the questionnaire
                // allows open voting or the alternative is the "outros" one.
                if(votosEscolha > 0 && (questionarioCompleto.isVotoAberto() || isOutros)) {
                    layout.findViewById(R.id.imageViewDisclosureIndicator).setVisibility(View.VISIBLE);
                    // Copied into a final local so the anonymous listener can capture it.
                    String finalTitulo = titulo;
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail list with the title without the percentage and the
                            // whole statistics object of this choice.
                            Intent intent = new Intent(VotacaoResultadoParcialActivity.this, ExibirConteudoListaActivity.class);
                            intent.putExtra("PARAM_TITULO", finalTitulo);
                            intent.putExtra("PARAM_VALORES", respostaEstatisticaEscolha);
                            startActivity(intent);
                        }
                    });
                } else {
                    layout.findViewById(R.id.imageViewDisclosureIndicator).setVisibility(View.GONE);
                }
                llLegendas.add(layout);
            }

            //preparar o grafico de barras
            BarData data = new BarData(dataSets);
            data.setValueTextSize(14);
            data.setValueTypeface(Typeface.DEFAULT);
            // A width of 0.90 leaves a small gap between bars placed at adjacent integer x
            // positions.
            data.setBarWidth(0.90f);
            barChart.setData(data);
        }


        // Margins on LayoutParams are pixel values, so these raw numbers are not scaled by screen
        // density.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lparams.rightMargin = 16;
        lparams.leftMargin = 16;
        lparams.topMargin = 4;
        lparams.bottomMargin = 4;

        // The chart view is added even without statistics, in which case it has no data; the
        // legend rows go below it with the margins above.
        llGraficosContainer.addView(linearLayout);
        for (View v : llLegendas) {
            llGraficosContainer.addView(v, lparams);
        }
    }

    /**
     * Each choice gets its own instance, which carries that choice's precomputed percentage for
     * its single bar.
     */
    private class MyValueFormatter extends ValueFormatter {
        private final double percent;
        private final DecimalFormat mFormat;

        MyValueFormatter(double percent) {
            super();
            this.percent = percent;
            // The "#" pattern prints whole numbers only, so a vote count of 7.0 shows as "7".
            this.mFormat = new DecimalFormat("#");
        }

        @Override
        public String getBarLabel(BarEntry barEntry) {
            // The library's getBarLabel formats the entry's y value through getFormattedValue, so
            // each label is the rounded vote count followed by this choice's percentage string.
            return super.getBarLabel(barEntry) + getString(R.string.votacao_resultado_grafico, percent);
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }
}
