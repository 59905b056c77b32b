/*
 * Shows the screen that follows account creation and offers two actions: one checks whether the
 * new identifier is already active, the other resends the confirmation email. onCreate reads the
 * identifier and email from the launching intent. onClick shows a loading dialog and starts the
 * request for the tapped button, and each interceptor field hides that dialog again when its
 * request finishes. An ATIVADO status opens a dialog that moves on to the next screen; any other
 * status or an error only shows an alert.
 */
package br.com.galvodor.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.models.StatusIdentificador;
import br.com.galvodor.services.AssociarNovoIdentificadorApi;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;

public class NovaContaSucessoActivity extends AppCompatActivity implements View.OnClickListener {

    private Button buttonConfirmarEmail;
    private Button buttonReenviarEmail;
    /**
     * Set only when the intent carries IDENTIFICADOR_PARA_ASSOCIACAO; otherwise it stays null and
     * is passed to the request unchanged.
     */
    private String identificador;
    private String email;
    private TextView loginEmpresa;
    private ProgressBarUtil progressBarUtil;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. The
     * activity itself listens to both buttons, so onClick tells them apart.
     */
    private void findViews() {
        buttonConfirmarEmail = findViewById(R.id.button_confirmarEmail);
        buttonReenviarEmail = findViewById(R.id.button_reenviarEmail);
        loginEmpresa = findViewById(R.id.login_empresa);

        buttonConfirmarEmail.setOnClickListener(this);

        buttonReenviarEmail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        LoginApi loginApi = new LoginApi(this);
        // The loading dialog opens before the request starts; the status interceptor closes it in
        // onSuccess and onError, and the resend interceptor closes it in postRequest.
        mostrarCarregando(getString(R.string.aguarde));
        // Views are compared by reference, since only these two buttons register this listener.
        if (v == buttonConfirmarEmail) {
            new AssociarNovoIdentificadorApi(this).verificarStatusIdentificador(identificador, statusIdentificadorRequestInterceptor);
        } else if (v == buttonReenviarEmail) {
            loginApi.reenviarEmail(email, reenviarEmailRequestInterceptor, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_conta_sucesso);
        findViews();

        TecladoUtils.inicializarTecladoEscondido(this);

        // The string resource is read as HTML, so any markup it holds is rendered instead of shown
        // as text.
        loginEmpresa.setText(Html.fromHtml(getString(R.string.login_empresa)));

        Intent intent = getIntent();

        if (intent != null) {
            // The email extra is read only when the identifier extra exists, so the two values are
            // set together.
            if (intent.hasExtra("IDENTIFICADOR_PARA_ASSOCIACAO")) {
                identificador = intent.getStringExtra("IDENTIFICADOR_PARA_ASSOCIACAO");
                email = intent.getStringExtra("EMAIL_PARA_ASSOCIACAO");
            }
        }
    }

    /**
     * The field is initialised during construction, before onCreate, so it is ready before any
     * click can reach onClick.
     */
    private RequestInterceptor statusIdentificadorRequestInterceptor = new RequestInterceptor<String>(this) {

        @Override
        public void onSuccess(String result) {
            esconderCarregando();

            // The response body is JSON that Gson maps to StatusIdentificador. Only ATIVADO counts
            // as activated; every other status shows the not-yet-activated alert and leaves the
            // user here to try again.
            StatusIdentificador statusIdentificador = new Gson().fromJson(result, StatusIdentificador.class);
            if (statusIdentificador.getStatus() == StatusIdentificador.Status.ATIVADO) {
                Context context = NovaContaSucessoActivity.this;
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                // The dialog cannot be cancelled, so the user can only leave it through OK, which
                // is the single path onward.
                alertDialog.setTitle(R.string.sucesso)
                        .setMessage(R.string.msgJaPodeUsarSistema)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Navigating first and then calling finish removes this screen
                                // from the back stack, so Back does not return to it.
                                NavigationService.getInstancia().irParaProximaTela(NovaContaSucessoActivity.this);
                                NovaContaSucessoActivity.this.finish();
                            }
                        });

                alertDialog.create().show();
            } else {
                Util.exibirAlerta(null, getString(R.string.msgContaAindaNaoAtivado), NovaContaSucessoActivity.this);
            }
        }

        @Override
        public void onError(int statusCode, String error) {
            // Every error status code gets the same invalid-identifier alert; statusCode and error
            // are not inspected.
            esconderCarregando();
            Util.exibirAlertaOvidoria(getString(R.string.msgIdentificadorInvalidotitulo), getString(R.string.msgIdentificadorInvalido),
                    NovaContaSucessoActivity.this);
        }

    };

    /**
     * Creates the ProgressBarUtil on first use and reuses it afterwards, replacing only the
     * message on each call.
     */
    public void mostrarCarregando(String titulo) {
        if (progressBarUtil == null) {
            progressBarUtil = new ProgressBarUtil(this, null);
        }
        progressBarUtil.setMensagem(titulo);
        progressBarUtil.show();
    }

    /**
     * Expects mostrarCarregando to have run first, since that is where progressBarUtil is created.
     */
    public void esconderCarregando() {
        progressBarUtil.dismiss();
    }


    private RequestInterceptor reenviarEmailRequestInterceptor = new RequestInterceptor<String>(this) {

        // Unlike the status interceptor, this one closes the loading dialog in postRequest rather
        // than inside onSuccess.
        @Override
        public void postRequest() {
            esconderCarregando();
        }

        @Override
        public void onSuccess(String result) {
            Util.exibirAlerta(null, getString(R.string.msgEmailReenviadoComSucesso), NovaContaSucessoActivity.this);
        }

        // A byte-array response is routed to the String overload with an empty string, so both
        // response forms show the same resent-email message.
        @Override
        public void onSuccess(byte[] bytes) {
            onSuccess("");
        }
    };

}
