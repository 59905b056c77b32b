/*
 * Shows an identifier-association screen where the associate button, Back and the Up arrow all
 * lead into the same logout flow. removerDadosAutenticacao clears stored authentication through
 * AuthUtil. logoutCallback then closes any progress dialog, asks NavigationService for the next
 * screen and finishes this activity. A link text re-sends an account e-mail through
 * AtivacaoContaApi with the device language, hiding the alert box on success. The telaAnterior
 * extra decides the mode: absent means first launch, so the toolbar is hidden and logout shows a
 * progress message; present adds an Up arrow instead.
 */
package br.com.galvodor.activities;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.AuthInterface;
import br.com.galvodor.services.AtivacaoContaApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AuthUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentificadoresActivity extends BaseLoginActivity implements AuthInterface {

    private Resources              recursos;
    private LinearLayout           alerta;
    private AtivacaoContaApi       apiEmail;
    private ProgressBarUtil        progressBarUtil;
    /**
     * Holds the TELA_ANTERIOR_REQUEST extra; it stays null when the caller sent none, and both
     * onCreate and removerDadosAutenticacao treat null as the first-launch case.
     */
    private String                 telaAnterior;
    private Activity               activity;

    public static final String     TELA_ANTERIOR_REQUEST    = "telaAnterior";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identificadores);

        // Keeps the soft keyboard hidden when the screen first opens.
        TecladoUtils.inicializarTecladoEscondido(this);
        recursos = getResources();

        Bundle extras = getIntent().getExtras();
        if ((extras != null) && (extras.containsKey(TELA_ANTERIOR_REQUEST))) {
            telaAnterior = extras.getString(TELA_ANTERIOR_REQUEST);
        }

        // One progress dialog is shared by the logout and resend flows, so whichever runs last
        // sets its message.
        progressBarUtil = new ProgressBarUtil(this, null);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        Button botaoAssociar = findViewById(R.id.identificador_button);
        botaoAssociar.setOnClickListener(associar);
        botaoAssociar.setEnabled(true);

        alerta = findViewById(R.id.identificador_alerta);
        TextView enviarEmail = findViewById(R.id.identificador_enviar_email);
        // The alert link comes from an HTML string resource, so fromHtml renders its markup; the
        // whole TextView is the click target for re-sending.
        enviarEmail.setText(Html.fromHtml(getResources().getString(R.string.identificadores_alerta_link)));
        enviarEmail.setOnClickListener(reenviarEmail);

        TextView header = findViewById(R.id.identificador_header);
        if (telaAnterior == null) {
            header.setText(Html.fromHtml(recursos.getString(R.string.identificadores_header_inicio)));
            toolbar.setVisibility(View.GONE);
        }
        else {
            header.setText(recursos.getString(R.string.identificadores_header));
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new API client is created on every resume, and reenviarEmail uses whichever instance
        // is current.
        apiEmail = new AtivacaoContaApi(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen leaves the foreground, so one started by a
        // logout or resend does not stay on top of the next screen.
        progressBarUtil.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back does not call super: the session is cleared instead, and logoutCallback moves on
        // and finishes this activity.
        removerDadosAutenticacao();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public AccountManagerCallback<Boolean> logoutCallback() {
        return new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                progressBarUtil.dismiss();
                NavigationService.getInstancia().irParaProximaTela(IdentificadoresActivity.this);
                finish();
            }
        };
    }

    private void removerDadosAutenticacao() {
        // Only the first-launch path shows a leaving message; both branches then clear the auth
        // data with the same callback.
        if (telaAnterior == null) {
            progressBarUtil.setMensagem(recursos.getString(R.string.identificadores_carregando_sair));
            progressBarUtil.show();
            AuthUtil.removerDadosAutenticacao(this, logoutCallback());
        }
        else {
            AuthUtil.removerDadosAutenticacao(this, logoutCallback());
        }
    }

    private View.OnClickListener associar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removerDadosAutenticacao();
        }
    };

    private View.OnClickListener reenviarEmail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            progressBarUtil.setMensagem(recursos.getString(R.string.identificadores_carregando_reenvio));
            progressBarUtil.show();

            try {
                JSONObject email = new JSONObject();
                // The request body carries only the device language, under the key lang.
                email.put("lang", Util.obterLinguaDispositivo(IdentificadoresActivity.this));

                // postRequest closes the progress dialog shown above; onSuccess also confirms with
                // a long toast and hides the alert box.
                apiEmail.reenviar(email.toString(), new RequestInterceptor<String>(activity) {
                    @Override
                    public void postRequest() {
                        progressBarUtil.dismiss();
                    }

                    @Override
                    public void onSuccess(String resultado) {
                        Toast.makeText(IdentificadoresActivity.this, recursos.getString(R.string.identificadores_email_sucesso), Toast.LENGTH_LONG)
                            .show();
                        alerta.setVisibility(View.GONE);
                    }
                });
            }
            catch (JSONException e) {
                // A JSON build failure is only logged, and the progress dialog shown above then
                // stays until onPause dismisses it.
                e.printStackTrace();
            }
        }
    };
}
