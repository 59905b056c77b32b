/*
 * Shows the signed-in user's account data for viewing and editing, and has a second mode that
 * steps through a list of people so each one's financial data can be reviewed and sent. onCreate
 * picks the mode from the intent extras. onResume fills the form, and it asks MinhaContaController
 * to load the account when none is held yet. The controller answers through the receber…
 * callbacks, which dismiss the progress dialog and move the flow on. In account mode a valid save
 * sends the registration data; on success, if a contract is stored, it fetches the identifiers and
 * relaunches this activity in financial mode with the people array and the account data. In
 * financial mode each save appends the edited person and moves to the next, and after the last one
 * the whole list is sent and the activity finishes.
 */
package br.com.galvodor.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.enums.AssociacaoIdentificador;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.nomenclutura.NomenclaturaFactory;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.CepTextWatcher;
import br.com.galvodor.util.DocumentoTextWatcher;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.TelefoneTextWatcher;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.ValidarDocumento;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * One onClick handles all four buttons and the clear icon, telling them apart by view identity;
 * the controller reports results through the MinhaContaListener methods further down.
 */
public class InformacoesDaContaActivity extends AppCompatActivity implements MinhaContaController.MinhaContaListener
        , View.OnClickListener {

    /**
     * Callers pass a single DadosPessoa under this key. The presence of either this key or the
     * array key switches the screen into financial mode.
     */
    public static final String EXTRA_DADOS_PESSOA = "EXTRA_DADOS_PESSOA";
    /**
     * Used only when this activity relaunches itself from receberDadosIdentificadores with the
     * array of people returned by the controller.
     */
    private static final String EXTRA_ARRAY_DADOS_PESSOA = "EXTRA_ARRAY_DADOS_PESSOA";
    /**
     * Sent along with the people array. The relaunched instance then already holds the account
     * data, so onResume skips the load request.
     */
    private static final String EXTRA_DADOS_MINHA_CONTA = "EXTRA_DADOS_MINHA_CONTA";
    private EditText textNome;
    private EditText textSobrenome;
    private EditText textTelefone;
    private EditText textCelular;
    private EditText textDocumento;
    private EditText textEmail;
    private EditText textNascimento;
    private Button buttonCancelar;
    private Button buttonSalvar;
    private Button buttonAtualizar;
    private Button buttonUsarDadosUsuario;
    private MinhaContaController minhaContaController;
    /**
     * Stays null until the account is loaded or arrives in the extras; onResume uses null to
     * decide whether to request it.
     */
    private DadosMinhaConta mDadosMinhaConta;
    private Animation animationFadeIn;
    private Animation animationFadeOut;
    private EditText textCep;
    private Spinner spinnerUf;
    private EditText textCidade;
    private EditText textLogradouro;
    private EditText textBairro;
    private EditText textNumero;
    private EditText textComplemento;
    private ProgressBarUtil progressBarUtil;
    private TelefoneTextWatcher celularTextWatcher;
    private DocumentoTextWatcher documentoTextWatcher;
    private TelefoneTextWatcher telefoneTextWatcher;
    private CepTextWatcher cepTextWatcher;
    /**
     * Holds the state names without the blank first spinner entry, so spinner position = list
     * index + 1 in both directions.
     */
    private List<String> listaEstados;
    /**
     * Assigned in addTextWatcher, which both fill methods call; validarCampos reads it for
     * non-empty phone fields in account mode.
     */
    private Pattern padraoTelefone = null;
    private ImageView ivClearText;
    /**
     * Decides the mode. It changes validation, the save path, how the name and address are shown,
     * and whether back navigation works.
     */
    private boolean ehAtualizacaoDeDadosFinanceiros = false;
    /**
     * People reviewed in order; mPosicaoAtualizacaoDadosPessoa indexes the one on screen.
     */
    private List<DadosPessoa> mListDadosPessoa;
    /**
     * Non-null only in financial mode; receberDadosMinhaConta uses null here to tell that it is in
     * account mode.
     */
    private DadosPessoa mDadosPessoa;
    private TextView textViewLogradouro;
    /**
     * Both save paths read the birth date from this field, never from the text; null means no date
     * and is sent as null.
     */
    private Date dataSelecionada;
    private View rowIdentificador;
    private View rowCondominio;
    private View rowBlocoUnidade;
    private View rowNumero;
    private View rowComplemento;
    private View rowEmail;
    private View rowDocument;
    private EditText textIdentificador;
    /**
     * Each person saved so far in financial mode; nothing is sent until the last one, so
     * cancelling earlier sends none of them.
     */
    private List<DadosPessoa> mListDadosPessoaAtualizar;
    private int mPosicaoAtualizacaoDadosPessoa;
    private TextView textViewInformacoes;
    private TextView textViewTitleFinanceiro;
    private View rowSobrenome;
    private ScrollView scrollView;
    private TextView txtBlocoUnid;
    private EditText textCondominio;
    private EditText textBlocoUnidade;
    private TextView textTipoProduto;

    /**
     * The CEP watcher is created here, unlike the other watchers, so it exists before either fill
     * method calls its afterTextChanged directly.
     */
    private void findViews() {
        textViewTitleFinanceiro = findViewById(R.id.textViewTitleFinanceiro);
        textIdentificador = findViewById(R.id.textIdentificador);
        textCondominio = findViewById(R.id.textCondominio);
        textTipoProduto = findViewById(R.id.textTipoProduto);
        txtBlocoUnid = findViewById(R.id.txtBlocoUnid);
        textBlocoUnidade = findViewById(R.id.textBlocoUnidade);
        textViewInformacoes = findViewById(R.id.textViewInformacoes);
        textEmail = findViewById(R.id.textEmail);
        rowIdentificador = findViewById(R.id.rowIdentificador);
        rowCondominio = findViewById(R.id.rowCondominio);
        rowBlocoUnidade = findViewById(R.id.rowBlocoUnidade);
        rowNumero = findViewById(R.id.rowNumero);
        rowComplemento = findViewById(R.id.rowComplemento);
        rowEmail = findViewById(R.id.rowEmail);
        rowDocument = findViewById(R.id.rowDocument);
        rowSobrenome = findViewById(R.id.rowSobrenome);

        ivClearText = findViewById(R.id.ivClearText);
        textViewLogradouro = findViewById(R.id.textViewLogradouro);
        scrollView = findViewById(R.id.scrollView);
        textNome = findViewById(R.id.textNome);
        textSobrenome = findViewById(R.id.textSobrenome);
        textTelefone = findViewById(R.id.textTelefone);
        textCelular = findViewById(R.id.textCelular);
        textDocumento = findViewById(R.id.textDocumento);
        textNascimento = findViewById(R.id.textNascimento);

        buttonCancelar = findViewById(R.id.buttonCancelar);
        buttonSalvar = findViewById(R.id.buttonSalvar);
        buttonAtualizar = findViewById(R.id.buttonAtualizar);
        buttonUsarDadosUsuario = findViewById(R.id.buttonUsarDadosUsuario);

        textCep = findViewById(R.id.textCep);
        spinnerUf = findViewById(R.id.spinnerUf);
        textCidade = findViewById(R.id.textCidade);
        textLogradouro = findViewById(R.id.textLogradouro);
        textBairro = findViewById(R.id.textBairro);
        textNumero = findViewById(R.id.textNumero);
        textComplemento = findViewById(R.id.textComplemento);

        buttonCancelar.setOnClickListener(this);
        buttonSalvar.setOnClickListener(this);
        buttonAtualizar.setOnClickListener(this);
        buttonUsarDadosUsuario.setOnClickListener(this);
        ivClearText.setOnClickListener(this);

        cepTextWatcher = new CepTextWatcher();
        textCep.addTextChangedListener(cepTextWatcher);

    }

    /**
     * Switches the layout to financial mode. It shows the identifier, condominium, unit and e-mail
     * rows and hides the number and complement rows, because the address is shown as one combined
     * line. It swaps Atualizar for Salvar, Cancelar (relabelled to ignore) and the button that
     * copies the user's own data. It runs in onCreate and again for each next person.
     */
    private void exibirCamposAtualizacaoFinanceiro() {
        textViewTitleFinanceiro.setVisibility(View.VISIBLE);
        textIdentificador.setVisibility(View.VISIBLE);
        textCondominio.setVisibility(View.VISIBLE);
        textBlocoUnidade.setVisibility(View.VISIBLE);
        textEmail.setVisibility(View.VISIBLE);
        textViewInformacoes.setVisibility(View.VISIBLE);
        rowIdentificador.setVisibility(View.VISIBLE);
        rowCondominio.setVisibility(View.VISIBLE);
        rowBlocoUnidade.setVisibility(View.VISIBLE);
        rowNumero.setVisibility(View.GONE);
        rowComplemento.setVisibility(View.GONE);
        rowEmail.setVisibility(View.VISIBLE);
        buttonCancelar.setVisibility(View.VISIBLE);
        buttonSalvar.setVisibility(View.VISIBLE);
        buttonAtualizar.setVisibility(View.GONE);
        buttonUsarDadosUsuario.setVisibility(View.VISIBLE);
        buttonCancelar.setText(R.string.minhaConta_ignorar);
        textViewLogradouro.setText(R.string.minhaConta_endereco);
    }

    /**
     * documentoTextWatcher serves as the marker that the watchers are attached. In financial mode
     * this method runs for every person, and the guard keeps the masks from being added more than
     * once.
     */
    private void addTextWatcher() {
        if (documentoTextWatcher != null) {
            return;
        }
        documentoTextWatcher = new DocumentoTextWatcher(this);
        telefoneTextWatcher = new TelefoneTextWatcher(this);
        celularTextWatcher = new TelefoneTextWatcher(this);
        textDocumento.addTextChangedListener(documentoTextWatcher);

        int formatoFoneFixo;
        int formatoFoneCelular;
        // Chooses the mask strings and the regex by the company's country code; unknown codes take
        // the default branch. Example for US: "(555) 123-4567" matches as ( 555 ) space 123 -
        // 4567. Example for the default branch: "(11) 91234-5678" matches as ( 11 ) space 91234 -
        // 5678, since the middle group allows 4 or 5 digits.
        switch (Util.getEmpresa(this).getCodigoPais()) {
            case "US":
            case "GI":
            case "CA":
            case "CR":
                formatoFoneFixo = R.string.formato_fone_us;
                formatoFoneCelular = R.string.formato_fone_us;
                padraoTelefone = Pattern.compile("\\(?\\d{3}\\)?-? *\\d{3}-? *-?\\d{4}");
                break;
            case "PE":
                formatoFoneFixo = R.string.formato_fone_peru;
                formatoFoneCelular = R.string.formato_fone_peru;
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{12}");
                break;
            // MX uses the landline mask for both fields but the same regex as the default branch.
            case "MX":
                formatoFoneFixo = R.string.formato_fone_br_fixo;
                formatoFoneCelular = R.string.formato_fone_br_fixo;
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{4,5}-? *-?\\d{4}");
                break;
            case "CO":
            case "CL":
            case "AR":
            case "BR":
            default:
                formatoFoneFixo = R.string.formato_fone_br_fixo;
                formatoFoneCelular = R.string.formato_fone_br_cel;
                padraoTelefone = Pattern.compile("\\(?\\d{2}\\)?-? *\\d{4,5}-? *-?\\d{4}");
                break;
        }
        // The callback clears any error left by validarCampos once the field holds text again.
        textTelefone.addTextChangedListener(MaskEditUtil.mask(textTelefone, getString(formatoFoneFixo), true, this, ok -> {
            if (!textTelefone.getText().toString().isEmpty()) {
                textTelefone.setError(null);
            }
        }));
        textCelular.addTextChangedListener(MaskEditUtil.mask(textCelular, getString(formatoFoneCelular), true, this, ok -> {
            if (!textCelular.getText().toString().isEmpty()) {
                textCelular.setError(null);
            }
        }));
    }

    @Override
    public void onClick(View view) {
        view.requestFocus();
        // Clears both the visible text and dataSelecionada, since the saves read only the latter.
        if (view == ivClearText) {
            textNascimento.setText("");
            dataSelecionada = null;
        } else if (view == buttonAtualizar) {
            enableFields(true);
            animationFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    buttonAtualizar.setVisibility(View.GONE);
                    buttonCancelar.setVisibility(View.VISIBLE);
                    buttonSalvar.setVisibility(View.VISIBLE);
                    buttonCancelar.startAnimation(animationFadeIn);
                    buttonSalvar.startAnimation(animationFadeIn);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            buttonAtualizar.startAnimation(animationFadeOut);
        } else if (view == buttonCancelar) {
            // In financial mode this is the ignore action: it ends the activity, and people
            // already appended to mListDadosPessoaAtualizar are not sent.
            finish();
        } else if (view == buttonSalvar) {
            try {
                if (!ehAtualizacaoDeDadosFinanceiros) {
                    salvarDadosContaUsuario();
                } else {
                    salvarDadosAtualizacaoFinanceiro();
                }

                // Validation runs a second time so that, in account mode, the buttons go back to
                // Atualizar only when the form passed. This happens without waiting for the
                // controller's result.
                if (!ehAtualizacaoDeDadosFinanceiros && validarCampos().length() == 0) {
                    buttonAtualizar.setVisibility(View.VISIBLE);
                    buttonCancelar.setVisibility(View.GONE);
                    buttonSalvar.setVisibility(View.GONE);
                    buttonAtualizar.startAnimation(animationFadeIn);
                }
            } catch (Exception e) {
                Log.d("Erro", e.getMessage());
                AlertDialogUtil.simplesDialog(this, R.string.alerta_tentar_novamente_erro, R.string.erro_inesperado);
            }
        } else if (view == buttonUsarDadosUsuario) {
            // Copies the user's own account data into the current person's form with the fields
            // enabled.
            preencherCamposDadosContaUsuario(true);
        }
    }

    /**
     * On invalid input it shows every collected message in one dialog and keeps the current
     * person. On valid input it writes the form into mDadosPessoa, appends it, and either loads
     * the next person or sends the whole list.
     */
    private void salvarDadosAtualizacaoFinanceiro() {
        String mensagemErros = validarCampos();
        if (mensagemErros.length() > 0) {
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle(R.string.minhaConta_campos_invalidos)
                    .setMessage(mensagemErros)
                    .setPositiveButton(R.string.OK, null)
                    .create()
                    .show();
        } else {

            // Document and CEP keep only their digits, for example "12345-678" becomes "12345678".
            // Phones are stored as typed, mask characters included, unlike the account path, which
            // strips them.
            mDadosPessoa.setNome(textNome.getText().toString());
            mDadosPessoa.setSobrenome(textSobrenome.getText().toString());
            mDadosPessoa.setTelefone(textTelefone.getText().toString());
            mDadosPessoa.setCelular(textCelular.getText().toString());
            mDadosPessoa.setNumeroDocumento(textDocumento.getText().toString().replaceAll("\\D", ""));
            mDadosPessoa.setDataNascimento(dataSelecionada != null ? dataSelecionada.getTime() : null);
            mDadosPessoa.setEmail(textEmail.getText().toString());
            mDadosPessoa.setCep(textCep.getText().toString().replaceAll("\\D", ""));
            // Position 0 is the blank entry and maps to null; position n maps to listaEstados
            // index n - 1.
            mDadosPessoa.setEstado(spinnerUf.getSelectedItemPosition() > 0
                    ? listaEstados.get(spinnerUf.getSelectedItemPosition() - 1) : null);
            mDadosPessoa.setCidade(textCidade.getText().length() > 0 ? textCidade.getText().toString() : null);
            mDadosPessoa.setBairro(textBairro.getText().length() > 0 ? textBairro.getText().toString() : null);
            mDadosPessoa.setEndereco(textLogradouro.getText().length() > 0 ? textLogradouro.getText().toString() : null);

            mListDadosPessoaAtualizar.add(mDadosPessoa);

            // With 3 people, saves at positions 0 and 1 advance to 1 and 2. The third save makes
            // the position 3, which equals the size, so the list of 3 is sent.
            mPosicaoAtualizacaoDadosPessoa++;
            if (mPosicaoAtualizacaoDadosPessoa < mListDadosPessoa.size()) {
                mDadosPessoa = mListDadosPessoa.get(mPosicaoAtualizacaoDadosPessoa);
                // preencherCamposDadosFinanceiros never sets phone, mobile, document, e-mail or
                // street, and sets the birth date only when present, so these are cleared here to
                // keep the previous person's values from carrying over.
                textTelefone.setText("");
                textCelular.setText("");
                textDocumento.setText("");
                textEmail.setText("");
                textLogradouro.setText("");
                textNascimento.setText("");
                dataSelecionada = null;
                exibirCamposAtualizacaoFinanceiro();
                preencherCamposDadosFinanceiros();
            } else {
                // The dialog shown here is dismissed in
                // receberResultadoAtualizacaoDadosFinanceiros, which then finishes the activity.
                exibirCarregando();
                minhaContaController.atualizarDadosFinanceiros(mListDadosPessoaAtualizar, this, this);
            }
        }
    }


    /**
     * Returns one "- message\n" line per failed rule, and an empty string means valid. Financial
     * mode skips the name, surname, phone and CEP checks, requires the document only if it was
     * typed, and is the only mode that checks the e-mail. Phone and CEP errors are cleared first
     * so that stale markers vanish.
     */
    private String validarCampos() {
        StringBuilder stringBuilder = new StringBuilder();
        if (!ehAtualizacaoDeDadosFinanceiros && textNome.getText().length() <= 0) {
            stringBuilder.append("- ").append(getString(R.string.minhaConta_informe_seu_nome)).append("\n");
        }
        if (!ehAtualizacaoDeDadosFinanceiros && textSobrenome.getText().length() <= 0) {
            stringBuilder.append("- ").append(getString(R.string.minhaConta_informe_seu_sobrenome)).append("\n");
        }
        textTelefone.setError(null);
        if (!textTelefone.getText().toString().isEmpty() && !ehAtualizacaoDeDadosFinanceiros) {
            // The whole input must match padraoTelefone, and both phone fields use the mobile
            // validation message.
            if (!padraoTelefone.matcher(textTelefone.getText().toString()).matches()) {
                textTelefone.setError(getString(R.string.validacao_celular));
                stringBuilder.append("- ").append(getString(R.string.validacao_celular)).append("\n");
            }
        }
        textCelular.setError(null);
        if (!textCelular.getText().toString().isEmpty() && !ehAtualizacaoDeDadosFinanceiros) {
            if (!padraoTelefone.matcher(textCelular.getText().toString()).matches()) {
                textCelular.setError(getString(R.string.validacao_celular));
                stringBuilder.append("- ").append(getString(R.string.validacao_celular)).append("\n");
            }
        }
        textCep.setError(null);
        // Only the digit count is checked: "12345-678" gives 8 digits and passes, while "1234-567"
        // gives 7 and fails.
        String cep = textCep.getText().toString().replaceAll("\\D", "");
        if (!textCep.getText().toString().isEmpty() && !ehAtualizacaoDeDadosFinanceiros) {
            if (cep.length() != 8) {
                textCep.setError(getString(R.string.minhaConta_cep_invalido));
                stringBuilder.append("- ").append(getString(R.string.minhaConta_cep_invalido)).append("\n");
            }
        }
        // An empty document fails only in account mode. A typed document is stripped to digits and
        // must pass ValidarDocumento.check in either mode.
        if (textDocumento.getText().length() <= 0) {
            if (!ehAtualizacaoDeDadosFinanceiros) {
                stringBuilder.append("- ").append(getString(R.string.minhaConta_documento_invalido)).append("\n");
            }
        } else if (!ValidarDocumento.check(textDocumento.getText().toString().replaceAll("\\D", "")
        )) {
            stringBuilder.append("- ").append(getString(R.string.minhaConta_documento_invalido)).append("\n");
        }

        // An empty e-mail is accepted; a non-empty one must match the platform's EMAIL_ADDRESS
        // pattern.
        if (ehAtualizacaoDeDadosFinanceiros
                && textEmail.getText().length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(textEmail.getText().toString()).matches()) {
            stringBuilder.append("- ").append(getString(R.string.minhaConta_email_invalido)).append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Account-mode save: it builds a new DadosMinhaConta from the current one, overwrites the user
     * data from the form, and sends it through atualizarDadosCadastrais.
     */
    private void salvarDadosContaUsuario() {
        String mensagemErros = validarCampos();
        if (mensagemErros.length() > 0) {
            new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setTitle(R.string.minhaConta_campos_invalidos)
                    .setMessage(mensagemErros)
                    .setPositiveButton(R.string.OK, null)
                    .create()
                    .show();
        } else {
            DadosMinhaConta dadosMinhaContaNovo = new DadosMinhaConta(this.mDadosMinhaConta);
            DadosContaUsuario dadosContaUsuario = dadosMinhaContaNovo.getDadosContaUsuario();
            dadosContaUsuario.setNome(textNome.getText().toString());
            dadosContaUsuario.setSobrenome(textSobrenome.getText().toString());
            // Every non-digit run is removed, so "(11) 91234-5678" is sent as "11912345678". Name,
            // surname and phones are sent even when empty, while the optional fields below become
            // null when empty.
            dadosContaUsuario.setNumeroTelefone(textTelefone.getText().toString().replaceAll("\\D+", ""));
            dadosContaUsuario.setCelular(textCelular.getText().toString().replaceAll("\\D+", ""));
            dadosMinhaContaNovo.setNumeroDocumento(textDocumento.getText().length() > 0 ?
                    textDocumento.getText().toString().replaceAll("\\D", "") : null);
            dadosContaUsuario.setDataNascimento(dataSelecionada != null ? dataSelecionada.getTime() : null);
            dadosContaUsuario.setCep(textCep.getText().length() > 0 ?
                    textCep.getText().toString().replaceAll("\\D", "") : null);
            dadosContaUsuario.setEstado(spinnerUf.getSelectedItemPosition() > 0 ? listaEstados.get(spinnerUf.getSelectedItemPosition() - 1) : null);
            dadosContaUsuario.setCidade(textCidade.getText().length() > 0 ? textCidade.getText().toString() : null);
            dadosContaUsuario.setBairro(textBairro.getText().length() > 0 ? textBairro.getText().toString() : null);
            dadosContaUsuario.setLogradouro(textLogradouro.getText().length() > 0 ? textLogradouro.getText().toString() : null);
            dadosContaUsuario.setNumero(textNumero.getText().length() > 0 ? textNumero.getText().toString() : null);
            dadosContaUsuario.setComplemento(textComplemento.getText().length() > 0 ? textComplemento.getText().toString() : null);
            // The dialog is dismissed in receberResultadoAtualizacaoDadosCadastrais on failure or
            // when no contract is stored. Otherwise it stays up through the identifiers request
            // and is dismissed in receberDadosIdentificadores.
            exibirCarregando();

            // The held account object takes the edited user data before the request is made; the
            // success callback later replaces the whole object with the server's answer.
            this.mDadosMinhaConta.setDadosContaUsuario(dadosContaUsuario);
            minhaContaController.atualizarDadosCadastrais(dadosMinhaContaNovo, this, this);
        }
    }

    /**
     * Toggles only the account fields; e-mail, identifier and contract texts are not touched.
     * Every call also reinstalls the birth date click listener, whose picker opens on the date
     * taken at call time.
     */
    private void enableFields(boolean enable) {
        textNome.setEnabled(enable);
        textSobrenome.setEnabled(enable);
        textTelefone.setEnabled(enable);
        textCelular.setEnabled(enable);
        textDocumento.setEnabled(enable);
        textNascimento.setEnabled(enable);
        textCep.setEnabled(enable);
        spinnerUf.setEnabled(enable);
        textCidade.setEnabled(enable);
        textLogradouro.setEnabled(enable);
        textBairro.setEnabled(enable);
        textNumero.setEnabled(enable);
        textComplemento.setEnabled(enable);

        // The Joda library is initialised before Util.obterTimeZone, whose result is converted
        // with toTimeZone into the zone used for the picker.
        JodaTimeAndroid.init(this);
        TimeZone timeZone = Util.obterTimeZone(this).toTimeZone();
        Calendar dataAtual = Calendar.getInstance(timeZone);
        int year = dataAtual.get(Calendar.YEAR);
        int month = dataAtual.get(Calendar.MONTH);
        int day = dataAtual.get(Calendar.DAY_OF_MONTH);

        textNascimento.setOnClickListener(view -> {
            // The picker month is zero-based, like Calendar's. Zeroing the millis first clears the
            // milliseconds that set() leaves alone, and the time is fixed at noon in that zone.
            // Example: picking 15 March 1990 stores 15 Mar 1990 12:00:00.000, so a zone a few
            // hours away still shows the same day.
            DatePickerDialog dialog = new DatePickerDialog(this, (view1, anoEscolhido, mesEscolhido, diaEscolhido) -> {
                try {
                    Calendar dataEscolhida = Calendar.getInstance(timeZone);
                    dataEscolhida.setTimeInMillis(0);
                    dataEscolhida.set(anoEscolhido, mesEscolhido, diaEscolhido, 12, 0, 0);
                    dataSelecionada = dataEscolhida.getTime();
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            getString(R.string.atendimento_data_solicitacao_formato)
                            , Util.obterLinguaDispositivoSistema(this));
                    this.textNascimento.setText(sdf.format(dataSelecionada));
                } catch (Exception e) {
                    Log.d(InformacoesDaContaActivity.class.getSimpleName(), "Erro ao alterar data de nascimento", e);
                }
            }, year, month, day);

            dialog.show();

        });
    }

    /**
     * The order matters. Views must be bound before the toolbar and labels. The mode must be known
     * before onResume fills anything. The spinner adapter must exist before the fields are
     * disabled and later filled by index.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informacoes_da_conta);
        findViews();

        ProdutoNomenclatura produtoNomenclatura = NomenclaturaFactory.getInstance(this).produtoNomenclatura();

        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.minha_conta));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The toolbar's parent is cast to LinearLayout to reach and hide the tabs view that
            // sits beside it.
            LinearLayout linearLayout = (LinearLayout) toolbar.getParent();
            View tabLayout = linearLayout.findViewById(R.id.tabs);
            tabLayout.setVisibility(View.GONE);
        }

        textTipoProduto.setText(produtoNomenclatura.condominio());
        txtBlocoUnid.setText(produtoNomenclatura.unidade());

        minhaContaController = new MinhaContaController();
        animationFadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animationFadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);

        Bundle extras = getIntent().getExtras();
        // Either extra switches to financial mode; the lists and the index are reset here before
        // any person is read.
        if (extras != null && (extras.containsKey(EXTRA_DADOS_PESSOA)
                || extras.containsKey(EXTRA_ARRAY_DADOS_PESSOA))) {
            ehAtualizacaoDeDadosFinanceiros = true;
            toolbarTitle.setText(R.string.minhaConta_solicitar_atualizacao_de_dados_financeiros);
            toolbarTitle.setGravity(Gravity.CENTER);
            exibirCamposAtualizacaoFinanceiro();
            mListDadosPessoa = new ArrayList<>();
            mListDadosPessoaAtualizar = new ArrayList<>();
            mPosicaoAtualizacaoDadosPessoa = 0;
            // The up arrow is hidden and onBackPressed is blocked in this mode, so the screen is
            // left only through save or ignore.
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }

            // The single-person extra wins when both are present. In that case mDadosMinhaConta
            // stays null and onResume loads it.
            if (extras.get(EXTRA_DADOS_PESSOA) != null) {
                mListDadosPessoa.add((DadosPessoa) extras.getParcelable(EXTRA_DADOS_PESSOA));
            } else if (extras.get(EXTRA_ARRAY_DADOS_PESSOA) != null) {
                this.mDadosMinhaConta = (DadosMinhaConta) extras.get(EXTRA_DADOS_MINHA_CONTA);

                Parcelable[] parcelables = extras.getParcelableArray(EXTRA_ARRAY_DADOS_PESSOA);
                if (parcelables != null) {
                    for (Parcelable parcelable : parcelables) {
                        mListDadosPessoa.add((DadosPessoa) parcelable);
                    }
                }
            }
            // Expects at least one person. An empty or missing array leaves the list empty and
            // get(0) throws.
            mDadosPessoa = mListDadosPessoa.get(mPosicaoAtualizacaoDadosPessoa);
        }

        // The resource name is built from the country code, e.g. "estados_BR". A null code falls
        // back to estados_BR, and a code with no such array resolves to id 0, for which
        // getStringArray throws.
        String[] estadosOrigem;
        String codigoPais = Util.getEmpresa(this).getCodigoPais();
        if (codigoPais != null) {
            estadosOrigem = getResources().getStringArray(getResources().getIdentifier("estados_" + codigoPais, "array", this.getPackageName()));
        } else {
            estadosOrigem = getResources().getStringArray(R.array.estados_BR);
        }
        listaEstados = Arrays.asList(estadosOrigem);

        // The empty first map gives the blank spinner entry that means no state, which is where
        // the index + 1 offset comes from.
        String[] apontamentos = new String[]{"uf"};
        int[] valores = new int[]{android.R.id.text1};
        List<HashMap<String, String>> lista = new ArrayList<>();
        HashMap<String, String> opcaoInicial = new HashMap<>();
        opcaoInicial.put("uf", "");
        lista.add(opcaoInicial);
        for (String estado : estadosOrigem) {
            HashMap<String, String> elemento = new HashMap<>();
            elemento.put("uf", estado);
            lista.add(elemento);
        }
        SimpleAdapter adapter = new SimpleAdapter(this, lista, R.layout.simple_spinner_layout, apontamentos, valores);
        spinnerUf.setAdapter(adapter);
        // The form starts read-only; Atualizar or the fill methods enable it.
        enableFields(false);
    }

    /**
     * In financial mode the current person is refilled on every resume. The account is requested
     * only while none is held, and its callback fills the form in account mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (ehAtualizacaoDeDadosFinanceiros) {
                preencherCamposDadosFinanceiros();
            }

            if (mDadosMinhaConta == null) {
                exibirCarregando();
                minhaContaController.obterDadosMinhaConta(this, this);
            }

        } catch (Exception e) {
            AlertDialogUtil.simplesDialog(this, R.string.alerta_tentar_novamente_erro, R.string.erro_inesperado);
        }
    }

    private void exibirCarregando() {
        // Each call dismisses any earlier progress dialog, then creates a new one and replaces the
        // reference. Dismiss calls act on the most recent one.
        if (progressBarUtil != null) {
            progressBarUtil.dismiss();
        }
        progressBarUtil = new ProgressBarUtil(this, getString(R.string.aguarde));
        progressBarUtil.show();
    }

    /**
     * Fills the form from mDadosPessoa. Its shown callers run only in financial mode, so the name
     * appears as one combined field with the surname row hidden.
     */
    private void preencherCamposDadosFinanceiros() {
        addTextWatcher();

        textIdentificador.setText(mDadosPessoa.getIdentificador());

        // INVISIBLE hides the condominium and unit texts but keeps their space. Otherwise only the
        // first contract is shown.
        if (mDadosPessoa.getContratos() == null || mDadosPessoa.getContratos().isEmpty()) {
            textCondominio.setVisibility(View.INVISIBLE);
            textBlocoUnidade.setVisibility(View.INVISIBLE);
        } else {
            textCondominio.setText(mDadosPessoa.getContratos().get(0).getEmpresa().getNomeFormatado(this));
            textBlocoUnidade.setText(mDadosPessoa.getContratos().get(0).getObjeto());
        }

        if (!ehAtualizacaoDeDadosFinanceiros) {
            textNome.setText(mDadosPessoa.getNome());
            textSobrenome.setText(mDadosPessoa.getSobrenome());
        } else {
            // "Ana" with surname "Silva" gives "Ana Silva"; a null surname leaves "Ana".
            String nomeCompleto = mDadosPessoa.getNome();
            nomeCompleto += mDadosPessoa.getSobrenome() != null ? (" " + mDadosPessoa.getSobrenome()) : "";
            textNome.setText(nomeCompleto);
            rowSobrenome.setVisibility(View.GONE);
        }
        // Setting dataSelecionada here means saving without touching the date keeps the stored
        // value.
        if (mDadosPessoa.getDataNascimento() != null) {
            Calendar dataNascimento = Calendar.getInstance();
            dataNascimento.setTimeInMillis(mDadosPessoa.getDataNascimento());
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.atendimento_data_solicitacao_formato),
                    Util.obterLinguaDispositivoSistema(this));
            dataSelecionada = dataNascimento.getTime();
            textNascimento.setText(sdf.format(dataNascimento.getTime()));
        }
        textCep.setError(null);
        textCep.setText(mDadosPessoa.getCep());
        // After setText, the CEP watcher is also invoked directly on the loaded text.
        cepTextWatcher.afterTextChanged(textCep.getText());
        // indexOf gives -1 for a null or unlisted state, so the selection becomes 0, the blank
        // entry. A listed state at index 4 selects position 5.
        spinnerUf.setSelection(listaEstados.indexOf(mDadosPessoa.getEstado()) + 1);
        textCidade.setText(mDadosPessoa.getCidade());
        textBairro.setText(mDadosPessoa.getBairro());
        enableFields(true);
        // Focus and scroll go back to the top so each next person starts at the top of the form.
        textViewTitleFinanceiro.requestFocus();
        scrollView.scrollTo(0, 0);
    }

    /**
     * Called with false after the account loads, leaving the form read-only until Atualizar.
     * Called with true from the copy button in financial mode.
     */
    private void preencherCamposDadosContaUsuario(boolean enable) {
        addTextWatcher();

        DadosContaUsuario dadosContaUsuario = mDadosMinhaConta.getDadosContaUsuario();
        if (!ehAtualizacaoDeDadosFinanceiros) {
            textNome.setText(dadosContaUsuario.getNome());
            textSobrenome.setText(dadosContaUsuario.getSobrenome());
        } else {
            String nomeCompleto = dadosContaUsuario.getNome();
            nomeCompleto += dadosContaUsuario.getSobrenome() != null ? (" " + dadosContaUsuario.getSobrenome()) : "";
            textNome.setText(nomeCompleto);
            rowSobrenome.setVisibility(View.GONE);
        }
        textTelefone.setError(null);
        textTelefone.setText(dadosContaUsuario.getNumeroTelefone());
        textCelular.setError(null);
        textCelular.setText(dadosContaUsuario.getCelular());
        textDocumento.setText(mDadosMinhaConta.getNumeroDocumento());
        // The document watcher is run once on the text just set.
        documentoTextWatcher.afterTextChanged(textDocumento.getText());
        textEmail.setText(mDadosMinhaConta.getEmail());
        if (dadosContaUsuario.getDataNascimento() != null) {
            Calendar dataNascimento = Calendar.getInstance();
            dataNascimento.setTimeInMillis(dadosContaUsuario.getDataNascimento());
            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.atendimento_data_solicitacao_formato)
                    , Util.obterLinguaDispositivoSistema(this));
            dataSelecionada = dataNascimento.getTime();
            textNascimento.setText(sdf.format(dataNascimento.getTime()));
        }
        textCep.setError(null);
        textCep.setText(dadosContaUsuario.getCep());
        cepTextWatcher.afterTextChanged(textCep.getText());
        spinnerUf.setSelection(listaEstados.indexOf(dadosContaUsuario.getEstado()) + 1);
        textCidade.setText(dadosContaUsuario.getCidade());
        textBairro.setText(dadosContaUsuario.getBairro());
        textNumero.setText(dadosContaUsuario.getNumero());
        textComplemento.setText(dadosContaUsuario.getComplemento());

        // Financial mode hides the number and complement rows, so they are merged into the street
        // field. Example: "Rua A", "10" and "apto 2" give "Rua A, 10/apto 2"; without the street
        // they give "10/apto 2"; with only the complement they give "apto 2".
        if (!ehAtualizacaoDeDadosFinanceiros) {
            textLogradouro.setText(dadosContaUsuario.getLogradouro());
        } else {
            String logradouroCompleto = "";
            logradouroCompleto += dadosContaUsuario.getLogradouro() != null ? dadosContaUsuario.getLogradouro() : "";

            if (dadosContaUsuario.getNumero() != null) {
                logradouroCompleto += (dadosContaUsuario.getLogradouro() != null ? ", " : "");
                logradouroCompleto += dadosContaUsuario.getNumero();
            }

            if (dadosContaUsuario.getComplemento() != null) {
                logradouroCompleto += (dadosContaUsuario.getLogradouro() != null || dadosContaUsuario.getNumero() != null ? "/" : "");
                logradouroCompleto += dadosContaUsuario.getComplemento();
            }

            textLogradouro.setText(logradouroCompleto);
        }

        enableFields(enable);
    }

    @Override
    public void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta) {
        try {
            progressBarUtil.dismiss();

            if (dadosMinhaConta != null) {
                mDadosMinhaConta = dadosMinhaConta;
                if (mDadosPessoa == null) {
                    preencherCamposDadosContaUsuario(false);
                }
            } else {
                Util.criarAlertaOk(this, getString(R.string.validacao_erro_sistema));
            }

        } catch (Exception e) {
            Util.criarAlertaOk(this, getString(R.string.validacao_erro_sistema));
        }
    }

    @Override
    public void receberDadosIdentificadores(DadosPessoa[] pessoas) {
        try {
            progressBarUtil.dismiss();

            if (pessoas.length <= 0) {
                onClick(buttonCancelar);
            } else {
                Intent intent = new Intent(this, InformacoesDaContaActivity.class);
                intent.putExtra(EXTRA_ARRAY_DADOS_PESSOA, pessoas);
                intent.putExtra(EXTRA_DADOS_MINHA_CONTA, mDadosMinhaConta);
                startActivity(intent);
                finish();
            }

        } catch (Exception e) {
            Util.criarAlertaOk(this, getString(R.string.validacao_erro_sistema));
        }
    }

    @Override
    public void receberResultadoAtualizacaoDadosCadastrais(DadosMinhaConta dadosMinhaConta) {
        if (dadosMinhaConta != null) {
            mDadosMinhaConta = dadosMinhaConta;
            Toast.makeText(this, R.string.minhaConta_dados_atualizados_com_sucesso, Toast.LENGTH_SHORT).show();

            if (Armazenamento.obterContrato(this) == null) {
                progressBarUtil.dismiss();
                enableFields(false);
            } else {
                minhaContaController.obterDadosIdentificadores(this, this);
            }

        } else {
            Toast.makeText(this, R.string.validacao_erro_sistema, Toast.LENGTH_SHORT).show();
            progressBarUtil.dismiss();
        }
    }

    @Override
    public void receberResultadoAtualizacaoDadosFinanceiros(boolean okStatus) {
        progressBarUtil.dismiss();
        if (okStatus) {
            Toast.makeText(this, R.string.minhaConta_solicitacao_de_atualizacao_realizada_com_sucesso, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.validacao_erro_sistema, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (ehAtualizacaoDeDadosFinanceiros) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * This screen gives no behaviour to the remaining listener callbacks.
     */
    @Override
    public void receberDadosRemocaoAssociacaoIdentificador(
            DadosPessoa dadosPessoa) {
    }

    @Override
    public void receberResultadoAssociacaoIdentificador(
            AssociacaoIdentificador associacaoIdentificador,
            String mensagem) {
    }

    @Override
    public void receberResultadoAtualizacaoEmail(boolean okStatus,
                                                 String resultado) {
    }

    @Override
    public void receberResultadoAtualizacaoSenha(boolean okStatus,
                                                 String resultado) {
    }
}
