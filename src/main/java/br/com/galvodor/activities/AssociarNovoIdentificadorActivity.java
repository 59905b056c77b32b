/*
 * Screen that links an identifier to an existing account. It first checks the filled fields, then
 * asks the server for the identifier's status, and only when that status is 1 sends the
 * identifier, the email or document and the password to be associated. Fields can be pre-filled
 * from intent extras. A progress dialog, kept in progressBarUtil, is shown before the status check
 * and hidden by the callbacks of whichever request ends the flow. The other buttons and menu items
 * open the sign-up screen or FAQ pages, and the terms-of-use screen is launched as soon as the
 * views are bound.
 */
package br.com.galvodor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.enums.PerguntasFrequentesUrls;
import br.com.galvodor.services.AssociarNovoIdentificadorApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DialogUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.ValidarDocumento;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import us.zoom.sdksample.R;

public class AssociarNovoIdentificadorActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Intent extra keys read by getDadosAssociarIdentificador to pre-fill the identifier field and
     * the email-or-document field.
     */
    public static final String IDENTIFICADOR_KEY = "IDENTIFICADOR_KEY";
    public static final String EMAIL_CPF_CNPJ_KEY = "EMAIL_CPF_CNPJ_KEY";

    private Toolbar toolbar;
    private TextView textViewMensagem;
    private EditText editTextIdentificador;
    private EditText editTextDocumento;
    private EditText editTextSenha;
    private Button associarIdentificadorBotao;
    private Button cadastreseBotao;
    private Button bntDuvidasOuSugestoes;
    /**
     * Created lazily by mostrarCarregando and reused for every later show; esconderCarregando
     * dismisses this same instance.
     */
    private ProgressBarUtil progressBarUtil;


    /**
     * When null, onClick also validates the document and password fields, and
     * associarIdentificador sends the association request.
     */
    private String tokenAcessoSocial;

    private void findViews() {
        toolbar = findViewById(R.id.toolbar);
        textViewMensagem = findViewById(br.com.galvodor.R.id.associarIdentificador_mensagem);
        editTextIdentificador = findViewById(br.com.galvodor.R.id.editTextIdentificador);
        editTextDocumento = findViewById(br.com.galvodor.R.id.editTextDocumento);
        editTextSenha = findViewById(br.com.galvodor.R.id.editTextSenha);
        associarIdentificadorBotao = findViewById(br.com.galvodor.R.id.associarIdentificador_botao);
        cadastreseBotao = findViewById(br.com.galvodor.R.id.cadastrese_botao);
        bntDuvidasOuSugestoes = findViewById(br.com.galvodor.R.id.button_duvidas_ou_sugestoes_associar);

        // The inline help icon opens the FAQ screen at the entry about what an identifier is,
        // passed as a Parcelable under PERGUNTAS_FREQUENTES_KEY.
        View faqIdentificado = findViewById(br.com.galvodor.R.id.faqIdentificado);
        faqIdentificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(AssociarNovoIdentificadorActivity.this, PerguntasFrequentesActivity.class);
                Bundle parametros = new Bundle();
                parametros.putParcelable("PERGUNTAS_FREQUENTES_KEY", PerguntasFrequentesUrls.URL_PERGUNTAS_O_QUE_E_IDENTIFICADOR);
                in.putExtras(parametros);
                startActivity(in);
            }
        });


        // All three buttons route to this activity's onClick, which tells them apart by comparing
        // the view reference.
        associarIdentificadorBotao.setOnClickListener(this);
        cadastreseBotao.setOnClickListener(this);
        bntDuvidasOuSugestoes.setOnClickListener(this);
        // Launches the terms-of-use screen with id -1 and not read-only each time the views are
        // bound, so on every onCreate it opens on top of this form.
        telaExibeTermoUso(-1, false);
    }

    @Override
    public void onClick(View v) {
        if (v == associarIdentificadorBotao) {
            // Every check runs even after one fails, so all invalid fields show their error at
            // once; the flag only decides whether the request is sent.
            boolean procederAssociarIdentificador = true;

            if (editTextIdentificador.getText().length() <= 0) {
                editTextIdentificador.setError(getString(br.com.galvodor.R.string.msgIdentificadorInvalido));
                procederAssociarIdentificador = false;
            }
            if (tokenAcessoSocial == null ) {
                String emailOuDocumento = editTextDocumento.getText().toString().trim();
                // Input containing "@" is validated as an email; anything else is checked as a
                // document by ValidarDocumento.check, and both failures show the same message.
                if (emailOuDocumento.contains("@")) {
                    if (!Util.ehEmailValido(emailOuDocumento)) {
                        editTextDocumento.setError(getString(br.com.galvodor.R.string.msgEmailDocumentoInvalido));
                        procederAssociarIdentificador =  false;
                    }
                } else {
                    if (!ValidarDocumento.check(emailOuDocumento)) {
                        editTextDocumento.setError(getString(br.com.galvodor.R.string.msgEmailDocumentoInvalido));
                        procederAssociarIdentificador = false;
                    }
                }
                if (editTextSenha.getText().toString().isEmpty()) {
                    editTextSenha.setError(getString(br.com.galvodor.R.string.login_validacao_senha));
                    procederAssociarIdentificador = false;
                }
            }

            if (procederAssociarIdentificador) {
                Util.esconderTeclado(this);
                mostrarCarregando(getString(br.com.galvodor.R.string.novaReserva_modal_carregando));

                // First request: the status of the typed identifier. The reply string is parsed
                // with Gson into a JsonObject whose status field is read as an int.
                new AssociarNovoIdentificadorApi(this).verificarStatusIdentificador(editTextIdentificador.getText().toString(), new RequestInterceptor<String>(this) {
                    @Override
                    public void onSuccess(String resultado) {
                        JsonObject retorno = new Gson().fromJson(resultado, JsonObject.class);
                        if (retorno.has("status")) {
                            int statusIdentificador = retorno.get("status").getAsInt();
                            // Status 1 moves on to the association request with the loader still
                            // showing; 0 shows the invalid-identifier dialog; 2 or 3 shows the
                            // already-used dialog with the email from the reply; any other value
                            // only hides the loader.
                            if(statusIdentificador == 1){
                                associarIdentificador();
                            } else {
                                esconderCarregando();
                                if (statusIdentificador == 0) {
                                    new DialogUtil<>().alertIdentificadorInvalido(AssociarNovoIdentificadorActivity.this);
                                } else if (statusIdentificador == 2 || statusIdentificador == 3) {
                                    String email = retorno.get("email").getAsString();
                                    new DialogUtil<>().alertIdentificadorJaUtilizado(AssociarNovoIdentificadorActivity.this, email);
                                }
                            }
                        }

                    }

                    // The default RequestInterceptor handling runs first, then the loader is
                    // closed so the form can be used again.
                    @Override
                    public void onUnauthorised(String resultado) {
                        super.onUnauthorised(resultado);
                        esconderCarregando();
                    }

                    @Override
                    public void onTimeOut(String resultado) {
                        super.onTimeOut(resultado);
                        esconderCarregando();
                    }

                    @Override
                    public void onErroConexao(String resultado) {
                        super.onErroConexao(resultado);
                        esconderCarregando();
                    }

                    // Any error code is presented as an invalid identifier, and the default
                    // handler is not called here.
                    @Override
                    public void onError(int resultCode, String erro) {
                        esconderCarregando();
                        new DialogUtil<>().alertIdentificadorInvalido(AssociarNovoIdentificadorActivity.this);
                    }

                });
            }
        } else if (v == cadastreseBotao) {
            // Sign-up replaces this screen: CadastrarIdentificadorActivity is started without
            // extras and this activity finishes.
            Intent in =
                    new Intent(this,
                            CadastrarIdentificadorActivity.class
                    );
            Bundle bundle = getIntent().getExtras();

            startActivity(in);
            finish();

        }else if( v == bntDuvidasOuSugestoes){
            // Opens the FAQ screen without a topic parameter, unlike the help icon and the menu
            // item.
            startActivity(new Intent(this, PerguntasFrequentesActivity.class));
        }
    }


    /**
     * Second step, reached only from a status-1 reply. The fields are read again at call time, so
     * document and password go out as typed, without the trim used during validation.
     */
    private void associarIdentificador() {
        Util.esconderTeclado(this);

        String documento = editTextDocumento.getText().toString();
        String senha = editTextSenha.getText().toString();
        String identificador = editTextIdentificador.getText().toString();


        RequestInterceptor<String> listener = new RequestInterceptor<String>(AssociarNovoIdentificadorActivity.this) {
            @Override
            public void onSuccess(String resultado) {
                // A dialog confirms the link; pressing OK finishes this screen and calls
                // NavigationService.removerActivityInicial().
                AlertDialogUtil.simplesDialog(
                        AssociarNovoIdentificadorActivity.this,
                        br.com.galvodor.R.string.msgContaAssociadaComSucesso,
                        new AlertDialogUtil.SimplesDialogListener() {
                            @Override
                            public void onOkClick() {
                                AssociarNovoIdentificadorActivity.this.finish();
                                NavigationService.getInstancia().removerActivityInicial();
                            }
                            @Override
                            public void onCancelarClick() {}
                        }
                );
            }

            // Replaces the default unauthorised handling with a wrong-password dialog after hiding
            // the loader.
            @Override
            public void onUnauthorised(String resultado) {
                esconderCarregando();
                AlertDialogUtil.simplesDialog(
                        AssociarNovoIdentificadorActivity.this,
                        br.com.galvodor.R.string.msgSenhaInvalida
                );
            }

            @Override
            public void onTimeOut(String resultado) {
                super.onTimeOut(resultado);
                esconderCarregando();
            }

            @Override
            public void onErroConexao(String resultado) {
                super.onErroConexao(resultado);
                esconderCarregando();
            }

            // The only place in this listener where the loader is hidden on the success path.
            @Override
            public void postRequest() {
                esconderCarregando();
            }

            // Every other error code is routed to onUnauthorised, so it also shows the
            // wrong-password dialog.
            @Override
            public void onError(int resultCode, String resultado) {
                onUnauthorised(resultado);
            }
        };

        // The association call is sent only when tokenAcessoSocial is null.
        if (tokenAcessoSocial == null) {
            new AssociarNovoIdentificadorApi(this).associarNovoIdentificador(
                    identificador,
                    documento,
                    senha,
                    listener
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(br.com.galvodor.R.layout.activity_associar_identificador);
        this.findViews();
        toolbar = findViewById(R.id.toolbar);
        // The title is set on the toolbar before setSupportActionBar and again on the ActionBar
        // afterwards.
        toolbar.setTitle(getString(br.com.galvodor.R.string.associar_identificador));
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(br.com.galvodor.R.string.associar_identificador));
        }

        // Runs after findViews so the EditTexts exist when the extras are copied into them.
        getDadosAssociarIdentificador();
    }

    private void getDadosAssociarIdentificador() {
        Intent in = getIntent();
        if (in != null) {
            if (in.hasExtra(IDENTIFICADOR_KEY)) {
                editTextIdentificador.setText(in.getStringExtra(IDENTIFICADOR_KEY));
            }

            if (in.hasExtra(EMAIL_CPF_CNPJ_KEY)) {
                editTextDocumento.setText(in.getStringExtra(EMAIL_CPF_CNPJ_KEY));
                // With the document already filled, focus moves to the password, the next field
                // the user must type.
                editTextSenha.requestFocus();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(br.com.galvodor.R.menu.menu_fac_criar_conta_de_acesso, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow closes this screen; the FAQ menu item opens the entry on how to associate
        // an identifier.
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            case br.com.galvodor.R.id.menuFaqIdentificadoTop:
                Intent in = new Intent(this, PerguntasFrequentesActivity.class);
                Bundle parametros = new Bundle();
                parametros.putParcelable("PERGUNTAS_FREQUENTES_KEY", PerguntasFrequentesUrls.URL_PERGUNTAS_COMO_ASSOCIAR_IDENTIFICADOR);
                in.putExtras(parametros);
                startActivity(in);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call updates the message on the shared ProgressBarUtil before showing it.
     */
    public void mostrarCarregando(String titulo) {
        if (progressBarUtil == null) {
            progressBarUtil = new ProgressBarUtil(this, null);
        }
        progressBarUtil.setMensagem(titulo);
        progressBarUtil.show();
    }

    public void esconderCarregando() {
        progressBarUtil.dismiss();
    }

    public void telaExibeTermoUso(int numeroTermoDeUso, boolean somenteLeitura) {
        // Passes the terms id and the read-only flag as the extras idTermoUso and somenteLeitura.
        Intent in = new Intent(this, TermoUsoNovoActivity.class);
        in.putExtra("idTermoUso", numeroTermoDeUso);
        in.putExtra("somenteLeitura", somenteLeitura);
        startActivity(in);
    }
}
