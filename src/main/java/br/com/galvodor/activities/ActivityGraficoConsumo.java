/*
 * Shows a consumption chart screen for one consumption type. onCreate reads the type, its
 * configuration and an optional contract id from the launching intent, then looks up the views and
 * fills the header from the type's icon, color and string resources. It then runs an
 * ActivityConsumoGraficoController built with this activity, the type and the configuration, and
 * styles the combined bar and line chart. The public getters expose the chart and contract id to
 * other code. The order matters: the extras and views must be in place before the header is
 * filled.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.ActivityConsumoGraficoController;
import br.com.galvodor.enums.TipoConsumo;
import br.com.galvodor.models.ConfiguracaoConsumo;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class ActivityGraficoConsumo extends AppCompatActivity {

    private LinearLayout tipoLayout;
    private ImageView iconConsumo;
    private TextView nomeTipoConsumo;
    private TextView representacaoTipoConsumo;
    private CombinedChart graficoCombinedConsumo;
    /**
     * Set only when the intent carries TIPO_CONSUMO_EXTRA_KEY, and the header code dereferences
     * it, so the launching intent must include that key.
     */
    private TipoConsumo tipoConsumo;
    private ConfiguracaoConsumo configuracaoConsumo;
    /**
     * Stays 0 when the intent has no CONTRATO_ID_EXTRA_KEY, so callers of getIdContrato cannot
     * tell a missing id from an id of 0.
     */
    private long idContrato;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafico_consumo);
        configuraActionBar();
        // Must run before setaInformacaoDoTipoConsumo, which reads tipoConsumo, and before the
        // controller, which receives both extras.
        getExtrasDaIntent();
        // The view fields are null until this lookup, so it has to precede every method that
        // writes to them.
        findViews();
        setaInformacaoDoTipoConsumo();
        new ActivityConsumoGraficoController(this, tipoConsumo, configuracaoConsumo).controlar();
        // Chart styling is applied after the controller has run, on the same chart instance
        // exposed through getGraficoCombinedConsumo.
        configuraGraficoDoConsumo();

    }

    private void configuraGraficoDoConsumo() {
        graficoCombinedConsumo.getDescription().setEnabled(false);
        graficoCombinedConsumo.setDrawBarShadow(false);
        graficoCombinedConsumo.setScaleEnabled(false);
        graficoCombinedConsumo.setDrawGridBackground(false);
        graficoCombinedConsumo.setBackgroundColor(Color.TRANSPARENT);
        graficoCombinedConsumo.setHighlightFullBarEnabled(false);

        // Bars are drawn first and the line last, so the line stays visible on top of the bars.
        CombinedChart.DrawOrder[] drawOrders = new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        };
        graficoCombinedConsumo.setDrawOrder(drawOrders);
        graficoCombinedConsumo.getAxisRight().setEnabled(false);

        YAxis axisLeft = graficoCombinedConsumo.getAxisLeft();
        axisLeft.setDrawGridLines(false);
        // Pins the left axis at zero so bar heights start from a true baseline instead of an
        // auto-fitted minimum.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setCenterAxisLabels(false);

        XAxis xAxis = graficoCombinedConsumo.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(-45);
        // A bar at x = 0 is centered on 0, so with a bar width up to 1 it spans from at most -0.5
        // to 0.5; starting the axis at -0.5 keeps that first bar whole.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setCenterAxisLabels(false);

        graficoCombinedConsumo.getLegend().setEnabled(false);
    }

    private void getExtrasDaIntent() {
        Intent intent = getIntent();
        // The configuration is read only inside this check, so without the type key both fields
        // stay null.
        if (intent != null && intent.hasExtra("TIPO_CONSUMO_EXTRA_KEY")) {
            tipoConsumo = intent.getParcelableExtra("TIPO_CONSUMO_EXTRA_KEY");
            configuracaoConsumo = (ConfiguracaoConsumo) intent
                    .getSerializableExtra("CONFIGURACAO_CONSUMO_KEY");

            if (intent.hasExtra("CONTRATO_ID_EXTRA_KEY")) {
                idContrato = intent.getLongExtra("CONTRATO_ID_EXTRA_KEY", 0);
            }
        }
    }

    private void setaInformacaoDoTipoConsumo() {
        iconConsumo.setImageDrawable(getResources().getDrawable(tipoConsumo.getIconeId()));
        tipoLayout.setBackgroundColor(getResources().getColor(tipoConsumo.getColorId()));
        nomeTipoConsumo.setText(getString(tipoConsumo.getNomeId()));
        // Uses the setText overload that takes a string resource id.
        representacaoTipoConsumo.setText(tipoConsumo.getConsumoRepresentacaoStringID());
    }

    private void findViews() {
        iconConsumo = findViewById(R.id.consumoIcon);
        tipoLayout = findViewById(R.id.consumoIdetificadorLayout);
        nomeTipoConsumo = findViewById(R.id.nomeTipoConsumo);
        representacaoTipoConsumo = findViewById(R.id.representacaoTipoConsumo);
        graficoCombinedConsumo = findViewById(R.id.graficoCombinedConsumo);
    }

    private void configuraActionBar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(getString(R.string.grafico_consumo));
        }
    }

    public long getIdContrato() {
        return idContrato;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen; other items return false so the framework can keep
        // handling them.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    public CombinedChart getGraficoCombinedConsumo() {
        return graficoCombinedConsumo;
    }
}
