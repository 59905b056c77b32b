/*
 * Shows the details of one guest, passed as a Parcelable under CONVIDADO_KEY. onCreate sets up the
 * toolbar and view references first, then reads the guest and fills the views. If the extra is
 * missing, the views keep their layout defaults. The up arrow behaves like the back button.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Convidado;

public class ActivityDetalheConvidado extends AppCompatActivity {

    public static final String CONVIDADO_KEY = "CONVIDADO_KEY";

    private TextView nomeConvidado;
    private TextView documentoConvidado;
    private TextView emailConvidado;
    private TextView telefoneConvidado;
    private TextView statusConvidado;

    private Convidado convidado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhe_convidado);
        configuraToolbar();
        findViews();

        Intent intent = getIntent();
        if(intent != null && intent.hasExtra(CONVIDADO_KEY)) {
            convidado = intent.getParcelableExtra(CONVIDADO_KEY);
            mostrarDetalheDoConvidado();
        }
    }

    private void mostrarDetalheDoConvidado() {
        // Guards against a null Parcelable under the key.
        if(convidado == null){
            return;
        }
        // Full name is the first name, a space and the surname; the optional e-mail, document and
        // phone fields show "-" when null or empty.
        nomeConvidado.setText(convidado.getNome().concat(" ").concat(convidado.getSobrenome()));
        emailConvidado.setText(convidado.getEmail() != null && !convidado.getEmail().isEmpty() ? convidado.getEmail() : "-");
        documentoConvidado.setText(convidado.getDocumento() != null && !convidado.getDocumento().isEmpty() ? convidado.getDocumento() : "-");
        telefoneConvidado.setText(convidado.getTelefone() != null && !convidado.getTelefone().isEmpty() ? convidado.getTelefone() : "-");
        // Status text and color both come from the guest's status object; getColor supplies a
        // color resource id that ContextCompat resolves against this activity.
        statusConvidado.setText(convidado.getStatusConvidado().getTitulo());
        statusConvidado.setTextColor(ContextCompat.getColor(this, convidado.getStatusConvidado().getColor()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes through onBackPressed; any other item returns false without calling super.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return false;
    }

    private void configuraToolbar() {
        // Title and up arrow are set only when an action bar exists after setSupportActionBar.
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.detalhes_convidado_titulo));
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void findViews() {
        nomeConvidado = findViewById(R.id.nomeConvidado);
        documentoConvidado = findViewById(R.id.documentoConvidado);
        emailConvidado = findViewById(R.id.emailConvidado);
        telefoneConvidado = findViewById(R.id.telefoneConvidado);
        statusConvidado = findViewById(R.id.statusConvidado);
    }
}
