/*
 * Shows the account's e-mail and a masked password in read-only fields, and lets the user change
 * either one through a dialog. Each onResume shows a progress indicator and asks
 * MinhaContaController for the account data, which comes back through receberDadosMinhaConta. The
 * two dialogs check input as it is typed and again on save, then pass the values to the
 * controller. The controller's answer arrives in receberResultadoAtualizacaoEmail or
 * receberResultadoAtualizacaoSenha, which close the dialog and reload the data on success. The
 * progress indicator, the open dialog and the new e-mail pass from each request to its callback
 * through instance fields.
 */
package br.com.galvodor.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.enums.AssociacaoIdentificador;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Serves as its own MinhaContaListener, so every controller result returns to this instance, and
 * as the click listener for both change buttons.
 */
public class DadosDeAcessoActivity extends AppCompatActivity implements MinhaContaController.MinhaContaListener, View.OnClickListener {

    /**
     * Display-only fields: they are disabled in onCreate and again after every reload, so the user
     * changes values only through the dialogs.
     */
    private EditText
            textEmail,
            textSenha;
    private Button
            buttonAlterarEmail,
            buttonAlterarSenha;
    /**
     * Created once in onCreate and reused for the account load and for both update requests.
     */
    private MinhaContaController minhaContaController;
    /**
     * Holds whichever change dialog was built most recently. The close, cancel and success paths
     * all dismiss it through this field, not through a local reference.
     */
    private AlertDialog alertDialog;
    /**
     * Stays null until receberDadosMinhaConta gets non-null data; while it is null, the e-mail
     * checks skip the "same as current address" test.
     */
    private DadosMinhaConta mDadosMinhaConta;
    /**
     * Replaced by a new instance on each exibirCarregando call; each callback dismisses whatever
     * instance is stored here at that moment.
     */
    private ProgressBarUtil progressBarUtil;
    /**
     * Set just before the e-mail update request so that the success message can still name the
     * address when the reply arrives.
     */
    private String novoEmail;

    /**
     * Must run after setContentView, because the ids are looked up in the inflated layout.
     */
    private void findViews() {
        textEmail = findViewById(R.id.textEmail);
        textSenha = findViewById(R.id.textSenha);
        buttonAlterarEmail = findViewById(R.id.buttonAlterarEmail);
        buttonAlterarSenha = findViewById(R.id.buttonAlterarSenha);
        buttonAlterarEmail.setOnClickListener(this);
        buttonAlterarSenha.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares view identity, so only the two button instances registered in findViews are
        // handled; any other view is ignored.
        if (view == buttonAlterarEmail) {

            exibirDialogoAlterarEmail();

        } else if (view == buttonAlterarSenha) {

            exibirDialogoAlterarSenha();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dados_de_acesso);

        findViews();

        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.minhaConta_informacoes_de_acesso);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // Created after findViews so that the first onResume can already use it.
        minhaContaController = new MinhaContaController();

        textEmail.setEnabled(false);
        textSenha.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and also on direct calls from the success paths, so each call
        // reloads the account from the controller behind a fresh progress indicator.
        exibirCarregando();
        minhaContaController.obterDadosMinhaConta(this, this);
    }

    private void exibirCarregando() {
        progressBarUtil = new ProgressBarUtil(this, getString(R.string.aguarde));
        progressBarUtil.show();
    }

    /**
     * The password is never loaded; the field always shows a fixed five-asterisk mask, whatever
     * the real password's length.
     */
    private void populateFields() {

        textEmail.setText(mDadosMinhaConta.getEmail());
        textSenha.setText("*****");

        textEmail.setEnabled(false);
        textSenha.setEnabled(false);
    }

    @Override
    public void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta) {

        // Dismissed before branching so the indicator closes on both success and failure.
        progressBarUtil.dismiss();

        // A null result means the load failed: a generic system error alert is shown, and the
        // fields keep whatever they showed before.
        if (dadosMinhaConta != null) {
            mDadosMinhaConta = dadosMinhaConta;
            populateFields();
        } else
            Util.criarAlertaOk(this, getString(R.string.validacao_erro_sistema));
    }

    /**
     * Builds a fresh dialog on every call. The new e-mail must match the e-mail pattern and differ
     * from the loaded one, the confirmation must equal it, and the password must have at least six
     * characters. Only then is atualizarEmail sent.
     */
    public void exibirDialogoAlterarEmail() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        // Inflated with a null parent because the dialog supplies the container once setView
        // attaches it.
        View view = getLayoutInflater().inflate(R.layout.dialog_alterar_email, null, false);
        builder.setView(view);

        TextInputEditText textNovoEmail = view.findViewById(R.id.textNovoEmail);
        textNovoEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Comparing with mDadosMinhaConta happens only once receberDadosMinhaConta has
                // stored the loaded account.
                if (!Patterns.EMAIL_ADDRESS.matcher(textNovoEmail.getText().toString()).matches())
                    textNovoEmail.setError(getString(R.string.minhaConta_email_invalido));
                else if (mDadosMinhaConta != null && textNovoEmail.getText().toString().equals(mDadosMinhaConta.getEmail()))
                    textNovoEmail.setError(getString(R.string.minhaConta_email_igual_ao_atual));
                else
                    textNovoEmail.setError(null);

            }

        });

        TextInputEditText textConfirmarNovoEmail = view.findViewById(R.id.textConfirmarNovoEmail);
        textConfirmarNovoEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // A mismatch is flagged only after something has been typed; an empty confirmation
                // clears the error, and the save handler catches it instead.
                if (editable.length()>0 && !editable.toString().equals(textNovoEmail.getText().toString()))
                    textConfirmarNovoEmail.setError(getString(R.string.minhaConta_email_e_confirmacao_devem_ser_iguais));
                else
                    textConfirmarNovoEmail.setError(null);

            }

        });

        TextInputEditText textConfirmarSenha = view.findViewById(R.id.textConfirmarSenha);
        textConfirmarSenha.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Only lengths 1 to 5 are flagged while typing, so "abc" shows the error but an
                // empty field does not; the save handler rejects the empty case.
                if (editable.length()>0 && editable.length()<6)
                    textConfirmarSenha.setError(getString(R.string.minhaConta_senha_invalida));
                else
                    textConfirmarSenha.setError(null);

            }

        });

        // Created before the buttons are wired, because their listeners dismiss the dialog through
        // the alertDialog field.
        alertDialog = builder.create();

        view.findViewById(R.id.buttonFecharDialogo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.buttonSalvar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // All three checks run even after one fails, so every bad field shows its error
                // together, followed by a single toast.
                boolean foraDoPadrao = false;

                if (textConfirmarSenha.getText().length() < 6) {
                    textConfirmarSenha.setError(getString(R.string.minhaConta_senha_invalida));
                    foraDoPadrao = true;
                } else
                    textConfirmarSenha.setError(null);

                // Order matters: the pattern is tested first. A valid address is accepted if the
                // account is not loaded yet or the address differs; otherwise it gets the "same as
                // current" error.
                if (!Patterns.EMAIL_ADDRESS.matcher(textNovoEmail.getText().toString()).matches()) {
                    textNovoEmail.setError(getString(R.string.minhaConta_email_invalido));
                    foraDoPadrao = true;
                } else if (mDadosMinhaConta == null || !textNovoEmail.getText().toString().equals(mDadosMinhaConta.getEmail()))
                    textNovoEmail.setError(null);
                else {
                    textNovoEmail.setError(getString(R.string.minhaConta_email_igual_ao_atual));
                    foraDoPadrao = true;
                }

                if (!textConfirmarNovoEmail.getText().toString().equals(textNovoEmail.getText().toString())) {
                    textConfirmarNovoEmail.setError(getString(R.string.minhaConta_email_e_confirmacao_devem_ser_iguais));
                    foraDoPadrao = true;
                } else
                    textConfirmarNovoEmail.setError(null);

                if (foraDoPadrao) {
                    Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_campos_invalidos, Toast.LENGTH_SHORT).show();
                    return;
                }

                // Kept in the field rather than a local so that receberResultadoAtualizacaoEmail
                // can show it in the success message.
                novoEmail = textNovoEmail.getText().toString();
                String confirmarEmail = textConfirmarNovoEmail.getText().toString();
                String senha = textConfirmarSenha.getText().toString();
                // The device language travels with the e-mail change request alongside the form
                // values.
                String lingua = Util.obterLinguaDispositivo(DadosDeAcessoActivity.this);

                // The dialog stays open during the request; only the success callback closes it,
                // so after a failure the user can correct the input and try again.
                exibirCarregando();
                minhaContaController.atualizarEmail(novoEmail, confirmarEmail, senha, lingua, DadosDeAcessoActivity.this, DadosDeAcessoActivity.this);

            }

        });

        view.findViewById(R.id.buttonCancelar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Builds a fresh password dialog on every call: the current password, the new password and its
     * confirmation, checked while typed and again on save, then sent through atualizarSenha.
     */
    public void exibirDialogoAlterarSenha() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);

        View view = getLayoutInflater().inflate(R.layout.dialog_alterar_senha, null, false);
        builder.setView(view);

        TextInputEditText textSenhaAtual = view.findViewById(R.id.textSenhaAtual);
        textSenhaAtual.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The same rule as the other password fields: only lengths 1 to 5 are flagged
                // while typing, and an empty field clears the error.
                if (editable.length()>0 && editable.length()<6)
                    textSenhaAtual.setError(getString(R.string.minhaConta_senha_invalida));
                else
                    textSenhaAtual.setError(null);

            }

        });

        TextInputEditText textNovaSenha = view.findViewById(R.id.textNovaSenha);
        textNovaSenha.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Length is tested before equality, so a short new password shows the length error
                // even if it also equals the current one.
                if (editable.length()>0 && editable.length()<6)
                    textNovaSenha.setError(getString(R.string.minhaConta_senha_invalida));
                else if (editable.toString().equals(textSenhaAtual.getText().toString()))
                    textNovaSenha.setError(getString(R.string.minhaConta_senha_nao_pode_ser_igual_a_senha_atual));
                else
                    textNovaSenha.setError(null);

            }

        });

        TextInputEditText textConfirmarNovaSenha = view.findViewById(R.id.textConfirmarNovaSenha);
        textConfirmarNovaSenha.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The length check takes precedence; the match against the new password is
                // reported only for empty input or input of at least six characters.
                if (editable.length()>0 && editable.length()<6)
                    textConfirmarNovaSenha.setError(getString(R.string.minhaConta_senha_invalida));
                else if (!textNovaSenha.getText().toString().equals(textConfirmarNovaSenha.getText().toString()))
                    textConfirmarNovaSenha.setError(getString(R.string.minhaConta_nova_senha_e_confirmacao_devem_ser_iguais));
                else
                    textConfirmarNovaSenha.setError(null);

            }
        });

        alertDialog = builder.create();

        view.findViewById(R.id.buttonFecharDialogo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        view.findViewById(R.id.buttonSalvar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                boolean foraDoPadrao = false;

                // On save, both passwords must have at least six characters and the confirmation
                // must equal the new password exactly; every failing field is marked before the
                // single toast.
                if (textSenhaAtual.getText().length() < 6) {
                    textSenhaAtual.setError(getString(R.string.minhaConta_senha_invalida));
                    foraDoPadrao = true;
                } else
                    textSenhaAtual.setError(null);

                if (textNovaSenha.getText().length() < 6) {
                    textNovaSenha.setError(getString(R.string.minhaConta_senha_invalida));
                    foraDoPadrao = true;
                } else
                    textNovaSenha.setError(null);

                if (!textConfirmarNovaSenha.getText().toString().equals(textNovaSenha.getText().toString())) {
                    textConfirmarNovaSenha.setError(getString(R.string.minhaConta_nova_senha_e_confirmacao_devem_ser_iguais));
                    foraDoPadrao = true;
                } else
                    textConfirmarNovaSenha.setError(null);

                if (foraDoPadrao) {
                    Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_campos_invalidos, Toast.LENGTH_SHORT).show();
                    return;
                }

                String senhaAtual = textSenhaAtual.getText().toString();
                String novaSenha = textNovaSenha.getText().toString();
                String confirmarNovaSenha = textConfirmarNovaSenha.getText().toString();

                exibirCarregando();
                // The reply comes back through receberResultadoAtualizacaoSenha on this activity.
                minhaContaController.atualizarSenha(senhaAtual, novaSenha, confirmarNovaSenha, DadosDeAcessoActivity.this, DadosDeAcessoActivity.this);

            }

        });

        view.findViewById(R.id.buttonCancelar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    @Override
    public void receberResultadoAtualizacaoEmail(boolean sucesso, String msgErro) {

        // Dismissed first so the indicator closes whatever the outcome.
        progressBarUtil.dismiss();

        if (sucesso) {

            // The change dialog is closed only on success; on failure it stays open with the
            // user's input.
            alertDialog.dismiss();
            // Not cancelable, so OK is the only way out; its handler calls onResume to reload the
            // account and show the new address.
            AlertDialog.Builder builder = new AlertDialog.Builder(DadosDeAcessoActivity.this)
                    .setMessage(getString(R.string.minhaConta_mensagem_email_alterado, novoEmail))
                    .setCancelable(false)
                    .setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            onResume();
                        }
                    });
            builder.create().show();

        } else {
            // The reply text is compared exactly with fixed strings; a null or unrecognized
            // message falls through to the generic system error toast.
            if ("Senha incorreta.".equals(msgErro))
                Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_senha_nao_confere, Toast.LENGTH_SHORT).show();
            else if ("Email já existe!".equals(msgErro))
                Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_conta_ja_existe, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(DadosDeAcessoActivity.this, R.string.validacao_erro_sistema, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void receberResultadoAtualizacaoSenha(boolean sucesso, String msgErro) {

        progressBarUtil.dismiss();

        if (sucesso) {
            // Unlike the e-mail path, success closes the dialog, shows a toast and reloads at
            // once, with no confirmation dialog.
            alertDialog.dismiss();
            Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_dados_atualizados_com_sucesso, Toast.LENGTH_SHORT).show();
            onResume();

        } else {
            // Only this exact message maps to the "password does not match" toast; anything else,
            // including null, gets the generic error.
            if ("Senha atual incorreta.".equals(msgErro))
                Toast.makeText(DadosDeAcessoActivity.this, R.string.minhaConta_senha_nao_confere, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(DadosDeAcessoActivity.this, R.string.validacao_erro_sistema, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow behaves the same as the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Required by MinhaContaListener, but this screen does not use these results, so the bodies
     * are empty.
     */
    @Override
    public void receberResultadoAtualizacaoDadosCadastrais(DadosMinhaConta dadosMinhaConta) {

    }

    @Override
    public void receberDadosIdentificadores(DadosPessoa[] dadosPessoas) {

    }

    @Override
    public void receberResultadoAssociacaoIdentificador(AssociacaoIdentificador associacaoIdentificador, String email) {


    }

    @Override
    public void receberDadosRemocaoAssociacaoIdentificador(DadosPessoa dadosPessoa) {


    }

    @Override
    public void receberResultadoAtualizacaoDadosFinanceiros(boolean sucesso) {

    }
}
