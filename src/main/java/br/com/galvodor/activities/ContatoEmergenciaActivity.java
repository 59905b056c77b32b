/*
 * Shows one emergency contact, read-only, received as a Parcelable extra under
 * CONTATO_EMERGENCIA_KEY. The views are looked up before the extra is read, both phone numbers
 * pass through Util.mascaraCelular, and a missing extra or null contact leaves the layout's
 * default texts. The toolbar's up button just finishes the activity.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.util.Util;

public class ContatoEmergenciaActivity extends AppCompatActivity {

    public final static String CONTATO_EMERGENCIA_KEY = "CONTATO_EMERGENCIA_KEY";
    private TextView textViewNome, textViewTelefone, textViewCelular, textViewEmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contato_emergencia);
        configuraToolbar();
        // Must run before the fields below are filled, or the TextView fields are still null.
        findViews();

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CONTATO_EMERGENCIA_KEY)) {
            ContatoEmergencia contatoEmergencia = intent.getParcelableExtra(CONTATO_EMERGENCIA_KEY);

            if (contatoEmergencia != null) {
                textViewNome.setText(contatoEmergencia.getNome());

                // The landline and the mobile number both use the same mobile mask formatter.
                textViewTelefone.setText(Util.mascaraCelular(this, contatoEmergencia.getTelefone()));
                textViewCelular.setText(Util.mascaraCelular(this, contatoEmergencia.getCelular()));

                textViewEmail.setText(getValue(contatoEmergencia.getEmail()));
            }
        }
    }

    /**
     * Shows a dash for a null or empty value; only the email uses this fallback, while the name
     * and numbers are set as received.
     */
    private String getValue(String value) {
        return (value == null || value.isEmpty()) ? "-" : value;
    }

    /**
     * Configura a Toolbar com título e botão de voltar.
     */
    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(getString(R.string.contato_de_emergencia));
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        textViewNome = findViewById(R.id.textViewNome);
        textViewTelefone = findViewById(R.id.textViewTelefone);
        textViewCelular = findViewById(R.id.textViewCelular);
        textViewEmail = findViewById(R.id.textViewEmail);
    }
}
