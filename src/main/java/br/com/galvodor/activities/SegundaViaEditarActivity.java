/*
 * Validates one contact value and hands it back to the caller: the type read at start picks the
 * keyboard and the checks, and saving puts the trimmed value in the result and closes the screen.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;

/**
 * Edits the e-mail (PARAMETRO_ID 0) or the mobile number (PARAMETRO_ID 1) a second copy is sent
 * to. The current value comes under PARAMETRO_DADO; the new one goes back under the String form of
 * PARAMETRO_ID, which is where SegundaViaActivity reads it.
 */
public class SegundaViaEditarActivity extends AppCompatActivity {

    private EditText dado;
    /**
     * The type read from the intent; it drives the input type, the validation and the result key.
     */
    private int tipo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_segunda_via_editar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_activity_segunda_via_editar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without a type in the intent the screen edits an e-mail.
        tipo = getIntent().getIntExtra(SegundaViaActivity.PARAMETRO_ID, SegundaViaActivity.PARAMETRO_EMAIL);
        dado = findViewById(R.id.segunda_via_editar_dado);
        dado.setInputType(tipo == SegundaViaActivity.PARAMETRO_EMAIL
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                : InputType.TYPE_CLASS_PHONE);
        dado.setText(getIntent().getStringExtra(SegundaViaActivity.PARAMETRO_DADO));

        findViewById(R.id.buttonSalvar).setOnClickListener(v -> salvar());
    }

    private void salvar() {
        // Trimmed first, so a value of only spaces counts as empty and the saved value carries no
        // outer spaces.
        String valor = dado.getText().toString().trim();
        if (valor.isEmpty()) {
            dado.setError(getString(R.string.este_campo_e_obrigatorio));
            return;
        }
        // Only e-mail gets a format check; a mobile number passes with any non-empty text.
        if (tipo == SegundaViaActivity.PARAMETRO_EMAIL && !Patterns.EMAIL_ADDRESS.matcher(valor).matches()) {
            dado.setError(getString(R.string.email_invalido));
            return;
        }
        Intent resultado = new Intent();
        // For example an e-mail is returned under the key "0" and a mobile number under "1".
        resultado.putExtra(String.valueOf(tipo), valor);
        setResult(RESULT_OK, resultado);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closing without setResult leaves the result as RESULT_CANCELED, so nothing is handed
            // back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
