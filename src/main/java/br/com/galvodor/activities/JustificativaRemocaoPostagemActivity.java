/*
 * Collects a removal justification for either a post or a comment and returns it to the caller as
 * the activity result. The caller passes a Postagem or a Comentario plus a list position as
 * extras. The text field is capped at TAMANHO_JUSTIFICATIVA characters, a counter shows typed
 * versus maximum, and the post button is enabled only while the text is non-empty. On click, the
 * justification is written into whichever object was given, and that object is sent back with the
 * unchanged position under the same extra keys, with RESULT_OK.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Comentario;
import br.com.galvodor.models.Postagem;

public class JustificativaRemocaoPostagemActivity extends AppCompatActivity {

    private Postagem                  postagem;
    private Comentario                comentario;
    private Resources                 recursos;
    private EditText                  campoJustificativa;
    private Button                    botaoPostar;
    private TextView                  contador;
    /**
     * List position supplied by the caller, defaulting to 0 when absent; it is returned untouched
     * so the caller can find the item it edited.
     */
    private int posicao;

    /**
     * Maximum justification length, used both by the input filter and as the second number in the
     * counter text.
     */
    public static final int           TAMANHO_JUSTIFICATIVA        = 200;
    public final static String        PARAMETRO_POSICAO		       = "par_posicao";
    public final static String        PARAMETRO_COMENTARIO	       = "par_comentario";
    public final static String        PARAMETRO_POSTAGEM	         = "par_postagem";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jusltificativa_remocao);

        recursos = getResources();

        postagem = (Postagem) getIntent().getSerializableExtra(PARAMETRO_POSTAGEM);
        comentario = (Comentario) getIntent().getSerializableExtra(PARAMETRO_COMENTARIO);
        // Only one of postagem and comentario is expected: clickPostar treats a null postagem as
        // the comment case.
        posicao = getIntent().getIntExtra(PARAMETRO_POSICAO, 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setTitle(recursos.getString(R.string.justificativa_remocao_toolbar));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        findViewById();
        setListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private TextWatcher editTextListener = new TextWatcher() {
        // Runs after every edit, and the length filter keeps the count between 0 and 200; for
        // example, typing 35 characters shows 35 of 200 and enables the button, while deleting all
        // text disables it again.
        @Override
        public void afterTextChanged(Editable s) {
            int tamanhoComentario = s.length();
            incrementarContador(tamanhoComentario);

            if(s.length() > 0) {
                botaoPostar.setEnabled(true);
            } else {
                botaoPostar.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Private no-argument method, distinct from Activity.findViewById(int), which it calls; it
     * binds the views, installs the length filter and shows the counter at 0 before any listener
     * is attached.
     */
    private void findViewById() {
        campoJustificativa = findViewById(R.id.justificativa_texto);
        botaoPostar = findViewById(R.id.justificativa_postar);
        contador = findViewById(R.id.criacao_justificativa_contador);

        InputFilter fArray[] = new InputFilter[1];
        // LengthFilter truncates typed or pasted text beyond 200 characters rather than rejecting
        // the whole input.
        fArray[0] = new InputFilter.LengthFilter(TAMANHO_JUSTIFICATIVA);
        campoJustificativa.setFilters(fArray);

        incrementarContador(0);
    }

    private void setListeners() {
        botaoPostar.setOnClickListener(clickPostar);
        campoJustificativa.addTextChangedListener(editTextListener);
    }

    private void incrementarContador(int tamanhoComentario) {
        // comentario_contador is a format string that receives the current length and then the
        // maximum, in that order.
        contador.setText(String.format(recursos.getString(R.string.comentario_contador), tamanhoComentario, TAMANHO_JUSTIFICATIVA));
    }

    private View.OnClickListener clickPostar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A null postagem selects the comment branch; both branches send the edited object
            // back under its own extra key together with posicao, then finish.
            if(postagem == null){
                comentario.setJustificativaExclusao(campoJustificativa.getText().toString());

                Intent intent = new Intent();
                intent.putExtra(PARAMETRO_COMENTARIO, comentario);
                intent.putExtra(PARAMETRO_POSICAO, posicao);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                postagem.setJustificativaExclusao(campoJustificativa.getText().toString());

                Intent intent = new Intent();
                intent.putExtra(PARAMETRO_POSTAGEM, postagem);
                intent.putExtra(PARAMETRO_POSICAO, posicao);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

}
