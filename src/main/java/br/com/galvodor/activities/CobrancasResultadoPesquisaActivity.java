package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.enums.SituacaoCobranca;
import br.com.galvodor.fragments.CobrancasFragment;

/**
 * Result of the charge filter: the charge list in search mode, with the extras that
 * CobrancasGesFiltroActivity sets (only the filters that are set; 0 for the others).
 */
public class CobrancasResultadoPesquisaActivity extends AppCompatActivity {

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
            Intent intent = getIntent();
            CobrancasFragment fragment = CobrancasFragment.newInstance(
                    (SituacaoCobranca) intent.getSerializableExtra(CobrancasFragment.SITUACAO_COBRANCA_EXTRA_KEY),
                    true,
                    intent.getLongExtra(CobrancasFragment.DATA_FIM, 0L),
                    intent.getLongExtra(CobrancasFragment.DATA_INICIO, 0L),
                    intent.getLongExtra(CobrancasFragment.MES_REFERENCIA, 0L),
                    intent.getIntExtra(CobrancasGesFiltroActivity.ARG_CONTRATO, 0));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.pesquisa_fragment_container, fragment)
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
