/*
 * Collects a comment of at most 500 characters for the post whose id arrives in the
 * PARAMETRO_IDPOSTAGEM extra and sends it through PostagemApi. A length filter caps the input, a
 * text watcher refreshes the character counter and enables the post button only for 1 to 500
 * characters, and the click handler builds a Comentario and posts it behind a non-cancelable
 * progress dialog. Success returns RESULT_OK and closes the screen; any failure shows a toast and
 * keeps the typed text for another try.
 */
package br.com.galvodor.activities;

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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.models.Comentario;
import br.com.galvodor.services.PostagemApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

public class CriacaoComentarioActivity extends AppCompatActivity {

    public static final String PARAMETRO_IDPOSTAGEM = "par_id_postagem";
    private ProgressBarUtil progressBarUtil;

    private EditText campoComentario;
    private Button botaoPostar;
    private TextView contador;

    private Resources recursos;

    /**
     * Shared by the input filter, the counter text and the button check, so changing it updates
     * all three.
     */
    public static final int TAMANHO_COMENTARIO = 500;
    private int idPostagem;
    private PostagemApi postagemApi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criacao_comentario);

        progressBarUtil = new ProgressBarUtil(this);
        // Not cancelable, so the dialog stays up while the request runs; postRequest dismisses it.
        progressBarUtil.setProgressCancelavel(false);

        // Assigned before configuraToolbar and findViews, both of which read string resources
        // through it.
        recursos = getResources();

        // Defaults to 0 when the extra is absent, and that value is sent as is.
        idPostagem = getIntent().getIntExtra(PARAMETRO_IDPOSTAGEM, 0);

        configuraToolbar();

        postagemApi = new PostagemApi(this);

        findViews();
        // Listeners are attached after findViews, which sets the views they use.
        setListeners();
    }

    /**
     * Configura a Toolbar com título e botão de voltar
     */
    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(recursos.getString(R.string.comentario_toolbar_nome));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Ação do clique do botão home do topo da activity
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inicializa os componentes.
     */
    private void findViews() {
        campoComentario = findViewById(R.id.criacao_comentario_texto);
        botaoPostar = findViewById(R.id.criacao_comentario_postar);
        contador = findViewById(R.id.criacao_comentario_contador);

        // Limita o tamanho do comentário.
        campoComentario.setFilters(new InputFilter[] { new InputFilter.LengthFilter(TAMANHO_COMENTARIO) });

        // Inicia o campo contador.
        incrementarContador(0);
    }

    /**
     * Definição dos comportamentos para os elementos da tela.
     */
    private void setListeners() {
        // Botão postar
        botaoPostar.setOnClickListener(clickPostar);

        // Campo texto
        campoComentario.addTextChangedListener(editTextListener);
    }

    /**
     * Incrementa o contador de quantidade de caracteres.
     *
     * @param caracteres quantidade de caracteres
     */
    private void incrementarContador(int caracteres) {
        // Example: after 12 typed characters the format string receives 12 and 500.
        contador.setText(String.format(recursos.getString(R.string.comentario_contador), caracteres, TAMANHO_COMENTARIO));
    }

    /**
     * Realiza a criação de comentario
     */
    private void criarComentario() {
        // Builds the comment from the post id, the current text and the contract id from
        // Util.obterIdContratoCondomino, then hides the keyboard before showing progress.
        Comentario comentario = new Comentario(idPostagem, campoComentario.getText().toString(), Util.obterIdContratoCondomino(this));

        Util.esconderTeclado(this);
        progressBarUtil.show();
        postagemApi.criarComentario(idPostagem, comentario, new RequestInterceptor<String>(CriacaoComentarioActivity.this) {
            @Override
            public void postRequest() {
                // Dismisses the progress dialog shown before the request.
                progressBarUtil.dismiss();
            }

            @Override
            public void onSuccess(String resultado) {
                // RESULT_OK is returned with no data intent before the screen closes.
                CriacaoComentarioActivity.this.setResult(RESULT_OK, null);
                CriacaoComentarioActivity.this.finish();
            }

            @Override
            public void onTimeOut(String mensagem) {
                // Timeouts and connection failures are routed to onError with a fixed 404, so
                // every failure shows the same toast and the server message is never displayed.
                onError(404, mensagem);
            }

            @Override
            public void onErroConexao(String mensagem) {
                onError(404, mensagem);
            }

            @Override
            public void onError(int httpStatus, String mensagem) {
                Toast.makeText(CriacaoComentarioActivity.this, recursos.getString(R.string.comentario_erro_criacao), Toast.LENGTH_LONG).show();
            }
        });
    }

    // -----------------------------------------------------------------------------------------------------//
    // Listeners de componentes da tela
    //-----------------------------------------------------------------------------------------------------//

    /**
     * Listener do campo de texto. Para atualização da quantidade de caracteres digitados.
     */
    private TextWatcher editTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int quantidade = s.length();
            incrementarContador(quantidade);
            // Since the filter already caps the length at TAMANHO_COMENTARIO, only an empty field
            // disables the button in practice; for example deleting the last character gives 0 and
            // disables posting.
            botaoPostar.setEnabled((quantidade > 0) && (quantidade <= TAMANHO_COMENTARIO));
        }
    };

    /**
     * Listener do botão postar.
     */
    private View.OnClickListener clickPostar =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click builds and sends the comment from the current text.
            criarComentario();
        }
    };
}
