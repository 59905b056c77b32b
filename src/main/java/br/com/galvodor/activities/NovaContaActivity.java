/*
 * Account-creation screen run as an AccountAuthenticatorActivity, so it can report a result back
 * to an AccountManager caller. As the user types, listeners enable the create button once the
 * required text fields are filled, and they mask the phone and document fields. On click,
 * validacao checks every field, and only then is a four-object JSON array sent through
 * LoginApi.registrar. The request callbacks either open the success screen or map error codes to
 * field errors and association dialogs. getPadraoTelefone must run before addTextWatcher and
 * validacao, which read the mask and pattern it sets, and onResume must have created api before a
 * click can send anything.
 */
package br.com.galvodor.activities;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.enums.CriarContaTipoDeErro;
import br.com.galvodor.error.model.ErroApi;
import br.com.galvodor.interfaces.FluxoLoginInterface;
import br.com.galvodor.models.ContaUsuario;
import br.com.galvodor.models.DadoUsuario;
import br.com.galvodor.models.LoginContaTrial;
import br.com.galvodor.services.LoginApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TecladoUtils;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.UtilLogin;
import br.com.galvodor.util.ValidarDocumento;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NovaContaActivity extends AccountAuthenticatorActivity implements FluxoLoginInterface {

    /**
     * Read from the "IDENTIFICADOR_PARA_ASSOCIACAO" extra and null when absent; it goes into the
     * registration payload and is forwarded to both the success and association screens.
     */
    private String identificador;
    /**
     * Only used to build the UtilLogin that produces the authenticator result in onActivityResult.
     */
    private String tipoToken;
    /**
     * String resource id of the phone mask, chosen by device language in getPadraoTelefone
     * together with padraoTelefone.
     */
    private int cellphoneMaskResourceCode;
    private Pattern padraoTelefone;
    private CheckBox checkTermosUso;
    private EditText inputNome;
    private EditText inputSobrenome;
    private EditText inputEmail;
    private EditText inputDocumento;
    private EditText inputTelefone;
    private EditText inputSenha;
    private EditText inputSenhaConfirmacao;
    private Button botaoCriar;
    private ProgressBarUtil progressBarUtil;
    /**
     * Created anew in each onResume, so a click handled after onResume always uses an instance
     * tied to the current resume.
     */
    private LoginApi api;

    /**
     * Logs a tracker event and closes the screen without setting any authenticator result.
     */
    private final View.OnClickListener cancelar = view -> {
        ((ComunidadesApp) getApplication()).sendTrackerEvent("Nova reserva", "Click botão", "Cancelar");
        finish();
    };

    /**
     * Returning false from onCreateActionMode stops the selection action mode from starting, so no
     * copy, cut or paste menu appears on the fields that use this callback.
     */
    private final ActionMode.Callback desativarCopia = new ActionMode.Callback() {

        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * Shared by the name, surname, email and both password fields; after every edit it recomputes
     * whether the create button is enabled.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            botaoCriar.setEnabled(validarPreenchimento());
        }

    };

    /**
     * Reads every field, runs the full validacao, and only when it passes shows progress, hides
     * the keyboard and sends the request.
     */
    private final View.OnClickListener criar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((ComunidadesApp) getApplication()).sendTrackerEvent("Nova reserva", "Click botão", "Criar conta");
            String nome = inputNome.getText().toString();
            String sobrenome = inputSobrenome.getText().toString();

            String email = inputEmail.getText().toString();
            String documento = inputDocumento.getText().toString();

            String telefone = inputTelefone.getText().toString();

            String senha = inputSenha.getText().toString();
            String senhaConfirmacao = inputSenhaConfirmacao.getText().toString();
            Boolean checkedTermosUso = checkTermosUso.isChecked();
            // Both objects are built before validation but are serialized only if validacao
            // returns true.
            ContaUsuario contaUsuario = new ContaUsuario(email, documento, senha, checkedTermosUso);
            DadoUsuario dadoUsuario = new DadoUsuario(nome, sobrenome, telefone);

            if (validacao(nome, sobrenome, email, documento, telefone, senha, senhaConfirmacao, checkedTermosUso)) {
                progressBarUtil.show();
                Util.esconderTeclado(NovaContaActivity.this);
                try {
                    Gson gson = new Gson();
                    String emailSenhaJson = gson.toJson(contaUsuario);
                    String nomeJson = gson.toJson(dadoUsuario);
                    JSONObject lang = new JSONObject();
                    lang.put("lang", Util.obterLinguaDispositivo(NovaContaActivity.this));
                    JSONObject identificadorNovo = new JSONObject();
                    identificadorNovo.put("identificador", identificador);
                    // The server receives an array in fixed order: account data, personal data,
                    // {"lang": ...} and {"identificador": ...}. For example,
                    // "[{..},{..},{"lang":"pt-br"},{"identificador":"abc"}]". A null identificador
                    // makes JSONObject.put drop the key, so the last element becomes {}.
                    String json = "[" + emailSenhaJson + "," + nomeJson + "," + lang + "," + identificadorNovo + "]";

                    api.registrar(json, new RequestInterceptor<LoginContaTrial>(NovaContaActivity.this) {
                        @Override
                        public void onSuccess(LoginContaTrial result) {
                            // Every callback dismisses the progress bar first, so it never stays
                            // up after a response.
                            progressBarUtil.dismiss();

                            Intent intent = new Intent(NovaContaActivity.this, NovaContaSucessoActivity.class);
                            // Clearing the task means Back from the success screen cannot return
                            // to this filled form.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.putExtra("IDENTIFICADOR_PARA_ASSOCIACAO", identificador);
                            intent.putExtra("EMAIL_PARA_ASSOCIACAO", email);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(int type, String response) {
                            progressBarUtil.dismiss();
                            // Codes other than the three handled by exibirErroDeCodigo, a body
                            // without "codigo", and text Gson cannot parse all fall back to the
                            // generic handling in super.onError.
                            if (!exibirErroDeCodigo(response)) {
                                super.onError(type, response);
                            }
                        }

                        @Override
                        public void onValidationError(String response) {
                            progressBarUtil.dismiss();
                            // A null or empty body makes Gson return null, so getMensagem throws
                            // and the catch shows the generic server-validation message instead.
                            try {
                                ErroApi erroApi = new Gson().fromJson(response, ErroApi.class);
                                AlertDialogUtil.simplesDialog(NovaContaActivity.this, erroApi.getMensagem());
                            } catch (Exception e) {
                                e.printStackTrace();
                                AlertDialogUtil.simplesDialog(NovaContaActivity.this, R.string.validacao_servidor);
                            }
                        }

                        @Override
                        public void onUnauthorised(String response) {
                            progressBarUtil.dismiss();
                            // The body is ignored here; any unauthorised response is shown as the
                            // account-already-exists message.
                            AlertDialogUtil.simplesDialog(NovaContaActivity.this, R.string.validacao_conta_existe);
                        }

                        @Override
                        public void erroRequestApi(String error) {
                            progressBarUtil.dismiss();
                            // Same mapping as onError. Other codes, a body without "codigo",
                            // or unparsable text show the generic server-validation message.
                            if (!exibirErroDeCodigo(error)) {
                                AlertDialogUtil.simplesDialog(NovaContaActivity.this, R.string.validacao_servidor);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nova_conta);
        // Starts with the keyboard hidden so the form is visible before the user picks a field.
        TecladoUtils.inicializarTecladoEscondido(this);

        Intent intent = getIntent();
        // When the extras are missing, identificador and tipoToken stay null.
        if (intent != null) {
            identificador = intent.getStringExtra("IDENTIFICADOR_PARA_ASSOCIACAO");
            tipoToken = intent.getStringExtra("tipoToken");
        }

        TextView title = findViewById(R.id.novaConta_title);
        TextView textTermo = findViewById(R.id.novaConta_termo_text);
        checkTermosUso = findViewById(R.id.novaConta_termo_check);

        inputNome = findViewById(R.id.novaConta_input_nome);
        inputSobrenome = findViewById(R.id.novaConta_input_sobrenome);
        inputEmail = findViewById(R.id.novaConta_input_email);
        inputDocumento = findViewById(R.id.novaConta_input_documento);
        LinearLayout comboDocumento = findViewById(R.id.novaConta_input_documento_container);
        inputTelefone = findViewById(R.id.novaConta_input_telefone);
        inputSenha = findViewById(R.id.novaConta_input_senha);
        inputSenhaConfirmacao = findViewById(R.id.novaConta_input_senha_confirmacao);
        Button buttonCancelar = findViewById(R.id.novaConta_button_cancelar);
        findViewById(R.id.fecharTelaCriarConta).setOnClickListener(v -> finish());
        title.setText(Html.fromHtml(getString(R.string.novaConta_title)));

        progressBarUtil = new ProgressBarUtil(this, getString(R.string.novaConta_carregando));
        inputNome.addTextChangedListener(textWatcher);
        inputSobrenome.addTextChangedListener(textWatcher);
        inputEmail.addTextChangedListener(textWatcher);
        inputSenha.addTextChangedListener(textWatcher);
        inputSenha.setTypeface(Typeface.DEFAULT);
        inputSenhaConfirmacao.addTextChangedListener(textWatcher);
        inputSenhaConfirmacao.setTypeface(Typeface.DEFAULT);

        textTermo.setText(Html.fromHtml(getResources().getString(R.string.novaConta_termo)));
        textTermo.setClickable(true);
        // LinkMovementMethod makes links inside the HTML text clickable. A tap elsewhere on the
        // text opens the terms screen read-only with id -1.
        textTermo.setMovementMethod(LinkMovementMethod.getInstance());
        textTermo.setOnClickListener(view -> telaExibeTermoUso(-1, true));

        botaoCriar = findViewById(R.id.novaConta_button);
        botaoCriar.setOnClickListener(criar);
        buttonCancelar.setOnClickListener(cancelar);

        // Copy and paste are blocked on the email and both password fields, but not on the others.
        inputEmail.setCustomSelectionActionModeCallback(desativarCopia);
        inputSenha.setCustomSelectionActionModeCallback(desativarCopia);
        inputSenhaConfirmacao.setCustomSelectionActionModeCallback(desativarCopia);

        // Must come before addTextWatcher, which reads cellphoneMaskResourceCode and
        // padraoTelefone.
        getPadraoTelefone();
        addTextWatcher();
        // Sets the initial button state, disabled while the required fields are still empty.
        botaoCriar.setEnabled(validarPreenchimento());
    }

    private void addTextWatcher() {
        // The mask callback re-checks the whole phone text against padraoTelefone. Only a matching
        // value clears the field error and re-evaluates the button.
        TextWatcher mask = MaskEditUtil.mask(inputTelefone, getString(cellphoneMaskResourceCode), true, this,
            valido -> {
                if (inputTelefone.getText().toString().isEmpty() || !padraoTelefone.matcher(inputTelefone.getText().toString()).matches()) {
                    inputTelefone.setError(getString(R.string.validacao_celular));
                } else {
                    inputTelefone.setError(null);
                    botaoCriar.setEnabled(validarPreenchimento());
                }
            }
        );
        inputTelefone.addTextChangedListener(mask);

        // Formats the document as CPF (up to 11 digits) or CNPJ (more than 11 digits)
        inputDocumento.addTextChangedListener(new TextWatcher() {
            // Digit count seen at the last formatting. text.clear() and text.append() re-enter
            // this watcher; the empty text and then the same digit count both fail the check
            // below, which stops the recursion.
            private int lastSize;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Existing dots, slashes and dashes are stripped, so formatting always starts from
                // raw digits.
                String digitos = text.toString().replaceAll("\\D", "");

                // An edit that leaves the digit count unchanged, such as deleting only a dot, is
                // not reformatted. Empty text is left alone, and lastSize keeps its old value.
                if (lastSize != digitos.length() && digitos.length() > 0) {
                    lastSize = digitos.length();

                    StringBuilder formatado = new StringBuilder();

                    // CNPJ layout. 14 digits "12345678000195" become "12.345.678/0001-95", 12
                    // digits become "12.345.678/0001", and digits past the 14th are dropped.
                    if (digitos.length() > 11) {
                        formatado.append(digitos, 0, 2);
                        formatado.append(".");
                        formatado.append(digitos, 2, 5);
                        formatado.append(".");
                        formatado.append(digitos, 5, 8);
                        formatado.append("/");

                        if (digitos.length() < 13) {
                            formatado.append(digitos, 8, digitos.length());
                        } else {
                            formatado.append(digitos, 8, 12);
                            formatado.append("-");
                            formatado.append(digitos, 12, Math.min(digitos.length(), 14));
                        }

                        text.clear();
                        text.append(formatado.toString());
                    } else if (digitos.length() >= 3) {
                        formatado.append(digitos, 0, 3);
                        formatado.append(".");

                        if (digitos.length() > 3) {
                            if (digitos.length() < 6) {
                                formatado.append(digitos, 3, digitos.length());
                            } else {
                                formatado.append(digitos, 3, 6);
                                formatado.append(".");

                                if (digitos.length() > 6) {
                                    if (digitos.length() < 9) {
                                        formatado.append(digitos, 6, digitos.length());
                                    } else {
                                        formatado.append(digitos, 6, 9);
                                        formatado.append("-");
                                        formatado.append(digitos, 9, digitos.length());
                                    }
                                }
                            }
                        }

                        text.clear();
                        text.append(formatado.toString());
                    }
                    // Runs for every counted change, including the one- and two-digit case where
                    // nothing was reformatted.
                    botaoCriar.setEnabled(validarPreenchimento());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bundle set here is what AccountAuthenticatorActivity hands back to the
        // AccountManager caller when this activity finishes.
        if (requestCode == UtilLogin.REQUISICAO_TERMOUSO && resultCode == RESULT_OK) {
            // Builds the authenticator bundle from the typed email alone; the other arguments are
            // null, false or -1.
            Bundle resposta = new UtilLogin(this, tipoToken).respostaLogin(null, inputEmail.getText().toString(), null,
                false, -1);
            setAccountAuthenticatorResult(resposta);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Nova reserva");
        // Recreated on every resume, so the click handler depends on onResume having run first.
        api = new LoginApi(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause keeps a progress dialog from staying attached while the screen is
        // not in the foreground.
        progressBarUtil.dismiss();
    }

    @Override
    public void onStart () {
        super.onStart();
        // Re-evaluates the button when the screen becomes visible again, for example with restored
        // field text.
        botaoCriar.setEnabled(validarPreenchimento());
    }

    /**
     * Starts the terms screen with the extras "idTermoUso" and "somenteLeitura"; nothing is read
     * back from it here.
     */
    public void telaExibeTermoUso(int id, boolean readOnly) {
        Intent it = new Intent(this, TermoUsoNovoActivity.class);
        it.putExtra("idTermoUso", id);
        it.putExtra("somenteLeitura", readOnly);
        startActivity(it);
    }

    private void getPadraoTelefone() {
        // "pt-br" shares its branch with default, so any language not listed gets the Brazilian
        // mask and pattern.
        switch (Util.obterLinguaDispositivo(this)) {
            case "pt-br":
            default:
                cellphoneMaskResourceCode = R.string.formato_fone_br_cel;
                // Matches forms such as "(11) 98765-4321" or "11987654321": two area digits, four
                // or five digits, then four.
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{4,5}-? *-?\\d{4}");
                break;
            case "es-mx":
                cellphoneMaskResourceCode = R.string.formato_fone_br_fixo;
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{3}-? *-?\\d{3}");
                break;
            case "es-pe":
                cellphoneMaskResourceCode = R.string.formato_fone_peru;
                // Two leading digits followed by exactly twelve digits, with optional parentheses,
                // dash and spaces after the first pair.
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{12}");
                break;
            case "en-us":
                cellphoneMaskResourceCode = R.string.formato_fone_us;
                // Matches forms such as "(555) 123-4567" or "5551234567".
                padraoTelefone = Pattern.compile("\\(?\\d{3}\\)?-? *\\d{3}-? *-?\\d{4}");
                break;
        }
    }

    /**
     * Shows the alert and field error for the three account-creation codes this form handles.
     * Returns false, with nothing shown, for any other code, a body without "codigo", a null body
     * or text Gson cannot parse, so the caller can show its own fallback.
     */
    private boolean exibirErroDeCodigo(String corpo) {
        try {
            // A null or empty body gives a null object, so has() throws and the catch returns
            // false. A non-numeric "codigo" fails the same way in getAsInt.
            JsonObject gsonRetorno = new Gson().fromJson(corpo, JsonObject.class);
            if (gsonRetorno.has("codigo")) {
                // Comparing from the constant side keeps a null tipoDeErro from throwing.
                CriarContaTipoDeErro tipoDeErro = CriarContaTipoDeErro
                        .valueOf(gsonRetorno.get("codigo").getAsInt());
                if (CriarContaTipoDeErro.CPF_CNPJ_EM_USO.equals(tipoDeErro)) {
                    // The two "already in use" codes offer to associate with the existing account.
                    // EMAIL_INVALIDO below only shows a plain alert.
                    alertDadoJaCadastrdo(tipoDeErro.getMensagemId(), inputDocumento);
                    inputDocumento.setError(getString(tipoDeErro.getMensagemId()));
                    return true;
                } else if (CriarContaTipoDeErro.EMAIL_EM_USO.equals(tipoDeErro)) {
                    alertDadoJaCadastrdo(tipoDeErro.getMensagemId(), inputEmail);
                    inputEmail.setError(getString(tipoDeErro.getMensagemId()));
                    return true;
                } else if (CriarContaTipoDeErro.EMAIL_INVALIDO.equals(tipoDeErro)) {
                    AlertDialogUtil.simplesDialog(this, tipoDeErro.getMensagemId());
                    inputEmail.setError(getString(tipoDeErro.getMensagemId()));
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the error plus an association prompt with yes and no buttons. Yes opens
     * AssociarNovoIdentificadorActivity with identificador and the trimmed text of the conflicting
     * field, then closes this screen. No leaves the form open for editing.
     */
    private void alertDadoJaCadastrdo(int msgId, final EditText editText) {
        AlertDialogUtil.simplesDialog(this, getString(msgId).concat("\n\n")
                        .concat(getString(R.string.mensagem_associar_identificador)), getString(R.string.sim),
                getString(R.string.nao), new AlertDialogUtil.SimplesDialogListener() {

                    @Override
                    public void onOkClick() {
                        Intent intent = new Intent(NovaContaActivity.this, AssociarNovoIdentificadorActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("IDENTIFICADOR_KEY", identificador);
                        bundle.putString("EMAIL_CPF_CNPJ_KEY", editText.getText().toString().trim());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancelarClick() {}
                });
    }

    /**
     * A cheap emptiness check run on each keystroke, used only to enable the button; the stricter
     * format checks live in validacao.
     */
    private boolean validarPreenchimento() {
        String nome = inputNome.getText().toString();
        String sobrenome = inputSobrenome.getText().toString();

        String email = inputEmail.getText().toString();
        inputDocumento.getText().toString();
        String telefone = inputTelefone.getText().toString();
        String senha = inputSenha.getText().toString();
        String senhaConfirmacao = inputSenhaConfirmacao.getText().toString();
        return !nome.isEmpty() && !sobrenome.isEmpty() && !email.isEmpty() &&
            !telefone.isEmpty() && !senha.isEmpty() && !senhaConfirmacao.isEmpty();
    }

    private boolean validacao(String nome, String sobrenome, String email, String documento, String telefone,
                              String senha, String senhaConfirmacao, Boolean checkedTermosUso) {
        boolean checkboxOk = true;
        // The emptiness result is the starting value. The email and phone checks below can only
        // lower it, so an empty name or surname already makes it false.
        boolean todosCamposOk = !nome.isEmpty() && !sobrenome.isEmpty() && !email.isEmpty() &&
            !documento.isEmpty() && !senha.isEmpty() && !senhaConfirmacao.isEmpty() && !telefone.isEmpty();
        boolean todosCamposOkDocumento = true;
        boolean todosCamposOkSenha = true;

        StringBuilder erros = new StringBuilder();

        if (nome.isEmpty()) {
            inputNome.setError(getString(R.string.validacao_nome));
            erros.append("- ").append(getString(R.string.validacao_nome)).append("\n");
        }

        if (sobrenome.isEmpty()) {
            inputSobrenome.setError(getString(R.string.validacao_sobrenome));
            erros.append("- ").append(getString(R.string.validacao_sobrenome)).append("\n");
        }

        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputEmail.setError(getString(R.string.validacao_email));
            erros.append("- ").append(getString(R.string.validacao_email)).append("\n");
            todosCamposOk = false;
        }

        // A mismatch takes priority over length. "abc"/"abcd" reports only the mismatch, while
        // "abc"/"abc" fails the six-character minimum on the first password field.
        if (!senha.equals(senhaConfirmacao)) {
            inputSenhaConfirmacao.setError(getString(R.string.validacao_senha_confirmacao));
            erros.append("- ").append(getString(R.string.validacao_senha_confirmacao)).append("\n");
            todosCamposOkSenha = false;
        } else if (senha.length() < 6) {
            inputSenha.setError(getString(R.string.validacao_senha));
            erros.append("- ").append(getString(R.string.validacao_senha)).append("\n");
            todosCamposOkSenha = false;
        }

        // The document is checked as typed, including the dots, slash or dash added by the
        // formatter.
        if (!ValidarDocumento.check(documento)) {
            inputDocumento.setError(getString(R.string.validacao_documento));
            erros.append("- ").append(getString(R.string.validacao_documento)).append("\n");
            todosCamposOkDocumento = false;
        }

        if (telefone.isEmpty() || !padraoTelefone.matcher(telefone).matches()) {
            inputTelefone.setError (getString (R.string.validacao_celular));
            erros.append ("- ").append (getString (R.string.validacao_celular)).append ("\n");
            todosCamposOk = false;
        }

        // However many checks fail, a single generic invalid-fields alert is shown.
        if (!todosCamposOk || !todosCamposOkDocumento || !todosCamposOkSenha) {
            AlertDialogUtil.simplesDialog(this, R.string.campos_invalidos);
        }

        // Checked separately, so with bad fields and unchecked terms both alerts are raised.
        if (!checkedTermosUso) {
            AlertDialogUtil.simplesDialog(this, R.string.novaConta_termo_nao_aceite);
            checkboxOk = false;
        }

        // The request is sent only when all four groups pass: general fields, document, passwords
        // and terms.
        return todosCamposOk && todosCamposOkDocumento && todosCamposOkSenha && checkboxOk;
    }

    @Override
    public void cancelarAlerta() {
    }

    @Override
    public void tentarNovamenteRequest() {
        // Retrying hands navigation to the NavigationService singleton with this activity.
        NavigationService.getInstancia().irParaProximaTela(this);
    }

    @Override
    public void mostrarAlertaTentarNovamente(int alertTitlePlace, int alertMessage, int positiveButtonPlace,
                                             int negativeButtonPlace) {

        // The positive button retries through tentarNovamenteRequest and the negative one calls
        // cancelarAlerta.
        AlertDialogUtil.simplesDialog(this, alertTitlePlace, alertMessage, positiveButtonPlace,
                negativeButtonPlace, new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        tentarNovamenteRequest();
                    }

                    @Override
                    public void onCancelarClick() {
                        cancelarAlerta();
                    }
                });
    }
}
