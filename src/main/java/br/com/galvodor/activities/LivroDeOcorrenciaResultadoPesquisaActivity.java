/*
 * Shows the results of an occurrence-book search by adding a LivroDeOcorrenciaFragment, built from
 * the intent's filter extras, to pesquisaOcorrenciaFragmentContainer.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import br.com.galvodor.R;
import br.com.galvodor.enums.OcorrenciaStatus;
import br.com.galvodor.fragments.LivroDeOcorrenciaFragment;

public class LivroDeOcorrenciaResultadoPesquisaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livro_de_ocorrencia_resultado_pesquisa);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.ocorrencia_pesquisar_resultado_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();

        // Each filter is read without a presence check, so a missing numeric key arrives as 0 and
        // a missing status as null. The fragment is added only on first creation, since a
        // recreated activity gets it back from the fragment manager.
        if (savedInstanceState == null) {
            LivroDeOcorrenciaFragment fragment = LivroDeOcorrenciaFragment.
                    newInstance(
                            bundle.getLong("tipo_ocorrencia"),
                            bundle.getLong("segmento_notificante"),
                            bundle.getInt("contrato_notificante"),
                            bundle.getLong("segmento_infrator"),
                            bundle.getInt("contrato_infrator"),
                            bundle.getLong("data_incial"),
                            bundle.getLong("data_final"),
                            bundle.getLong("data_encerramento_inicio"),
                            bundle.getLong("data_encerramento_final"),
                            (OcorrenciaStatus) bundle.getSerializable("ocorrencia_status")
                            ,true);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.pesquisaOcorrenciaFragmentContainer, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Up acts as back. Every other item returns false without calling the superclass, so the
        // default menu handling is never reached.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }
}
