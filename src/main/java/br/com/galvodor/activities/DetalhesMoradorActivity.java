/*
 * Shows a resident's personal data, read-only, from the Parcelable "resident" extra. onCreate sets
 * up the toolbar, then looks up the views, then fills them; filling needs the views already found,
 * so this order matters. Empty or missing text fields show "-", and the disability block appears
 * only when a disability is set. Both phone numbers are formatted with the same mobile mask.
 */
package br.com.galvodor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.util.Util;

public class DetalhesMoradorActivity extends AppCompatActivity {

    private TextView moradorNome;
    private TextView moradorSobrenome;
    private TextView moradorDocumento;
    private TextView moradorEmail;
    private TextView moradorTelefone;
    private TextView moradorCeular;
    private TextView moradorNascimento;
    private LinearLayout moradorDeficienciaContainer;
    private TextView moradorTipoDeficiencia;
    private TextView moradorDetalhesDeficiencia;

    private DadosPessoa dadosPessoa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_morador);

        configToolbar();
        findViews();
        configExtras();
    }

    private void configExtras() {
        Bundle extras = getIntent().getExtras();
        // Without the extra, or if it unparcels to null, the views keep the text from the layout.
        if (extras != null && extras.containsKey("resident")) {
            dadosPessoa = (DadosPessoa) extras.getParcelable("resident");
            if (dadosPessoa != null) {
                moradorNome.setText(getValue(dadosPessoa.getNome()));
                moradorSobrenome.setText(getValue(dadosPessoa.getSobrenome()));
                moradorDocumento.setText(getValue(dadosPessoa.getNumeroDocumento()));
                moradorEmail.setText(getValue(dadosPessoa.getEmail()));
                // The birth date is formatted by Util against this context, and a null date shows
                // "-".
                moradorNascimento.setText(dadosPessoa.getDataNascimento() != null ?
                        Util.dataFormatadaString(this, dadosPessoa.getDataNascimento()) : "-");
                // Otherwise the container keeps its layout visibility. The detail text still goes
                // through getValue, so an empty detail shows "-".
                if (dadosPessoa.getDeficiencia() != null) {
                    moradorDeficienciaContainer.setVisibility(View.VISIBLE);
                    moradorTipoDeficiencia.setText(dadosPessoa.getDeficiencia().getTextoId());
                    moradorDetalhesDeficiencia.setText(getValue(dadosPessoa.getDetalheDeficiencia()));
                }

                // Both phones default to "-" and are overwritten only by a non-empty value; the
                // landline also goes through mascaraCelular.
                moradorCeular.setText("-");
                moradorTelefone.setText("-");
                if (dadosPessoa.getCelular() != null && !dadosPessoa.getCelular().isEmpty()) {
                    moradorCeular.setText(Util.mascaraCelular(this, dadosPessoa.getCelular()));
                }
                if (dadosPessoa.getTelefone() != null && !dadosPessoa.getTelefone().isEmpty()) {
                    moradorTelefone.setText(Util.mascaraCelular(this, dadosPessoa.getTelefone()));
                }
            }
        }
    }

    /**
     * Null and empty both map to "-", so "" gives "-" while "x" stays "x".
     */
    private String getValue(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item. Only the home button has an effect, closing the screen with
        // finish.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.detalhes_morador));
            // Keeps the soft keyboard hidden when the screen opens; this is set only when an
            // action bar exists.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void findViews() {
        moradorNome = findViewById(R.id.moradorNome);
        moradorSobrenome = findViewById(R.id.moradorSobrenome);
        moradorDocumento = findViewById(R.id.moradorDocumento);
        moradorEmail = findViewById(R.id.moradorEmail);
        moradorTelefone = findViewById(R.id.moradorTelefone);
        moradorCeular = findViewById(R.id.moradorCeular);
        moradorNascimento = findViewById(R.id.moradorNascimento);
        moradorDeficienciaContainer = findViewById(R.id.moradorDeficienciaContainer);
        moradorTipoDeficiencia = findViewById(R.id.moradorTipoDeficiencia);
        moradorDetalhesDeficiencia = findViewById(R.id.moradorDetalhesDeficiencia);
    }
}
