/*
 * Shows the results of an access-release search by hosting a LiberacaoDeAcessoFragment in
 * fgLiberacaoAcesso. It reads the optional name, document and date filters from its intent extras,
 * using the keys defined in LiberacaoDeAcessoPesquisarActivity. Any filter the search screen left
 * out is passed as null, and the fragment is built from these values.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.fragments.LiberacaoDeAcessoFragment;

public class LiberacaoDeAcessoResultadoPesquisaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberacao_de_acesso_resultado_pesquisa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.getMenu().clear();
        toolbar.setTitle(getString(R.string.atendimento_pesquisar_resultado_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle intentBundle = getIntent().getExtras();

        String nomeVisitanteComFiltro = null;
        String docVisitanteComFiltro = null;
        Long dataVisitaInicialComFiltro = null;
        Long dataVisitaFinalComFiltro = null;

        // The containsKey guards matter most for the dates: getLong would give 0 for a missing
        // key, while null is what marks an absent filter.
        if (intentBundle.containsKey(LiberacaoDeAcessoPesquisarActivity.CONST_NOME_VISITANTE)) {
            nomeVisitanteComFiltro = intentBundle.getString(LiberacaoDeAcessoPesquisarActivity.CONST_NOME_VISITANTE);
        }

        if (intentBundle.containsKey(LiberacaoDeAcessoPesquisarActivity.CONST_DOC_VISITANTE)) {
            docVisitanteComFiltro = intentBundle.getString(LiberacaoDeAcessoPesquisarActivity.CONST_DOC_VISITANTE);
        }

        if (intentBundle.containsKey(LiberacaoDeAcessoPesquisarActivity.CONST_DATA_INICIAL)) {
            dataVisitaInicialComFiltro = intentBundle.getLong(LiberacaoDeAcessoPesquisarActivity.CONST_DATA_INICIAL);
        }

        if (intentBundle.containsKey(LiberacaoDeAcessoPesquisarActivity.CONST_DATA_FINAL)) {
            dataVisitaFinalComFiltro = intentBundle.getLong(LiberacaoDeAcessoPesquisarActivity.CONST_DATA_FINAL);
        }

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            LiberacaoDeAcessoFragment fragment = LiberacaoDeAcessoFragment.newInstance(
                    nomeVisitanteComFiltro, docVisitanteComFiltro, dataVisitaInicialComFiltro, dataVisitaFinalComFiltro
            );
            // The whole extras bundle, including the idContrato extra put by the search screen, is
            // also set as the fragment's arguments.
            fragment.setArguments(intentBundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fgLiberacaoAcesso, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
