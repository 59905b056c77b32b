/*
 * Hosts the results of a loan-material search. It reads a MaterialEmprestimoPesquisa from the
 * intent and shows a MateriaisEmprestimoFragment built from it in the results frame. On leaving,
 * it asks that fragment whether any material changed. If one did, it returns RESULT_OK with
 * RECARREGAR_LISTA so the caller can reload its list.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.fragments.MateriaisEmprestimoFragment;
import br.com.galvodor.models.MaterialEmprestimoPesquisa;

public class ActivityMaterialResultadoPesquisa extends AppCompatActivity {
    private MateriaisEmprestimoFragment emprestimoFragment;

    /**
     * Intent extra under which the launcher must pass the search; without it no fragment is
     * created.
     */
    public static final String MATERIAL_PESQUISA_DATA = "MATERIAL_PESQUISA_DATA";
    /**
     * Result extra set to true only when the fragment reports a material change.
     */
    public static final String RECARREGAR_LISTA = "RECARREGAR_LISTA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_resultado_pesquisa);
        configuraToolbar();
        getDataDaIntent();
    }

    private void getDataDaIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(MATERIAL_PESQUISA_DATA)) {
            MaterialEmprestimoPesquisa materialPesquisa =
                    intent.getParcelableExtra(MATERIAL_PESQUISA_DATA);
            if (materialPesquisa != null) {
                emprestimoFragment = MateriaisEmprestimoFragment.getInstance(materialPesquisa);
                // replace swaps out whatever the frame holds, so a recreated activity does not
                // stack a second results fragment.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.resultadoPesquisaFrameLayout, emprestimoFragment)
                        .commit();
            }
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.atendimento_pesquisar_resultado_title));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getBooleanExtra defaults to false, so only an explicit true closes this screen.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("FINALIZAR_ACTIVITY_KEY")
                && data.getBooleanExtra("FINALIZAR_ACTIVITY_KEY", false)) {
            // Goes through onBackPressed rather than finish so the reload result is still set when
            // a material changed.
            onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, marking even non-home items as handled here.
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity; with no change,
        // the caller gets the default result.
        if (emprestimoFragment.houveAlteracaoDeMaterial()) {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean(RECARREGAR_LISTA, true);
            intent.putExtras(extras);
            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }
}
