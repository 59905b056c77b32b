/*
 * Requests a password reset for an e-mail address or document number that the user types. The send
 * button is enabled while the field has any text. On click, the trimmed input is validated and
 * packed into a JSON body with the device language, then sent through LoginApi, which is created
 * in onResume. The RequestInterceptor callback hides the progress bar. It then shows a dialog
 * confirming the send, which closes the screen, or shows an account-not-found message for codes 2
 * and 3, and passes other errors to its default handling. Analytics events are sent on screen
 * view, send and cancel.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.ValidarDocumento;

import org.json.JSONException;
import org.json.JSONObject;

public class EsqueciSenhaActivity extends AppCompatActivity {

    private ProgressBarUtil progressBarUtil;
    private EditText esqueciInput;
    private Button botaoEnviar;
    private LoginApi api;
    private Resources recursos;
    private Activity activity;
    /**
     * Click handler for the send button; it reads the api, activity and progress bar fields, which
     * onCreate and onResume fill before any click can happen.
     */
    private View.OnClickListener enviarSenha = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Analytics.
            ComunidadesApp analyticsApplication = (ComunidadesApp) getApplication();
            analyticsApplication.sendTrackerEvent("Esqueci senha", "Click botão", "Enviar senha");

            String identificador = esqueciInput.getText().toString().trim();
            if (validacao(identificador)) {
                try {
                    JSONObject corpo = new JSONObject();

                    // Input with "@" is sent unchanged as an e-mail; anything else is treated as a
                    // document number and reduced to its digits, so "12.345-6" becomes "123456".
                    if (identificador.contains("@")) {
                        corpo.put("login", identificador);
                    } else {
                        corpo.put("login", identificador.replaceAll("[^\\d]", ""));
                    }

                    // The device language goes in the body alongside the login.
                    corpo.put("lang", Util.obterLinguaDispositivo(EsqueciSenhaActivity.this));

                    progressBarUtil.show();
                    Util.esconderTeclado(EsqueciSenhaActivity.this);
                    api.esqueciSenha(corpo.toString(), new RequestInterceptor<String>(activity) {
                        @Override
                        public void postRequest() {
                            progressBarUtil.dismiss();
                        }

                        @Override
                        public void onSuccess(String resultado) {
                            // Both dialog buttons close the screen, because the reset has already
                            // been requested by then.
                            AlertDialogUtil.simplesDialog(EsqueciSenhaActivity.this, R.string.esqueciSenha_senha_enviada, new AlertDialogUtil.SimplesDialogListener() {
                                @Override
                                public void onOkClick() {
                                    finish();
                                }

                                @Override
                                public void onCancelarClick() {
                                    finish();
                                }
                            });
                        }

                        @Override
                        public void onError(int status, String resultado) {
                            try {
                                // Verifica se e uma problema com o login.
                                int codigo = new JSONObject(resultado).getInt("codigo");
                                // Codes 2 and 3 show the account-not-found message. Other codes
                                // go to the default handler.
                                if (codigo == 2 || codigo == 3) {
                                    AlertDialogUtil.simplesDialog(EsqueciSenhaActivity.this, R.string.login_contaNaoExiste);
                                } else {
                                    super.onError(status, resultado);
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON or lacks "codigo" goes to the default
                                // handler with the real status.
                                super.onError(status, resultado);
                            }
                        }
                    });
                } catch (JSONException e) {
                     // Only JSONObject.put can throw here, and it runs before the progress bar is
                     // shown, so on failure the error is printed and no request is made.
                     e.printStackTrace();
                }
            }
        }
    };

    private TextWatcher inputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // Any text, even spaces, enables the button; validacao rejects the spaces-only case
            // after trim.
            botaoEnviar.setEnabled(editable.length() > 0);
        }
    };

    private View.OnClickListener cancelar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Analytics
            ComunidadesApp mAnalytics = (ComunidadesApp) getApplication();
            mAnalytics.sendTrackerEvent("Esqueci senha", "Click botão", "Cancelar");
            finish();
        }
    };

    private View.OnClickListener duvidasOuSugestoes = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(EsqueciSenhaActivity.this, PerguntasFrequentesActivity.class);
            startActivity(i);
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Analytics
        ComunidadesApp mAnalytics = (ComunidadesApp) getApplication();
        mAnalytics.sendTrackerScreenView("Esqueci senha");

        // A new LoginApi is built on every resume and replaces the previous one.
        api = new LoginApi(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress bar still showing when the screen is paused.
        progressBarUtil.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esqueci_senha);
        // ToolBar.
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Botao voltar
        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        TecladoUtils.inicializarTecladoEscondido(this);

        recursos = getResources();

        progressBarUtil = new ProgressBarUtil(this);
        // The message is set once here and is reused each time the send handler shows the progress
        // bar.
        progressBarUtil.setMensagem(recursos.getString(R.string.esqueciSenha_carregando));

        TextView titulo = findViewById(R.id.esqueciSenha_titulo);
        // Passed through Html.fromHtml so that markup in the title string is shown formatted.
        titulo.setText(Html.fromHtml(recursos.getString(R.string.esqueciSenha_titulo)));
        botaoEnviar = findViewById(R.id.esqueciSenha_botao);
        Button botaoCancelar = findViewById(R.id.esqueciSenha_botao_cancelar);
        botaoEnviar.setOnClickListener(enviarSenha);
        botaoCancelar.setOnClickListener(cancelar);

        Button botaoDuvidas = findViewById(R.id.button_duvidas_ou_sugestoes_senha);
        botaoDuvidas.setOnClickListener(duvidasOuSugestoes);

        esqueciInput = findViewById(R.id.esqueciSenha_input);
        esqueciInput.addTextChangedListener(inputListener);
        // Kept for the RequestInterceptor created inside the click listener, where this would
        // refer to the listener and not the screen.
        this.activity = this;

        esqueciInput.setHint(getString(R.string.esqueciSenha_label));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
            return (true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true only for non-empty input that is a valid e-mail or passes
     * ValidarDocumento.check; otherwise it puts the matching error on the field and returns false.
     * The check sees the text as typed, before the digits are extracted for the request.
     */
    private boolean validacao(String identificador) {
        if (identificador.isEmpty()) {
            esqueciInput.setError(recursos.getString(R.string.esqueciSenha_input_vazio));
            return false;
        } else if (!Util.ehEmailValido(identificador) && !ValidarDocumento.check(identificador)) {
            esqueciInput.setError(recursos.getString(R.string.esqueciSenha_email_cpf_cnpj_invalido));
            return false;
        }
        return true;
    }
}
