/*
 * Shows the results of a patrimony search. It reads the filter values passed as intent extras,
 * builds a PatrimonioFragment from them and places it in the frame layout. Leaving by back or by
 * the toolbar's up arrow always finishes with RESULT_OK. The result carries a boolean under
 * PesquisarPatrimonioActivity.ATUALIZAR_LISTA, so the search screen that started it can learn
 * whether the fragment reported a change.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.fragments.PatrimonioFragment;

public class PatrimonioResultadoPesquisaActivity extends AppCompatActivity {

    /**
     * Stays null when the intent has no extras; onBackPressed checks for that before asking the
     * fragment about changes.
     */
    private PatrimonioFragment patrimonioFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrimonio_resultado_pesquisa);
        this.configuraToolbar();
        this.pegarArgumentosDePesquisa();
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.documentos_title_resultado_pesquisar));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void pegarArgumentosDePesquisa() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getLong and getInt return 0 for an absent key, so missing dates arrive as 0,
            // not null, despite the Long type; getString returns null for an absent key.
            Long dataCompraFim = extras.getLong("dataCompraFim");
            Long dataCompraInicio = extras.getLong("dataCompraInicio");
            int situacao = extras.getInt("situacao");
            String descricao = extras.getString("descricao");
            String marcaModelo = extras.getString("marcaModelo");
            String localizacao = extras.getString("localizacao");
            String numeroPatrimonio = extras.getString("numeroPatrimonio");
            this.patrimonioFragment = PatrimonioFragment.getInstance(dataCompraInicio, dataCompraFim, descricao, marcaModelo, numeroPatrimonio, localizacao, situacao);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.patrimonioResultadoPesquisaFrameLayout, this.patrimonioFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes through onBackPressed so both exits return the same result to the
        // caller.
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // True only when a fragment was created and it reports a change; with no extras the flag
        // is false.
        bundle.putBoolean(PesquisarPatrimonioActivity.ATUALIZAR_LISTA, this.patrimonioFragment != null && this.patrimonioFragment.houveAlteracao());
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
