/*
 * Login screen that also serves as the account authenticator activity. A typed email or document
 * passes validacao, then login turns it into a JSON body for LoginApi, whose callbacks handle a
 * normal login, a forced password change and the coded rejections. On fingerprint-capable devices
 * a successful login encrypts the credentials into the key store, and the fingerprint delegate
 * decrypts them on a later launch to repeat login without typing. The fields usuario and
 * resultadoLogin carry the last attempt across recreation so the terms-of-use result can still
 * build the authenticator response. onResume separately shows a tutorial at most once per day
 * until a login is recorded.
 */
package br.com.galvodor.activities;

import android.accounts.AccountAuthenticatorActivity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;
import br.com.galvodor.encrypt.KeyStoreDecrypt;
import br.com.galvodor.encrypt.KeyStoreEncrypt;
import br.com.galvodor.encrypt.KeyStoreReferenceKey;
import br.com.galvodor.error.armazenar.AcraDataLog;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.models.LoginContaTrial;
import br.com.galvodor.services.AssociarNovoIdentificadorApi;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.services.SharedPreferenceService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.AppFingerprintManager;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.FingerPrintAuthHelper;
import br.com.galvodor.util.JsonUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.UtilLogin;
import br.com.galvodor.util.ValidarDocumento;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AccountAuthenticatorActivity implements FluxoLoginInterface, View.OnClickListener {

    /**
     * Intent extra keys and request codes; ARG_AUTH_TYPE supplies tipoToken, and the two
     * REQUISICAO codes are matched in onActivityResult.
     */
    public static final String ARG_IS_ADDING_NEW_ACCOUNT = "IS_ADDING_ACCOUNT";
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    static final int REQUISICAO_NOVA_CONTA = 1;
    public static final int REQUISICAO_NOVA_SENHA = 2;
    private static final String RESULTADO_LOGIN = "RESULTADO_LOGIN";
    /**
     * Log tag shared by the messages written when biometric login cannot be offered.
     */
    private final String TAG_BIOMETRIA = "BIOMETRIC";

    private TextView loginVersao;
    private TextView loginEmpresa;
    private TextView loginSlogan;
    private EditText loginUsername;
    private EditText loginSenha;
    private Button loginButton;
    private Button loginButtonEsqueciSenha;
    private Button loginButtonCadastrar;
    private Button loginButtonSobre;

    private Button loginButtonTermos; //Botao termos
    private Button loginAssociarIdentificadorButton;

    private Button loginButtonDuvidasSugestoes;
    private ImageButton loginAssociarIdentificadorAjudaButton;
    /**
     * Token type handed to UtilLogin and the registration flow; defaults to "admin" when the
     * launching intent omits ARG_AUTH_TYPE.
     */
    private String tipoToken;

    /**
     * Identifier of the most recent login attempt, reused by the resend-email button and by the
     * terms-of-use result, and saved with the instance state.
     */
    private String usuario;

    /**
     * Set by validacao and read by login to decide whether punctuation is stripped; the
     * fingerprint path skips validacao and so sends whatever value the last manual attempt left
     * (false if none).
     */
    private boolean isCPF;
    /**
     * True from the moment a request is dispatched until postRequest or a JSON failure clears it;
     * readable through isAguardandoResposta.
     */
    private boolean aguardandoResposta;
    private LinearLayout llProgressBarLogin;
    private LoginContaTrial resultadoLogin;
    private LoginApi loginApi;

    /**
     * Stays null below API 23, so every use goes through biometriaDisponivel, which checks for
     * null first.
     */
    private FingerPrintAuthHelper fingerPrintAuthHelper;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeping the identifier and the last login result lets onActivityResult finish the
        // terms-of-use step even if the activity was destroyed while that screen was open.
        outState.putString("USUARIO", usuario);
        outState.putSerializable(RESULTADO_LOGIN, resultadoLogin);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Armazenamento.resetaListasUsuario(this);
        if(savedInstanceState != null) {
            usuario = savedInstanceState.getString("USUARIO", null);
            resultadoLogin = (LoginContaTrial) savedInstanceState.getSerializable(RESULTADO_LOGIN);
        }

        setContentView(R.layout.activity_login_novo);

        ImageView imageView = findViewById(R.id.activity_login_image_background);
        // Glide decodes the background at 1080x1920 instead of the drawable's native size,
        // limiting the bitmap kept in memory.
        Glide.with(this).load(R.drawable.bg_login).override(1080, 1920).into(imageView);

        AcraDataLog.reset(this);

        // The fingerprint helper is only built on API 23+, matching the API checks in the delegate
        // and in the background credential cleanup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPrintAuthHelper = new FingerPrintAuthHelper(this, getFingerprintDelegate());
        }

        findViews();
        //inicializa o teclado escondido ao iniciar a LoginActivity
        TecladoUtils.inicializarTecladoEscondido(this);
        loginApi = new LoginApi(this);
        tipoToken = getIntent().getStringExtra(ARG_AUTH_TYPE);

        // A missing auth type falls back to the default token type used everywhere below.
        if (tipoToken == null)
            tipoToken = "admin";

        // Non-customised builds hide the about button, so its click branch for that case only runs
        // when the button is shown.
        if (!Util.appPersonalizado(getResources(), LoginActivity.this))
            loginButtonSobre.setVisibility(View.GONE);

        loginSlogan.setText(Html.fromHtml(getString(R.string.login_slogan)));
        loginEmpresa.setText(Html.fromHtml(getString(R.string.login_empresa)));

        // Both fields share one watcher, so an edit in either re-evaluates whether the login
        // button is enabled.
        loginUsername.addTextChangedListener(inputListener);
        loginSenha.addTextChangedListener(inputListener);
        // Password inputs default to a monospace face; resetting it keeps the hint and text in the
        // normal font.
        loginSenha.setTypeface(Typeface.DEFAULT);

        loginVersao.setText(getString(R.string.login_version, Util.getVersionName(this)));

        ComunidadesApp app = (ComunidadesApp) getApplication();
        // Fingerprint login is only started when no user is logged in yet and the helper reports
        // both hardware and enrolled fingerprints; the helper is non-null whenever this holds.
        if (app != null && !app.usuarioLogado() && biometriaDisponivel()) {
            fingerPrintAuthHelper.autenticarComDigital();
        } else {
            Log.e(TAG_BIOMETRIA, "fingerPrintAuthHelper.autenticarComDigital() -> Biometria do dispositivo inexistente ou indiponível!");
        }
    }

    /**
     * True only when the helper exists (API 23+), the sensor is present and a fingerprint is
     * available; used both before prompting and before storing credentials.
     */
    private boolean biometriaDisponivel() {
        return fingerPrintAuthHelper != null
                && fingerPrintAuthHelper.isHardwareDetected()
                && fingerPrintAuthHelper.isFingerprintAvailable();
    }

    /**
     * Binds the views and routes every button to this activity's onClick, which tells them apart
     * by reference.
     */
    private void findViews() {
        loginVersao = findViewById(R.id.login_versao);
        loginEmpresa = findViewById(R.id.login_empresa);
        loginSlogan = findViewById(R.id.login_slogan);
        loginUsername = findViewById(R.id.login_username);
        loginSenha = findViewById(R.id.login_senha);
        loginButton = findViewById(R.id.button);
        loginButtonEsqueciSenha = findViewById(R.id.login_button_esqueci_senha);
        loginButtonCadastrar = findViewById(R.id.login_button_cadastrar);
        loginButtonSobre = findViewById(R.id.login_button_sobre);
        loginButtonTermos = findViewById(R.id.login_button_termos);
        loginButtonDuvidasSugestoes = findViewById(R.id.login_button_duvidas_sugestao);
        loginAssociarIdentificadorButton = findViewById(R.id.login_associar_identificador);
        loginAssociarIdentificadorAjudaButton = findViewById(R.id.login_associar_identificador_ajuda);
        llProgressBarLogin = findViewById(R.id.llProgressBarLogin);


        loginButton.setOnClickListener(this);
        loginButtonEsqueciSenha.setOnClickListener(this);
        loginButtonCadastrar.setOnClickListener(this);
        loginButtonSobre.setOnClickListener(this);
        loginButtonTermos.setOnClickListener(this);
        loginButtonDuvidasSugestoes.setOnClickListener(this);
        loginAssociarIdentificadorButton.setOnClickListener(this);
        loginAssociarIdentificadorAjudaButton.setOnClickListener(this);
        // Underlines the register button's text by adding the underline flag to the existing paint
        // flags.
        loginButtonCadastrar.setPaintFlags(loginButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Exibe o tutorial no maximo uma vez por dia enquanto o usuario ainda nao logou
        SharedPreferences sharedPreferences = getSharedPreferences("LOGIN_PREFF",
                Context.MODE_PRIVATE);
        // The tutorial logic only runs while the ALREADY_LOGGED_IN flag is still false.
        if (!sharedPreferences.getBoolean("ALREADY_LOGGED_IN", false)) {
            // -1 marks that no tutorial date was ever stored, which sends control to the
            // first-time branch.
            long time = sharedPreferences.getLong("ALREADY_LOGGED_IN_DATE", -1);
            if (time != -1) {
                // Both timestamps are truncated to midnight so the comparison is by calendar day:
                // a stored 15:30 yesterday becomes yesterday 00:00, differs from today 00:00, and
                // the tutorial is shown again.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Date today = calendar.getTime();

                calendar.setTimeInMillis(time);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (today.compareTo(calendar.getTime()) != 0) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Storing today's midnight makes later resumes on the same day compare equal
                    // and skip the tutorial.
                    editor.putLong("ALREADY_LOGGED_IN_DATE", today.getTime());
                    editor.apply();
                    startActivity(new Intent(this, TutorialActivity.class));
                }
            } else {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // First run stores the current instant; the day truncation above makes its time of
                // day irrelevant.
                editor.putLong("ALREADY_LOGGED_IN_DATE", new Date().getTime());
                editor.apply();
                startActivity(new Intent(this, TutorialActivity.class));
            }
        }
    }

    /**
     * Fingerprint success decrypts the email and password stored after an earlier successful login
     * and replays login with them; if either was never stored or cannot be decrypted, nothing
     * happens.
     */
    private AppFingerprintManager.FingerPrintDelegate getFingerprintDelegate() {
        return new AppFingerprintManager.FingerPrintDelegate() {
            @Override
            public void success() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    KeyStoreDecrypt decrypt = new KeyStoreDecrypt(LoginActivity.this);
                    String password = decrypt.decrypt(KeyStoreReferenceKey.PASSWORD_REFERENCE);
                    String email = decrypt.decrypt(KeyStoreReferenceKey.EMAIL_REFERENCE);
                    if (password != null && email != null) {
                        // The progress overlay is shown here because login itself does not show
                        // it; postRequest hides it again.
                        llProgressBarLogin.setVisibility(View.VISIBLE);
                        login(email, password);
                    }
                }
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a new account is created the returned credentials are logged in directly; a
        // new-password result needs no action here.
        if (requestCode == REQUISICAO_NOVA_CONTA || requestCode == REQUISICAO_NOVA_SENHA) {
            if (resultCode == Activity.RESULT_OK && requestCode == REQUISICAO_NOVA_CONTA)
                login(data.getStringExtra("usuario"), data.getStringExtra("senha"));

        } else if (requestCode == UtilLogin.REQUISICAO_TERMOUSO) {
            if (resultCode == RESULT_OK) {
                // Accepting the terms completes the account authenticator response from the saved
                // result and identifier; declining closes the login screen.
                setAccountAuthenticatorResult(new UtilLogin(this, tipoToken).respostaLogin(resultadoLogin, usuario, null, false, -1));
            } else {
                finish();
            }
        }
    }

    /**
     * Builds the request body from the identifier, password and a fixed identificador value of 3,
     * then sends it through LoginApi; outcomes arrive in the interceptor callbacks, and
     * postRequest resets the waiting flag and progress overlay.
     */
    private void login(final String usuario, final String senha) {
        if (getCurrentFocus() != null) {
            TecladoUtils.recolherTeclado(this, getCurrentFocus());
        }
        this.usuario = usuario;
        try {
            JSONObject jsonObject = new JSONObject();

            if (isCPF) {
                // A document is sent as digits only, e.g. "123.456.789-09" becomes "12345678909";
                // emails are sent unchanged.
                String documentoSemPontuacao = usuario.replaceAll("[^\\d]", "");
                jsonObject.put("login", documentoSemPontuacao);
            } else {
                jsonObject.put("login", usuario);
            }

            jsonObject.put("senha", senha);
            jsonObject.put("identificador", 3);

            aguardandoResposta = true;

            loginApi.login(jsonObject.toString(), new RequestInterceptor<LoginContaTrial>(this) {
                @Override
                public void onSuccess(final LoginContaTrial resultado) {
                    ((ComunidadesApp) getApplication()).setUsuarioJaLogou(true);

                    llProgressBarLogin.setVisibility(View.VISIBLE);

                    // Kept so a later terms-of-use result can rebuild the authenticator response.
                    resultadoLogin = resultado;
                    new UtilLogin(LoginActivity.this, tipoToken)
                            .respostaLogin(resultado, usuario, null, false, null);

                    // Credentials are only stored when the fingerprint path can use them;
                    // encryption runs off the main thread, under the same references the
                    // fingerprint delegate later decrypts.
                    if (biometriaDisponivel()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                KeyStoreEncrypt encrypt = new KeyStoreEncrypt(LoginActivity.this);
                                encrypt.encrypt(senha, KeyStoreReferenceKey.PASSWORD_REFERENCE);
                                encrypt.encrypt(usuario, KeyStoreReferenceKey.EMAIL_REFERENCE);
                            }
                        }).start();
                    } else {
                        Log.e(TAG_BIOMETRIA, "loginApi.login -> Biometria do dispositivo inexistente ou indiponível!");
                    }
                }

                @Override
                public void onApplicationOutDated(String resultado) {
                    super.onApplicationOutDated(resultado);
                }

                @Override
                public void onNovaSenha(LoginContaTrial resultado) {
                    enviaEventoAnalytics();

                    resultadoLogin = resultado;
                    new UtilLogin(LoginActivity.this, tipoToken)
                            .respostaLogin(resultado, usuario, senha, true, null);
                }

                @Override
                public void onUnauthorised(String resultado) {
                    // A body without "codigo", or one that is not a JSON object, becomes -1 and
                    // falls through to the generic invalid-login branch.
                    JsonObject jsonObject = JsonUtil.lerJson(resultado);

                    Integer codigoResposta = null;
                    String identificador;

                    if (jsonObject != null && jsonObject.has("codigo"))
                        codigoResposta = jsonObject.get("codigo").getAsInt();
                    if (codigoResposta == null)
                        codigoResposta = -1;

                    // Code 3 means the account is not yet active: the "conteudo" field holds a
                    // JSON string whose "identificador" is parsed out and handed to the
                    // inactive-account dialog.
                    if (codigoResposta.intValue() == 3) {
                        identificador = new Gson().fromJson(jsonObject.get("conteudo").getAsString(), JsonObject.class).get("identificador").getAsString();
                        exibirDialogoContaInativa(identificador);
                    } else if (codigoResposta == 20) {
                        AlertDialogUtil.simplesDialog(LoginActivity.this, R.string.message_acesso_bloqueado);
                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.validacao_login_invalido), Toast.LENGTH_LONG).show();
                        // Bad credentials also clear the stored credentials in the background on
                        // API 23+.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    new SharedPreferenceService(LoginActivity.this).removerDadosSalvos();
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void postRequest() {
                    super.postRequest();
                    aguardandoResposta = false;
                    llProgressBarLogin.setVisibility(View.GONE);
                }
            });
        } catch (JSONException e) {
            aguardandoResposta = false;
            e.printStackTrace();
            llProgressBarLogin.setVisibility(View.GONE);
        }
    }

    public boolean isAguardandoResposta() {
        return aguardandoResposta;
    }

    /**
     * Opens the terms-of-use screen with the given id and read-only flag and hides the progress
     * overlay; the terms button passes -1 and read-only.
     */
    public void telaExibeTermoUso(int idTermoUso, boolean somenteLeitura) {
        Intent intent = new Intent(this, TermoUsoNovoActivity.class);
        intent.putExtra("idTermoUso", idTermoUso);
        intent.putExtra("somenteLeitura", somenteLeitura);
        startActivity(intent);

        llProgressBarLogin.setVisibility(View.GONE);
    }

    @Override
    public void cancelarAlerta() {

    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            onClickLogin();
        } else if (v == loginButtonEsqueciSenha) {
            NavigationService.getInstancia().irParaEsqueciSenha(this);
        } else if (v == loginButtonCadastrar) {
            NavigationService.getInstancia().irParaCadastrarIdentificador(this, null, null, tipoToken);
        } else if (v == loginButtonSobre) {
            // Non-customised builds go to the no-account screen, customised ones to the
            // presentation screen.
            if (!Util.appPersonalizado(getResources(), LoginActivity.this))
                NavigationService.getInstancia().irParaNaoTenhoConta(this);
            else
                NavigationService.getInstancia().irParaApresentacao(this);
        } else if (v == loginAssociarIdentificadorButton) {
            startActivity(new Intent(this, AssociarNovoIdentificadorActivity.class));
        } else if (v == loginAssociarIdentificadorAjudaButton) {
            // Builds a help dialog from a layout whose close button dismisses it; the dialog is
            // also cancelable by back or outside touch.
            final View aboutView = getLayoutInflater().inflate(R.layout.dialogo_associar_novo_identificador, null, false);
            final AlertDialog alert = new AlertDialog.Builder(this).setView(aboutView).setCancelable(true).create();

            aboutView.findViewById(R.id.imageButtonClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.show();
        } else if (v == loginButtonTermos) {
            telaExibeTermoUso(-1, true);
        } else if (v == loginButtonDuvidasSugestoes) {
            startActivity(new Intent(this, PerguntasFrequentesActivity.class));
        }
    }

    private void onClickLogin() {
        String usuario = loginUsername.getText().toString();
        String senha = loginSenha.getText().toString();
        if (validacao(usuario, senha)) {
            llProgressBarLogin.setVisibility(View.VISIBLE);
            login(usuario, senha);
        }
    }

    /**
     * Password emptiness is checked before the identifier, so an empty password shows only the
     * password error. The identifier passes as a valid email or a valid document, and isCPF is set
     * first in every case, even when validation fails.
     */
    private boolean validacao(final String usuario, final String senha) {
        // Anything containing "@" is never treated as a document, even if the document check would
        // accept it.
        isCPF = !usuario.contains("@") && ValidarDocumento.check(usuario);
        if (senha.isEmpty()) {
            loginSenha.setError(getString(R.string.login_validacao_senha));
            return false;
        }
        if (Util.ehEmailValido(usuario)) {
            return true;
        }
        if (ValidarDocumento.check(usuario)){
            return true;
        }

        //Email ou documento invalido
        loginUsername.setError(getString(R.string.msgEmailDocumentoInvalido));
        return false;
    }

    /**
     * Shows the inactive-account dialog with three actions: resend the activation email for the
     * last login identifier, go to registration, or ask the server whether the identifier is
     * active now.
     */
    private void exibirDialogoContaInativa(final String identificador) {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_conta_nao_ativada, null, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        dialogView.findViewById(R.id.button_reenviarEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                loginApi.reenviarEmail(usuario, reenviarEmailRequestInterceptor, LoginActivity.this);
            }
        });
        dialogView.findViewById(R.id.button_recriarConta).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses onClick's register branch so registration opens with the same arguments
                // as the register button.
                LoginActivity.this.onClick(loginButtonCadastrar);
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.button_contaAtiva).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AssociarNovoIdentificadorApi(LoginActivity.this).verificarStatusIdentificador(identificador, new RequestInterceptor<String>(LoginActivity.this) {
                    @Override
                    public void onSuccess(String resultado) {
                        JsonObject jsonObject = new Gson().fromJson(resultado, JsonObject.class);
                        // Status 1 closes the dialog; any other status shows the not-yet-activated
                        // message, and a response without "status" does nothing.
                        if (jsonObject.has("status")) {
                            int status = jsonObject.get("status").getAsInt();
                            if (status == 1) {
                                alertDialog.dismiss();
                            } else {
                                AlertDialogUtil.simplesDialog(LoginActivity.this, R.string.msgContaAindaNaoAtivado);
                            }
                        }
                    }

                    @Override
                    public void onUnauthorised(String object) {
                        super.onUnauthorised(object);
                    }

                    @Override
                    public void onTimeOut(String object) {
                        super.onTimeOut(object);
                    }

                    @Override
                    public void onErroConexao(String object) {
                        super.onErroConexao(object);
                    }

                    // Any error code from the status check shows the invalid-identifier alert.
                    @Override
                    public void onError(int codigo, String motivo) {
                        Util.exibirAlertaOvidoria(getString(R.string.msgIdentificadorInvalidotitulo),
                                getString(R.string.msgIdentificadorInvalido), LoginActivity.this);
                    }
                });
            }
        });

        alertDialog.show();
    }

    /**
     * Shared interceptor for the resend-email request; both success overloads end in the same
     * confirmation alert, the byte[] one passing an empty string because the body is not used.
     */
    private RequestInterceptor reenviarEmailRequestInterceptor = new RequestInterceptor<String>(this) {
        @Override
        public void onSuccess(String resultado) {
            Util.exibirAlerta(null, getString(R.string.msgEmailReenviadoComSucesso), LoginActivity.this);
        }

        @Override
        public void onSuccess(byte[] resultado) {
            onSuccess("");
        }
    };


    private void enviaEventoAnalytics() {
        ((ComunidadesApp) getApplication()).sendTrackerEvent("Login", "Click botão", "Login com sucesso");
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * The retry action moves to the next screen through NavigationService rather than resending
     * the login.
     */
    @Override
    public void tentarNovamenteRequest() {
        NavigationService.getInstancia().irParaProximaTela(this);
    }

    @Override
    public void mostrarAlertaTentarNovamente(int titulo, int corpoMensagem, int botaoOk, int botaoCancelar) {
        this.mostrarAlerta(titulo, corpoMensagem, botaoOk, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                tentarNovamenteRequest();
            }
        }, botaoCancelar, null);
    }

    public void mostrarAlerta(int titulo, int corpoMensagem, int botaoOk, DialogInterface.OnClickListener cliquePositivo, int botaoCancelar, DialogInterface.OnClickListener cliqueCancelar) {
        new AlertDialog.Builder(LoginActivity.this)
                .setTitle(titulo)
                .setMessage(corpoMensagem)
                .setPositiveButton(botaoOk, cliquePositivo)
                .setNegativeButton(botaoCancelar, cliqueCancelar).create().show();
    }

    private final TextWatcher inputListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Enables the login button only when both fields are non-empty, reading both fields
        // directly rather than the edited text.
        @Override
        public void afterTextChanged(Editable s) {
            String editTextSenha = loginSenha.getText().toString();
            String editTextLogin = loginUsername.getText().toString();

            loginButton.setEnabled(!editTextLogin.isEmpty() && !editTextSenha.isEmpty());
        }
    };
}
