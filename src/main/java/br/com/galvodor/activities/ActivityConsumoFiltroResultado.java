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
 * Result of the consumption filter: the readings list in filter mode, with the bundle that
 * ActivityConsumoFiltro builds (type, dates, contract, unit, block).
 */
public class ActivityConsumoFiltroResultado extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resultado_pesquisa_financeiro);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.resultado_da_pesquisa);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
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
