/*
 * Runs the form for creating or editing one person record (a DadosPessoa) and hands it to
 * MoradorController for saving. onCreate sets up the controller, reads the intent extras, wires
 * views and toolbar, then fills the fields. configExtras must run before configToolbar and
 * carregarInformacoesMorador, and configViews before carregarInformacoesMorador, because those
 * steps read dadosPessoa or write into the fields. Saving validates the fields, copying their
 * values into the shared dadosPessoa, then calls the controller, whose callbacks (resultado,
 * moradoresSalvos, falha, postRequest) drive the rest: an add appends the returned record to
 * dadosPessoas, saves that list and opens the invite dialog, while an edit or invite outcome
 * closes the screen.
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
import br.com.galvodor.controllers.MoradorController;
import br.com.galvodor.enums.TipoDeficiencia;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.MaskEditUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.ValidarDocumento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implements the controller's listener, so the controller reports every outcome back through the
 * callback methods below rather than through return values.
 */
public class CriarMoradorActivity extends AppCompatActivity implements MoradorController.MoradorUiListener {

    private EditText documentField;
    private EditText nascimentoEditText;
    private DadosPessoa dadosPessoa;
    private Button buttonSave;
    private Button buttonCancel;
    /**
     * Birth date in epoch milliseconds; null until the user picks a date or an existing record
     * supplies one, and written to dadosPessoa as-is during validation.
     */
    private Long nascimento;
    private EditText nomeMoradorEditText;
    private EditText sobrenomeEditText;
    private EditText telefoneEditText;
    private EditText celularEdiText;
    private EditText emailEditText;
    private EditText tipoDeficienciaTextInput;
    private EditText detalheDeficienciaTextInput;
    private ProgressBarUtil progressBarUtil;
    /**
     * Starts empty so that adding a new record in resultado has a list to append to when the
     * intent carries no residentList.
     */
    private List<DadosPessoa> dadosPessoas;
    private MoradorController moradorController;
    /**
     * Read from the extras; only the values 2 and 3 make configExtras load an existing record to
     * edit.
     */
    private int requestCode;
    /**
     * Selected disability type; null stands for none, including after the user picks NENHUMA.
     */
    private TipoDeficiencia tipoDeficiencia;

    /**
     * Closes the form reporting RESULT_CANCELED so the caller can tell nothing was saved.
     */
    private View.OnClickListener cancelButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_morador);
        moradorController = new MoradorController(this);
        moradorController.inicializar();
        progressBarUtil = new ProgressBarUtil(this);
        // Progress cannot be dismissed by the user; only postRequest hides it once the controller
        // answers.
        progressBarUtil.setProgressCancelavel(false);
        configExtras();
        configViews();
        configToolbar();
        carregarInformacoesMorador();
    }

    private void configExtras() {
        Bundle extras = getIntent().getExtras();
        dadosPessoas = new ArrayList<>();

        if (extras != null) {
            requestCode = extras.getInt("requestCode");
            // For any other code dadosPessoa stays null here, and carregarInformacoesMorador later
            // creates a blank record instead.
            if (requestCode == 2 || requestCode == 3) {
                dadosPessoa = extras.getParcelable("resident");
            }

            if (extras.containsKey("residentList")) {
                dadosPessoas = extras.getParcelableArrayList("residentList");
            }
        }
    }

    /**
     * informacoesSaoInvalidas returns true when something is wrong, hence the early return.
     */
    private void salvarMorador() {
        if (informacoesSaoInvalidas())
            return;
        // Runs only after validation has copied every field into dadosPessoa, so the controller
        // receives the edited values.
        Util.esconderTeclado(this);
        progressBarUtil.show();
        // The outcome arrives later through resultado or falha, and postRequest dismisses the
        // progress shown above.
        moradorController.salvarMorador(dadosPessoa);
    }

    /**
     * Returns true for every item; the home arrow just finishes without calling setResult, unlike
     * the cancel button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }

        return true;
    }

    private void configToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);

            // A record without an id is treated as new; at this point a new record is still null
            // because carregarInformacoesMorador has not run yet.
            if (dadosPessoa != null && dadosPessoa.getIdPessoa() != null) {
                actionBar.setTitle(getString(R.string.editar_morador));
            } else {
                actionBar.setTitle(getString(R.string.cadastrar_morador));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results under request code CODIGO_SELECAO_ITEM that carry the selection key are
        // handled. tipoDeficiencia is assigned before the null check, so a null selection clears it
        // but leaves the text fields as they were.
        if (requestCode == ActivitySelecaoItens.CODIGO_SELECAO_ITEM
            && data != null
            && data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
            TipoDeficiencia tipoDeficienciaSelcionada = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
            tipoDeficiencia = tipoDeficienciaSelcionada;

            if (tipoDeficienciaSelcionada == null) {
                return;
            }

            // Choosing NENHUMA clears the selection and empties and disables the detail field, so
            // no detail can be typed without a type.
            if (tipoDeficienciaSelcionada == TipoDeficiencia.NENHUMA) {
                tipoDeficiencia = null;
                tipoDeficienciaTextInput.setText(null);
                detalheDeficienciaTextInput.setText(null);
                detalheDeficienciaTextInput.setEnabled(false);
                return;
            }

            // Any other type shows its text and enables the detail field; the previously typed
            // detail is kept.
            tipoDeficienciaTextInput.setText(tipoDeficienciaSelcionada.getTextoId());
            detalheDeficienciaTextInput.setEnabled(true);
        }
    }

    public void configViews() {
        documentField = findViewById(R.id.morador_document_field);
        nomeMoradorEditText = findViewById(R.id.morador_name_field);
        sobrenomeEditText = findViewById(R.id.morador_surname_field);
        nascimentoEditText = findViewById(R.id.morador_birthday_field);
        telefoneEditText = findViewById(R.id.morador_phone_field);
        emailEditText = findViewById(R.id.morador_email_field);
        detalheDeficienciaTextInput = findViewById(R.id.detalheDeficienciaTextInput);
        tipoDeficienciaTextInput = findViewById(R.id.tipoDeficienciaTextInput);
        celularEdiText = findViewById(R.id.morador_celular_field);

        documentField.setVisibility(View.GONE);
        documentField.setVisibility(View.VISIBLE);

        buttonCancel = findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(cancelButtonClick);
        buttonSave = findViewById(R.id.button_save);
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salvarMorador();
            }
        });

        configMasks();

        tipoDeficienciaTextInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists every TipoDeficiencia value; the user's pick comes back through
                // onActivityResult under CODIGO_SELECAO_ITEM.
                new ListaSelecaoItemSimplesService(CriarMoradorActivity.this,
                        R.string.tipo_deficiencia,
                        Arrays.asList(TipoDeficiencia.values()))
                        .startActivityForResult();
            }
        });

        // The delegate receives the picked date and supplies the date the picker opens on.
        DataUtil.datePickerDialogBuilder(this, nascimentoEditText, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                if (date == null) {
                    return;
                }

                // A future date is refused with a warning; nascimento and the field keep the
                // earlier pick, and validation later saves whatever nascimento holds.
                if (DataUtil.dataMaiorQueDataAtual(date)) {
                    Toast.makeText(CriarMoradorActivity.this,
                            R.string.data_maior_data_atual,
                            Toast.LENGTH_LONG).show();
                } else {
                    nascimento = date.getTime();
                    nascimentoEditText.setText(Util.dataFormatadaString(CriarMoradorActivity.this,
                            nascimento));
                }
            }

            @Override
            public long getTimestampTarget() {
                // 0 is returned when no date is known yet, which is what the picker receives as
                // its target.
                return nascimento != null ? nascimento : 0;
            }
        });
    }

    /**
     * Each mask pattern comes from a string resource, so the CPF and landline/mobile formats can
     * be changed there without touching this code.
     */
    private void configMasks() {
        documentField.addTextChangedListener(
                MaskEditUtil.mask(documentField,
                        getString(R.string.formato_cpf),
                        true,
                        this,
                        null)
        );

        telefoneEditText.addTextChangedListener(
                MaskEditUtil.mask(telefoneEditText,
                        getString(R.string.formato_fone_br_fixo),
                        true,
                        this,
                        null)
        );

        celularEdiText.addTextChangedListener(
                MaskEditUtil.mask(celularEdiText,
                        getString(R.string.formato_fone_br_cel),
                        true,
                        this,
                        null)
        );
    }

    // Returns true when any field holds an invalid value
    private boolean informacoesSaoInvalidas() {
        // Field values are copied into dadosPessoa even when validation then fails, so a rejected
        // save still leaves name, surname and the other accepted values on the object.
        String nome = nomeMoradorEditText.getText().toString().trim();
        String sobrenome = sobrenomeEditText.getText().toString().trim();
        boolean erro = false;

        dadosPessoa.setNome(nome);
        dadosPessoa.setSobrenome(sobrenome);

        // Every check runs regardless of earlier errors, so all invalid fields show their error at
        // once instead of one per tap.
        if (nome.isEmpty()) {
            nomeMoradorEditText.setError(getString(R.string.este_campo_e_obrigatorio));
            erro = true;
        }

        if (sobrenome.isEmpty()) {
            sobrenomeEditText.setError(getString(R.string.este_campo_e_obrigatorio));
            erro = true;
        }

        // Assigned without a check, so a null type removes any disability previously stored on the
        // record.
        dadosPessoa.setDeficiencia(tipoDeficiencia);

        String detalheDeficiencia = detalheDeficienciaTextInput.getText().toString().trim();

        // A blank detail is not written, so an existing detail on the record is kept rather than
        // cleared.
        if (!detalheDeficiencia.isEmpty()) {
            dadosPessoa.setDetalheDeficiencia(detalheDeficiencia);
        }

        String email = emailEditText.getText().toString().trim();

        // Optional fields: an empty value is accepted and leaves the record's current value
        // untouched; only a non-empty, invalid value counts as an error.
        if (!email.isEmpty()) {
            if (Util.ehEmailValido(email)) {
                dadosPessoa.setEmail(getTextInputValue(emailEditText));
            } else {
                emailEditText.setError(getString(R.string.email_invalido));
                erro = true;
            }
        }

        String telefone = telefoneEditText.getText().toString().trim();
        if (!telefone.isEmpty()) {
            if (Util.telefoneValido(telefone)) {
                dadosPessoa.setTelefone(telefone);
            } else {
                // The landline error reuses the validacao_celular message.
                telefoneEditText.setError(getString(R.string.validacao_celular));
                erro = true;
            }
        }

        String celular = celularEdiText.getText().toString().trim();
        if (!celular.isEmpty()) {
            if (Util.telefoneValido(celular)) {
                dadosPessoa.setCelular(celular);
            } else {
                celularEdiText.setError(getString(R.string.celular_invalido));
                erro = true;
            }
        }

        // May be null when no date was picked, which stores no birth date.
        dadosPessoa.setDataNascimento(nascimento);

        String documento = documentField.getText().toString().trim();
        if (!documento.isEmpty()) {
            // An invalid document returns true straight away; since it is the last check, the
            // other fields' errors have already been set.
            if (!ValidarDocumento.check(documento)) {
                documentField.setError(getString(R.string.validacao_documento));

                return true;
            } else {
                dadosPessoa.setNumeroDocumento(getTextInputValue(documentField));
            }
        }

        return erro;
    }

    private String getTextInputValue(EditText editText) {
        if (!editText.getText().toString().trim().isEmpty()) {
            return editText.getText().toString().trim();
        }

        return null;
    }

    /**
     * Either creates a blank record for a new entry or shows an existing record in the form and
     * then reads the fields back into it.
     */
    private void carregarInformacoesMorador() {
        if (dadosPessoa == null) {
            dadosPessoa = new DadosPessoa();
            // A new record gets a random GUID wrapped in braces, e.g. "{" + uuid + "}", before it
            // is ever sent.
            dadosPessoa.setGuidPessoa("{" + UUID.randomUUID().toString() + "}");
        } else {
            documentField.setText(dadosPessoa.getNumeroDocumento());
            nomeMoradorEditText.setText(dadosPessoa.getNome());
            sobrenomeEditText.setText(dadosPessoa.getSobrenome());

            // Only a non-null birth date is copied into nascimento, so a record without one leaves
            // the date field empty and nascimento null.
            if (dadosPessoa.getDataNascimento() != null) {
                nascimento = dadosPessoa.getDataNascimento();
                nascimentoEditText.setText(Util.dataFormatadaString(this, nascimento));
            }

            // Without a stored disability the detail field keeps its layout state and the detail
            // text is not shown.
            if (dadosPessoa.getDeficiencia() != null) {
                tipoDeficiencia = dadosPessoa.getDeficiencia();
                tipoDeficienciaTextInput.setText(tipoDeficiencia.getTextoId());
                detalheDeficienciaTextInput.setEnabled(true);
                detalheDeficienciaTextInput.setText(dadosPessoa.getDetalheDeficiencia());
            }

            telefoneEditText.setText(dadosPessoa.getTelefone());
            celularEdiText.setText(dadosPessoa.getCelular());
            emailEditText.setText(dadosPessoa.getEmail());

            // Copies back what the fields now hold, so dadosPessoa carries the text as displayed,
            // including any formatting the mask listeners applied, and empty strings instead of
            // null for missing values.
            dadosPessoa.setNumeroDocumento(documentField.getText().toString());
            dadosPessoa.setNome(nomeMoradorEditText.getText().toString());
            dadosPessoa.setSobrenome(sobrenomeEditText.getText().toString());
            dadosPessoa.setTelefone(telefoneEditText.getText().toString());
            dadosPessoa.setCelular(celularEdiText.getText().toString());
            dadosPessoa.setEmail(emailEditText.getText().toString());

            // Client group and contract ids are set only on this edit path; a new record gets
            // neither here.
            dadosPessoa.setIdClienteGroup(Util.getIdClienteGroup(getApplicationContext()));
            dadosPessoa.setIdContrato(Util.getIdContrato(getApplicationContext()));

            buttonCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void itemExcluido(DadosPessoa item, int idTipoServico) {}

    /**
     * Handles success per service type; the int is mapped back to a TipoServico before comparing.
     */
    @Override
    public void resultado(DadosPessoa resultado, int idTipoServico) {
        MoradorController.TipoServico tipoServico =
                MoradorController.TipoServico.valueOf(idTipoServico);

        if (MoradorController.TipoServico.ADICIONAR_MORADOR == tipoServico) {
            // The record returned by the controller replaces the local one, so the invite dialog
            // later in moradoresSalvos uses the returned data.
            dadosPessoa = resultado;
            dadosPessoas.add(dadosPessoa);
            moradorController.salvarMoradores(dadosPessoas,
                    MoradorController.TipoServico.ADICIONAR_MORADOR);
        } else if (MoradorController.TipoServico.ENVIAR_CONVITE == tipoServico) {
            // Sending the invite or finishing an edit closes the form without calling setResult.
            finish();
        } else if (MoradorController.TipoServico.EDITAR_MORADOR == tipoServico) {
            finish();
        }
    }

    @Override
    public void resultado(List<DadosPessoa> resultado,
                          boolean ehUltimaPagina,
                          int tipoServico) {

    }

    /**
     * Reached after the list is saved for an add; shows progress again and asks the controller to
     * offer sending an invite for the record.
     */
    @Override
    public void moradoresSalvos(int idTipoServico) {
        progressBarUtil.show();
        moradorController.dialogEnviarConvite(dadosPessoa);
    }

    @Override
    public void contratoResult(Contrato contrato, int idTipoServico) {}

    /**
     * Called after each controller request, success or failure, and is the one place that hides
     * the progress indicator.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int idTipoServico) {
        MoradorController.TipoServico tipoServico;

        tipoServico = MoradorController.TipoServico.valueOf(idTipoServico);

        // A failed or cancelled invite still closes the form, since the record itself was already
        // saved; any other failure shows the server message and keeps the form open for another
        // try.
        if (MoradorController.TipoServico.ENVIAR_CONVITE == tipoServico ||
                MoradorController.TipoServico.ENVIO_CANCELADO == tipoServico) {
            finish();
        } else {
            AlertDialogUtil.simplesDialog(this, errorResponse.getMensagem());
        }
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    /**
     * Delegates to the controller so callers can tell whether a request is still pending.
     */
    public boolean estaAguardandoResposta() {
        return moradorController.estaAguardandoResposta();
    }

    @Override
    public Activity activity() {
        // Gives the controller this screen as the Activity it works with.
        return this;
    }
}
