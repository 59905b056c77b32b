/*
 * Collects a new emergency contact from a form, validates it and hands it to
 * ContatoEmergenciaController together with the resident passed in the launching Intent. onCreate
 * builds the controller, progress dialog and views, picks phone masks from the company's country
 * code and reads the resident. Tapping save runs validation. Only a fully valid form becomes a
 * ContatoEmergencia, which is sent to the controller while a non-cancelable progress dialog is
 * shown. The activity implements the controller's listener: on success it returns RESULT_OK and
 * closes, on failure it shows the error message, and postRequest hides the dialog.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.ContatoEmergenciaController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import java.util.List;

public class ActivityCriarContatosDeEmergencia extends AppCompatActivity implements View.OnClickListener, UiControllerListener<ContatoEmergencia>{

    public static final String ATUALIZAR_LISTA = "ATUALIZAR_LISTA";

    private Toolbar toolbar;
    private EditText textNome;
    private EditText textSobrenome;
    private EditText textTelefone;
    private EditText textCelular;
    private EditText textEmail;
    private Button buttonSalvar;
    private ContatoEmergenciaController controller;
    private ProgressBarUtil progressBarUtil;
    /**
     * Resident read from the ARG_MORADOR extra; it stays null when the Intent lacks that extra,
     * and is then passed as null to criarNovoContatoEmergencia.
     */
    private DadosPessoa morador;
    private boolean celularCompleted;
    private boolean telefoneCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_contatos_de_emergencia);
        controller = new ContatoEmergenciaController(this);
        controller.inicializar();
        progressBarUtil = new ProgressBarUtil(this);
        // The user cannot cancel the dialog; within this class it is dismissed only from
        // postRequest.
        progressBarUtil.setProgressCancelavel(false);
        // findViews must run before the toolbar is installed and the masks are attached, since
        // both use the fields it fills.
        findViews();

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.contato_de_emergencia);
        actionBar.setDisplayHomeAsUpEnabled(true);

        int formatoTelefone;
        int formatoCelular;
        // Chooses the mask resources for the landline and mobile fields from the company's country
        // code. For example, "BR" gives the fixed-line mask for telefone and the mobile mask for
        // celular, "MX" uses the fixed-line mask for both, and any unlisted code falls to default,
        // which matches the BR group.
        switch (Util.getEmpresa(this).getCodigoPais()){
            case "US":
            case "CA":
            case "CR":
            case "GI":
                formatoTelefone = R.string.formato_fone_us;
                formatoCelular = R.string.formato_fone_us;
                break;
            case "PE":
                formatoTelefone = R.string.formato_fone_peru;
                formatoCelular = R.string.formato_fone_peru;
                break;
            case "AR":
            case "BR":
            case "CL":
            case "CO":
                formatoTelefone = R.string.formato_fone_br_fixo;
                formatoCelular = R.string.formato_fone_br_cel;
                break;
            case "MX":
                formatoTelefone = R.string.formato_fone_br_fixo;
                formatoCelular = R.string.formato_fone_br_fixo;
                break;
            default:
                formatoTelefone = R.string.formato_fone_br_fixo;
                formatoCelular = R.string.formato_fone_br_cel;
                break;
        }

        // Each mask listener clears the field's validation error as soon as it holds any text, so
        // an error set on save disappears once the user types again.
        textTelefone.addTextChangedListener(MaskEditUtil.mask(textTelefone, getString(formatoTelefone), true, this, new MaskEditUtil.OnTextChangedListener() {
            @Override
            public void onTextChanged(boolean isMascaraPreenchida) {
                if (!textTelefone.getText().toString().isEmpty()) {
                    textTelefone.setError(null);
                }
            }
        }));

        textCelular.addTextChangedListener(MaskEditUtil.mask(textCelular, getString(formatoCelular), true, this, new MaskEditUtil.OnTextChangedListener() {
            @Override
            public void onTextChanged(boolean isMascaraPreenchida) {
                if (!textCelular.getText().toString().isEmpty()) {
                    textCelular.setError(null);
                }
            }
        }));

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ARG_MORADOR")) {
            morador = intent.getParcelableExtra("ARG_MORADOR");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes the form without saving anything.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        textNome = findViewById(R.id.textNome);
        textSobrenome = findViewById(R.id.textSobrenome);
        textTelefone = findViewById(R.id.textTelefone);
        textCelular = findViewById(R.id.textCelular);
        textEmail = findViewById(R.id.textEmail);
        buttonSalvar = findViewById(R.id.buttonSalvar);
        buttonSalvar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == buttonSalvar){
            validarCamposCadastro();
        }
    }

    /**
     * Resets all errors, then runs every check without stopping at the first failure, so each
     * invalid field shows its own message. The contact is built and sent only when no check
     * failed.
     */
    private void validarCamposCadastro() {
        textNome.setError(null);
        textSobrenome.setError(null);
        textTelefone.setError(null);
        textCelular.setError(null);
        textEmail.setError(null);

        boolean cancel = false;

        String celular = textCelular.getText().toString().trim();
        String telefone = textTelefone.getText().toString().trim();

        int lengthNome = this.textNome.getText().toString().trim().length();
        if(lengthNome <= 0) {
            this.textNome.setError(getString(R.string.informe_um_nome_valido));
            cancel = true;
        }

        int lengthSobrenome = this.textSobrenome.getText().toString().trim().length();
        if (lengthSobrenome <= 0) {
            this.textSobrenome.setError(getString(R.string.informe_um_sobrenome_valido));
            cancel = true;
        }

        // At least one phone number is required; when both are empty the error is shown on the
        // mobile field.
        if(telefone.isEmpty() && celular.isEmpty()){
            textCelular.setError(getString(R.string.celular_invalido));
            cancel = true;
        }

        // A number is validated only when filled in, so an empty landline with a valid mobile
        // passes.
        if(!telefone.isEmpty() && !Util.telefoneValido(telefone)){
            textTelefone.setError(getString(R.string.validacao_celular));
            cancel = true;
        }


        if(!celular.isEmpty() && !Util.telefoneValido(celular)) {
            textCelular.setError(getString(R.string.celular_invalido));
            cancel = true;
        }

        // E-mail is optional and is checked only when non-empty.
        String email = textEmail.getText().toString().trim();
        if (!email.isEmpty() && !Util.ehEmailValido(email)) {
            textEmail.setError(getString(R.string.email_invalido));
            cancel = true;
        }

        if (cancel) {
            return;
        }

        ContatoEmergencia contatoEmergencia = new ContatoEmergencia();

        // The name joins the untrimmed first and last names with one space, e.g. "Ana" and "Souza"
        // become "Ana Souza".
        contatoEmergencia.setNome(textNome.getText().toString() + " " + textSobrenome.getText().toString());
        // Blank optional fields go through getValue, so they are sent as null rather than as empty
        // strings.
        contatoEmergencia.setTelefone(getValue(telefone));
        contatoEmergencia.setCelular(getValue(celular));
        contatoEmergencia.setEmail(getValue(email));

        // The dialog shown here stays up until postRequest dismisses it.
        progressBarUtil.show();
        controller.criarNovoContatoEmergencia(morador, contatoEmergencia);
    }

    /**
     * Returns null for a blank string and the string unchanged otherwise; value must not be null.
     */
    private String getValue(String value) {
        if (value.trim().isEmpty()) {
            return null;
        }

        return value;
    }

    @Override
    public void resultado(ContatoEmergencia resultado, int tipoServico) {
        Toast.makeText(this, R.string.contato_de_emergencia_inserido_com_sucesso, Toast.LENGTH_LONG).show();

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void resultado(List<ContatoEmergencia> resultado, boolean ehUltimaPagina, int tipoServico) {

    }

    @Override
    public void itemExcluido(ContatoEmergencia item, int tipoServico) {

    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        Toast.makeText(this, errorResponse.getMensagem(), Toast.LENGTH_LONG).show();
    }

    @Override
    public Activity activity() {
        return this;
    }
}
