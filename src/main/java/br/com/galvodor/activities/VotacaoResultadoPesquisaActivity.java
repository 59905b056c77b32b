/*
 * Opens the vote search results: under a toolbar titled with the search label, it passes the whole
 * intent extras to a new list fragment, once, on first creation.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.VotacaoListFragment;

/**
 * Hosts a VotacaoListFragment in search mode: the criteria VotacaoPesquisarActivity puts in the
 * extras are the fragment's search parameters, under the same keys.
 */
public class VotacaoResultadoPesquisaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votacao_resultado_pesquisa);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.resultado_da_pesquisa));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (savedInstanceState == null) {
            // With no extras the fragment gets an empty bundle, so it has no search criteria
            // rather than a null argument.
            Bundle parametros = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.votacao_fl_container, VotacaoListFragment.newInstance(parametros))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen instead of navigating to a parent, going back to whichever
            // screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
