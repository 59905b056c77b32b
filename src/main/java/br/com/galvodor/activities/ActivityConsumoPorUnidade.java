package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.FragmentConsumo;
import br.com.galvodor.models.EmpresaConfiguracaoConsumo;

/**
 * The readings of one unit, opened from a row of the individual consumption list: the contract
 * comes under CONTRATO_ID_EXTRA_KEY, the unit under UNIDADE_EXTRA_KEY (and its block under
 * SEGMENTO_EXTRA_KEY), and the list asks for that contract's readings.
 */
public class ActivityConsumoPorUnidade extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_pesquisa_financeiro);

        Bundle args = new Bundle(getIntent().getExtras());
        args.putLong("idContrato", args.getLong("CONTRATO_ID_EXTRA_KEY"));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.consumo);
            actionBar.setSubtitle(args.getString("UNIDADE_EXTRA_KEY"));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            EmpresaConfiguracaoConsumo configuracao =
                    (EmpresaConfiguracaoConsumo) args.getSerializable("EMPRESA_CONFIGURACAO_CONSUMO_KEY");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pesquisa_fragment_container, FragmentConsumo.getInstance(args, configuracao))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
