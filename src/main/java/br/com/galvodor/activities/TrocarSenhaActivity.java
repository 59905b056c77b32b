/*
 * Password change screen that requires a new password and its confirmation. After checking them
 * locally, it posts a JSON body with the login and current password from the launching intent plus
 * the new values. On success it returns to login with the account name and new password, so the
 * caller can sign in again. Back does not simply close the screen: it removes the stored
 * authentication data and continues through logoutCallback. Each async step shows ProgressBarUtil
 * first and dismisses it in its completion callback.
 */
package br.com.galvodor.activities;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.AuthInterface;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.TrocarSenhaApi;
import br.com.galvodor.util.AuthUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TrocarSenhaActivity extends AppCompatActivity implements AuthInterface {

    private TrocarSenhaApi api;
    private Resources recursos;
    private EditText inputSenha;
    private EditText inputSenhaConfirmacao;
    private ProgressBarUtil progressBarUtil;
    private AccountManager gerenciadorContas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trocar_senha);
        // Keeps the soft keyboard hidden when the screen opens.
        TecladoUtils.inicializarTecladoEscondido(this);
        this.recursos = getResources();
        this.gerenciadorContas = AccountManager.get(getBaseContext());
        this.progressBarUtil = new ProgressBarUtil(this);
        TextView textoTitulo = findViewById(R.id.trocarSenha_titulo);
        textoTitulo.setText(Html.fromHtml(this.recursos.getString(R.string.trocarSenha_titulo)));
        Button trocarSenhaButton = findViewById(R.id.trocarSenha_button);
        trocarSenhaButton.setOnClickListener(this.trocarSenha);
        this.inputSenha = findViewById(R.id.trocarSenha_input);
        this.inputSenhaConfirmacao = findViewById(R.id.trocarSenha_input_confirmacao);
        this.inputSenha.setTypeface(Typeface.DEFAULT);
        this.inputSenhaConfirmacao.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Trocar senha");
        // A new TrocarSenhaApi is made on every resume; the click listener uses whatever instance
        // is current.
        this.api = new TrocarSenhaApi(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called here; the screen closes only when the logout
        // callback runs finish().
        this.progressBarUtil.setMensagem(this.recursos.getString(R.string.trocarSenha_carregando_sair));
        this.progressBarUtil.show();
        AuthUtil.removerDadosAutenticacao(this, this.logoutCallback());
    }

    /**
     * Checks in a fixed order and sets one error per call: empty, then mismatch, then length. For
     * example "" with "abc" shows only the empty-field error, and "abc" with "abc" passes the
     * first two checks but fails the 6-character minimum.
     */
    private boolean validacao(String senha, String senhaConfirmacao) {
        boolean senhaCampoVazio = senha.isEmpty();
        boolean valido = false;
        if (senhaCampoVazio) {
            this.inputSenha.setError(this.recursos.getString(R.string.validacao_preencha_campos));
        } else if (!senha.equals(senhaConfirmacao)) {
            this.inputSenhaConfirmacao.setError(this.recursos.getString(R.string.validacao_senha_confirmacao));
        } else if (senha.length() < 6) {
            this.inputSenha.setError(this.recursos.getString(R.string.validacao_senha));
        } else {
            valido = true;
        }
        return valido;
    }

    /**
     * Built as a field initializer, so it already exists when onCreate attaches it to the button.
     */
    private View.OnClickListener trocarSenha = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ((ComunidadesApp) getApplication()).sendTrackerEvent("Trocar senha", "Click botão", "Trocar senha");
            final String senha = TrocarSenhaActivity.this.inputSenha.getText().toString();
            final String senhaConfirmacao = TrocarSenhaActivity.this.inputSenhaConfirmacao.getText().toString();

            if (validacao(senha, senhaConfirmacao)) {
                TrocarSenhaActivity.this.progressBarUtil.setMensagem(TrocarSenhaActivity.this.recursos.getString(R.string.trocarSenha_carregando_alterar));
                TrocarSenhaActivity.this.progressBarUtil.show();
                try {
                    JSONObject jsonObjectDados = new JSONObject();
                    // The current login and password come from extras the launching screen must
                    // supply under "usuario_login" and "usuario_senha".
                    jsonObjectDados.put("login", TrocarSenhaActivity.this.getIntent().getExtras().get("usuario_login"));
                    jsonObjectDados.put("senha", TrocarSenhaActivity.this.getIntent().getExtras().get("usuario_senha"));
                    jsonObjectDados.put("novaSenha", senha);
                    jsonObjectDados.put("novaSenhaConfirmacao", senhaConfirmacao);
                    jsonObjectDados.put("identificador", 1);

                    TrocarSenhaActivity.this.api.alterar(jsonObjectDados.toString(), new RequestInterceptor<String>(TrocarSenhaActivity.this) {
                        @Override
                        public void postRequest() {
                            // Dismisses the progress shown before the request, so it closes
                            // whatever the outcome.
                            TrocarSenhaActivity.this.progressBarUtil.dismiss();
                        }

                        @Override
                        public void onSuccess(String result) {
                            Intent dados = new Intent();
                            // Uses the name of the first account whose type equals the app's
                            // package name.
                            dados.putExtra("usuario", TrocarSenhaActivity.this.gerenciadorContas.getAccountsByType(getApplicationContext().getPackageName())[0].name);
                            dados.putExtra("senha", senha);
                            Toast.makeText(TrocarSenhaActivity.this, TrocarSenhaActivity.this.recursos.getString(R.string.trocarSenha_sucesso), Toast.LENGTH_LONG).show();
                            // Returns RESULT_OK with "usuario" and "senha" extras for the login
                            // screen to use.
                            NavigationService.getInstancia().retornarLogin(TrocarSenhaActivity.this, Activity.RESULT_OK, dados);
                        }

                        @Override
                        public void onValidationError(String result) {
                            // A server-side rejection only shows a toast; the typed fields stay as
                            // they are.
                            Toast.makeText(TrocarSenhaActivity.this, TrocarSenhaActivity.this.recursos.getString(R.string.trocarSenha_senha_invalida), Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (JSONException excecao) {
                    // If building the JSON fails, it is only printed and no request is sent.
                    excecao.printStackTrace();
                }
            }
        }
    };

    @Override
    public AccountManagerCallback<Boolean> logoutCallback() {
        return new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> accountManagerFuture) {
                TrocarSenhaActivity.this.progressBarUtil.dismiss();
                NavigationService.getInstancia().irParaProximaTela(TrocarSenhaActivity.this);
                finish();
            }
        };
    }
}
