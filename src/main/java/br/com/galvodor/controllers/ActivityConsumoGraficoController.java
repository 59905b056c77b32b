/*
 * Builds a combined bar-and-line consumption chart for the hosting activity and opens a detail
 * dialog when a point is tapped. controlar shows a progress bar, reads the permission flag from
 * stored features, then picks a request: with permission it uses the stored company, without it
 * the stored contract, and the individual configuration chooses the per-contract call over the
 * general one. Each request gets an interceptor that draws the chart on success and dismisses the
 * progress bar afterwards, while branches that send no request dismiss it at once. The first six
 * returned values are reversed and drawn as bars under one or two flat average lines.
 */
package br.com.galvodor.controllers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivityGraficoConsumo;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosDoConsumo;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.ValorDoConsumo;
import br.com.galvodor.services.ConsumoApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Holds the state of one chart screen; progressBarUtil is created in controlar and later dismissed
 * by interceptor callbacks, so controlar must run before any request is made.
 */
public class ActivityConsumoGraficoController {

    private ActivityGraficoConsumo activityGraficoConsumo;

    private TipoConsumo tipoConsumo;

    private ConsumoApi consumoApi;

    /**
     * Set in getFuncionalidadesEPermissao; until then it is false, which would send
     * getDadosDoGraficoDeConsumo down the stored-contract branch.
     */
    private boolean possuiPermissaoVerGerenciarConsumo;

    private ProgressBarUtil progressBarUtil;

    /**
     * getIndividual() drives the request choice, the bar colour, the extra contract average line,
     * the legend and the extra dialog row.
     */
    private ConfiguracaoConsumo configuracaoConsumo;

    public ActivityConsumoGraficoController(ActivityGraficoConsumo activityGraficoConsumo, TipoConsumo tipoConsumo, ConfiguracaoConsumo configuracaoConsumo) {
        this.activityGraficoConsumo = activityGraficoConsumo;
        this.tipoConsumo = tipoConsumo;
        this.consumoApi = new ConsumoApi(activityGraficoConsumo);
        this.configuracaoConsumo = configuracaoConsumo;
    }

    /**
     * Order matters: the permission flag must be set before the fetch, because the fetch branches
     * on it. The progress bar is dismissed in the interceptor's postRequest, or at once when no
     * request is made.
     */
    public void controlar() {

        progressBarUtil = new ProgressBarUtil(activityGraficoConsumo);
        progressBarUtil.show();
        getFuncionalidadesEPermissao();
        getDadosDoGraficoDeConsumo();
        setLegendaDoGrafico();
    }

    /**
     * With permission, the company is read from storage and the contract id comes from the
     * activity; without it, company and contract both come from the stored contract. For example,
     * with permission, individual mode and getIdContrato() returning 0, no request is sent and the
     * progress bar is dismissed here.
     */
    private void getDadosDoGraficoDeConsumo() {

        if (possuiPermissaoVerGerenciarConsumo) {
            Empresa empresa = Armazenamento.obterEmpresa(activityGraficoConsumo);
            if (empresa != null) {
                // A non-individual configuration asks for company-wide data, so no contract id is
                // needed.
                if (!configuracaoConsumo.getIndividual()) {
                    consumoApi.obterDadosDoGraficoConsumoGeral(tipoConsumo, empresa.getIdClienteGroup(), empresa.getIdEmpresa(), getRequestInterceptor());
                } else {
                    if (activityGraficoConsumo.getIdContrato() != 0) {
                        consumoApi.obterDadosDoGraficoConsumoPorContrato(tipoConsumo, empresa.getIdClienteGroup(), activityGraficoConsumo.getIdContrato(), empresa.getIdEmpresa(), getRequestInterceptor());
                    } else {
                        progressBarUtil.dismiss();
                    }
                }
            } else {
                progressBarUtil.dismiss();
            }
        } else {
            // Without permission there is no contract-id check, since the stored contract supplies
            // its own id.
            Contrato contrato = Armazenamento.obterContrato(activityGraficoConsumo);
            if (contrato != null) {
                if (!configuracaoConsumo.getIndividual()) {
                    consumoApi.obterDadosDoGraficoConsumoGeral(tipoConsumo, contrato.getEmpresa().getIdClienteGroup(), contrato.getEmpresa().getIdEmpresa(), getRequestInterceptor());
                } else {
                    consumoApi.obterDadosDoGraficoConsumoPorContrato(tipoConsumo, contrato.getEmpresa().getIdClienteGroup(), contrato.getIdContrato(), contrato.getEmpresa().getIdEmpresa(), getRequestInterceptor());
                }
            } else {
                progressBarUtil.dismiss();
            }
        }


    }

    private void getFuncionalidadesEPermissao() {
        FuncionalidadeRepo funcionalidadeRepo = new FuncionalidadeRepo(activityGraficoConsumo);

        // The flag is computed from the full feature list held by FuncionalidadeRepo.
        possuiPermissaoVerGerenciarConsumo = Util.possuiPermissaoVerGerenciarConsumo(funcionalidadeRepo.obterFuncionalidadesFull());
    }

    /**
     * The legend container is only made visible in individual mode; otherwise it keeps whatever
     * visibility the layout gives it.
     */
    private void setLegendaDoGrafico() {
        View mediaConsumoUnidadeContainer = activityGraficoConsumo.findViewById(R.id.legenda_consumo_do_mes_container);
        TextView mediaConsumoUnidade = activityGraficoConsumo.findViewById(R.id.media_consumo_unidade);

        if (configuracaoConsumo.getIndividual()) {
            mediaConsumoUnidadeContainer.setVisibility(View.VISIBLE);
            mediaConsumoUnidade.setText(activityGraficoConsumo.getString(R.string.media_consumo_unidade));
        }
    }

    /**
     * A new interceptor is made for each request, so its callbacks use the controller's current
     * progressBarUtil.
     */
    private RequestInterceptor<DadosDoConsumo> getRequestInterceptor() {

        return new RequestInterceptor<DadosDoConsumo>(activityGraficoConsumo) {

            @Override
            public void onSuccess(DadosDoConsumo resultado) {
                // The base handling runs first, then the chart is filled from the result.
                super.onSuccess(resultado);
                setDadosConsumo(resultado);
            }

            @Override
            public void postRequest() {
                super.postRequest();
                // Dismissing in postRequest rather than onSuccess closes the progress bar on
                // failed requests too.
                progressBarUtil.dismiss();
            }
        };
    }

    /**
     * Runs on a successful response and replaces the chart's data, axis formatting and tap
     * listener in one pass.
     */
    private void setDadosConsumo(final DadosDoConsumo dadosConsumo) {

        List<ValorDoConsumo> valores = getSeisValores(dadosConsumo);
        // Reversing puts the sixth value at x index 0 and the first at index 5.
        Collections.reverse(valores);
        // The reversed list is written back because criarLinhasMediaConsumo and the axis formatter
        // both read dadosConsumo.getValores(), and they must use the same index order as the bars.
        dadosConsumo.setValores(valores);

        CombinedData data = new CombinedData();
        data.setData(criarLinhasMediaConsumo(dadosConsumo));
        BarData barData = criarBarras(valores);
        data.setData(barData);

        activityGraficoConsumo.getGraficoCombinedConsumo().setData(data);

        XAxis xAxis = activityGraficoConsumo.getGraficoCombinedConsumo().getXAxis();
        // With six bars at x 0 to 5, getXMax() is 5 and the axis ends at 5.35.
        xAxis.setAxisMaximum(data.getXMax() + 0.35f);
        // Half a bar width of room at each end of the axis.
        xAxis.setSpaceMin(barData.getBarWidth() / 2);
        xAxis.setSpaceMax(barData.getBarWidth() / 2);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The axis value is rounded to an index into the reversed six-element list, so a
                // label at 2.0 shows the date of element 2.
                long dataDoMes = dadosConsumo.getValores().get(Math.round(value)).getData();

                return Util.dataFormatadaNumeroDoMesAno(activityGraficoConsumo, dataDoMes);
            }
        });

        // The listener gets the same dadosConsumo, so the dialog shows the averages behind the
        // drawn lines.
        activityGraficoConsumo.getGraficoCombinedConsumo().setOnChartValueSelectedListener(new GraficoItemSelecionado(dadosConsumo));

        // Adds 30 to the space below the chart area.
        activityGraficoConsumo.getGraficoCombinedConsumo().setExtraBottomOffset(30f);

        // invalidate() makes the chart redraw with the new data.
        activityGraficoConsumo.getGraficoCombinedConsumo().invalidate();
    }

    /**
     * Copies elements 0 to 5 into a new list, so the reversal that follows leaves the response's
     * original list order untouched; the response must hold at least six values.
     */
    private List<ValorDoConsumo> getSeisValores(DadosDoConsumo dadosConsumo) {
        List<ValorDoConsumo> seisValores = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            seisValores.add(dadosConsumo.getValores().get(i));
        }

        return seisValores;
    }

    /**
     * Each bar uses its list position as x, its value as height and keeps the ValorDoConsumo as
     * entry data for the dialog. indexOf returns the first equal element, so values equal under
     * equals would share one x position.
     */
    private BarData criarBarras(List<ValorDoConsumo> valores) {
        List<BarEntry> entries = new ArrayList<>();

        if (valores != null) {
            for (ValorDoConsumo valorDoConsumo : valores) {
                entries.add(new BarEntry(valores.indexOf(valorDoConsumo), (float) valorDoConsumo.getValor(), valorDoConsumo));
            }
        }

        BarDataSet set = new BarDataSet(entries, activityGraficoConsumo.getString(R.string.consumo_condominio));
        // The condominium colour is set first and replaced by the unit colour in individual mode.
        set.setColor(ContextCompat.getColor(activityGraficoConsumo, R.color.consumo_condominio));
        if (configuracaoConsumo.getIndividual()) {
            set.setColor(ContextCompat.getColor(activityGraficoConsumo, R.color.consumo_unidade));
        }
        set.setDrawValues(false);

        return new BarData(set);
    }

    /**
     * Both average lines are flat: every point uses the same average at each bar's x position, and
     * each point carries its ValorDoConsumo, so tapping a line point also opens the dialog. In
     * individual mode the contract line is added before the company line.
     */
    private LineData criarLinhasMediaConsumo(DadosDoConsumo dadosConsumo) {
        LineData lineData = new LineData();
        List<Entry> entriesMediaEmpresa = new ArrayList<>();
        List<ValorDoConsumo> valores = dadosConsumo.getValores();
        for (ValorDoConsumo valorDoConsumo : valores) {
            entriesMediaEmpresa.add(new Entry(valores.indexOf(valorDoConsumo), (float) dadosConsumo.getMediaEmpresa(), valorDoConsumo));
        }

        if (configuracaoConsumo.getIndividual()) {
            List<Entry> entriesMediaContrato = new ArrayList<>();
            for (ValorDoConsumo valorDoConsumo : valores) {
                entriesMediaContrato.add(new Entry(valores.indexOf(valorDoConsumo), (float) dadosConsumo.getMediaContrato(), valorDoConsumo));
            }

            LineDataSet mediaContrato = new LineDataSet(entriesMediaContrato, activityGraficoConsumo.getString(R.string.media_consumo_unidade));
            mediaContrato.setLineWidth(2.0f);
            mediaContrato.setDrawValues(false);
            mediaContrato.setCircleColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_unidade));
            mediaContrato.setFillColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_unidade));
            mediaContrato.setColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_unidade));
            mediaContrato.setDrawCircleHole(false);

            lineData.addDataSet(mediaContrato);
        }

        LineDataSet mediaEmpresa = new LineDataSet(entriesMediaEmpresa, activityGraficoConsumo.getString(R.string.media_consumo_condominio));
        mediaEmpresa.setLineWidth(2.0f);
        mediaEmpresa.setDrawValues(false);
        mediaEmpresa.setCircleColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_condominio));
        mediaEmpresa.setFillColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_condominio));
        mediaEmpresa.setColor(ContextCompat.getColor(activityGraficoConsumo, R.color.media_consumo_condominio));
        mediaEmpresa.setDrawCircleHole(false);

        lineData.addDataSet(mediaEmpresa);

        return lineData;

    }

    /**
     * Opens one detail dialog per tap; graficoClicado blocks further dialogs until the open one is
     * cancelled.
     */
    private class GraficoItemSelecionado implements OnChartValueSelectedListener {

        private boolean graficoClicado = false;
        private DadosDoConsumo dadosConsumo;

        GraficoItemSelecionado(DadosDoConsumo dadosConsumo) {
            this.dadosConsumo = dadosConsumo;
        }

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            dialogBuild(e);
        }

        @Override
        public void onNothingSelected() {

        }

        /**
         * Fills the dialog layout from the tapped entry's ValorDoConsumo and the response
         * averages; the unit average row is only shown in individual mode.
         */
        private void dialogBuild(Entry e) {

            if (graficoClicado) {
                return;
            }

            try {
                // Bar and line entries both carry a ValorDoConsumo; entry data of another type
                // throws ClassCastException, which is caught below and opens no dialog.
                ValorDoConsumo valorDoConsumo = (ValorDoConsumo) e.getData();

                LayoutInflater layoutInflater = activityGraficoConsumo.getLayoutInflater();
                @SuppressLint("InflateParams")
                View dialog = layoutInflater.inflate(R.layout.layout_consumo_mes_selecionado, null);

                TextView dataDoConsumo = dialog.findViewById(R.id.dataDoConsumo);
                TextView mediaConsumoCondominio = dialog.findViewById(R.id.media_consumo_condominio);
                // Two decimals in the default locale, so 12.5 becomes "12.50", or "12,50" in a
                // locale that uses a comma.
                mediaConsumoCondominio.setText(activityGraficoConsumo.getString(R.string.media_consumo_condominio_valor, String.format(Locale.getDefault(), "%.2f", dadosConsumo.getMediaEmpresa())));
                TextView consumoDoMes = dialog.findViewById(R.id.consumo_do_mes);
                consumoDoMes.setText(activityGraficoConsumo.getString(R.string.consumo_do_mes, String.format(Locale.getDefault(), "%.2f", valorDoConsumo.getValor())));

                if (configuracaoConsumo.getIndividual()) {
                    View legendaMediaConsumoContainer = dialog.findViewById(R.id.legenda_media_consumo_unidade_container);
                    legendaMediaConsumoContainer.setVisibility(View.VISIBLE);
                    TextView mediaConsumoUnidade = dialog.findViewById(R.id.media_consumo_unidade);
                    mediaConsumoUnidade.setText(activityGraficoConsumo.getString(R.string.media_consumo_unidade_valor, String.format(Locale.getDefault(), "%.2f", dadosConsumo.getMediaContrato())));
                }

                dataDoConsumo.setText(Util.dataFormatadaNumeroDoMesAno(activityGraficoConsumo, valorDoConsumo.getData()));

                AlertDialog.Builder dialogConsumo = new AlertDialog.Builder(activityGraficoConsumo);

                dialogConsumo.setView(dialog);
                // Only cancelling clears the flag, so while the dialog is open further taps are
                // ignored.
                dialogConsumo.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        graficoClicado = false;
                    }
                });

                // The flag is set just before show(), after every view has been filled without
                // error.
                graficoClicado = true;
                dialogConsumo.show();
            } catch (ClassCastException ex) {
                ex.printStackTrace();
            }

        }
    }
}
