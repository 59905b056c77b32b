/*
 * Create-or-edit form for a pet record. Name, breed and colour are typed in, while sex, size and
 * species are picked from enum lists on a separate selection screen. A photo is chosen through the
 * inherited file-selection flow, uploaded, and its returned attachment name is stored on the pet.
 * In edit mode an intent extra supplies the pet id, and the full record is fetched and loaded into
 * the form. Saving validates the form, shows a blocking progress bar and passes the shared `pet`
 * field to PetController, whose UiControllerListener callbacks report success, failure and request
 * completion.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.callback.PetCallback;
import br.com.galvodor.controllers.PetController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.EspecieTipo;
import br.com.galvodor.enums.PorteTipo;
import br.com.galvodor.enums.SexoTipo;
import br.com.galvodor.models.AutorizacaoAnexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.Pet;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.ContratoApiUrl;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.ProgressBarUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class CriarPetActivity extends ActivitySelecaoArquivos implements UiControllerListener<Pet> {

    /**
     * Request codes that tell onActivityResult which selection screen returned. They must stay
     * distinct because all three screens use the same result extra key.
     */
    private static final int CODIGO_SELECAO_SEXO = 1000;
    private static final int CODIGO_SELECAO_PORTE = 2000;
    private static final int CODIGO_SELECAO_ESPECIE = 3000;

    private AutoCompleteTextView petNomeEditText;
    private AutoCompleteTextView petPorteEditText;
    private AutoCompleteTextView petEspecieEditText;
    private AutoCompleteTextView petSexoEditText;
    private AutoCompleteTextView petRacaEditext;
    private AutoCompleteTextView petCorEditText;

    private View excluirPetImage;
    private Button salvarPetButton;

    private PetController controller;
    private ProgressBarUtil progressBarUtil;
    /**
     * Holds the chosen sex separately from the pet. Validation checks this field, so it must be
     * set both by a selection and when an existing pet is loaded.
     */
    private SexoTipo sexoTipo;
    /**
     * Starts as an empty Pet for creation and may be replaced by the intent extra and then by the
     * fetched record. Selections write into it at once, but text fields are copied in only during
     * validation.
     */
    private Pet pet;

    private Button buttonChooseImage;
    private ImageView petImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the controller and views must exist before getIntentAgurmentos, because
        // it shows the progress bar and starts a fetch whose callback fills the views. The toolbar
        // comes last, since its title depends on the pet and the intent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_criar_pet);
        pet = new Pet();
        progressBarUtil = new ProgressBarUtil(this);
        // Non-cancelable, so the user can't dismiss it mid-request; postRequest is what hides it.
        progressBarUtil.setProgressCancelavel(false);

        controller = new PetController(this);
        controller.inicializar();
        configurarViews();
        getIntentAgurmentos();
        configuraToolbar();
    }

    /**
     * Edit mode is triggered by a "PET_KEY" extra. A fetch starts only when the parcel decodes to
     * a non-null pet.
     */
    private void getIntentAgurmentos() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("PET_KEY")) {
            pet = intent.getParcelableExtra("PET_KEY");
            if (pet != null) {
                progressBarUtil.show();
                // Only the id of the passed pet is used here; the full record comes back in
                // resultado as LOCALIZAR_PET and replaces `pet`.
                controller.buscarPet(pet.getIdAnimalDeEstimacao());
            }
        }
    }

    /**
     * Species and size are optional on the loaded record. Sex is mapped back to a SexoTipo and
     * kept in sexoTipo so validation passes without picking it again.
     */
    private void carregarDadosDoPet() {
        petNomeEditText.setText(pet.getNome());
        petCorEditText.setText(pet.getCor());
        if (pet.getEspecie() != null) {
            petEspecieEditText.setText(pet.getEspecie().getTextId());
        }
        if (pet.getPorte() != null) {
            petPorteEditText.setText(pet.getPorte().getTextId());
        }
        petRacaEditext.setText(pet.getRaca());
        sexoTipo = SexoTipo.valueOf(pet.getSexo());
        petSexoEditText.setText(SexoTipo.valueOf(pet.getSexo()).getTextId());
        setFotoDoPet();
    }

    /**
     * A non-empty photo name is loaded from the attachment base URL plus that name, and the delete
     * control is shown. Otherwise the placeholder drawable appears and the delete control is
     * hidden.
     */
    private void setFotoDoPet() {
        if (pet.getNomeFoto() != null && pet.getNomeFoto() != null
                && !pet.getNomeFoto().isEmpty()) {
            new DisplayUtil().displayComLoadPadrao(null, getUrlDoAnexo()+ pet.getNomeFoto(),
                    petImageView);
            excluirPetImage.setVisibility(View.VISIBLE);
        } else {
            petImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sem_image_liberacao_acesso));
            excluirPetImage.setVisibility(View.GONE);
        }
    }

    /**
     * Runs every check, not just up to the first failure, so all missing fields show errors at
     * once. It also copies the text fields into pet: blank breed or colour become null, and the
     * name is stored trimmed. Example: "  Rex " with sex, size and species chosen gives "Rex" and
     * returns true. A blank name with no size marks two fields and returns false.
     */
    private boolean validaDadosDoPet() {
        String petNome = petNomeEditText.getText().toString().trim();
        String petRaca = petRacaEditext.getText().toString().trim();
        String petCor = petCorEditText.getText().toString().trim();

        pet.setCor(petCor.isEmpty() ? null : petCor);
        pet.setRaca(petRaca.isEmpty() ? null : petRaca);
        boolean result = !petNome.isEmpty();

        if (petNome.isEmpty()) {
            petNomeEditText.setError(getString(R.string.este_campo_e_obrigatorio));
        }

        pet.setNome(petNome);

        // Sex is checked through sexoTipo, while size and species are checked on the pet, because
        // only those two are written straight into it on selection.
        if (sexoTipo == null) {
            petSexoEditText.setError(getString(R.string.este_campo_e_obrigatorio));
            result = false;
        }

        if (pet.getPorte() == null) {
            petPorteEditText.setError(getString(R.string.este_campo_e_obrigatorio));
            result = false;
        }
        if (pet.getEspecie() == null) {
            petEspecieEditText.setError(getString(R.string.este_campo_e_obrigatorio));
            result = false;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection or a missing data intent leaves the previous choice and field text
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case CODIGO_SELECAO_SEXO:
                    // Every selection screen returns its item under the same key; the request code
                    // decides which enum type it is read as.
                    sexoTipo = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    if (sexoTipo != null) {
                        petSexoEditText.setText(sexoTipo.getTextId());
                        // The pet's sex is updated only for a non-null selection.
                        pet.setSexo(sexoTipo.isSexo());
                    }
                    break;

                case CODIGO_SELECAO_PORTE:
                    PorteTipo porteTipo = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    pet.setPorte(porteTipo);
                    if (porteTipo != null) {
                        petPorteEditText.setText(porteTipo.getTextId());
                    }
                    break;

                case CODIGO_SELECAO_ESPECIE:
                    EspecieTipo especieTipo = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
                    pet.setEspecie(especieTipo);
                    if (especieTipo != null) {
                        petEspecieEditText.setText(especieTipo.getTextId());
                    }
                    break;
            }
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is "create" unless the activity was opened with a "PET_KEY" extra and pet
            // is non-null; otherwise it is "edit".
            if (pet == null || getIntent() == null || !getIntent().hasExtra("PET_KEY")) {
                actionBar.setTitle(getString(R.string.cadastrar_pets));
            } else {
                actionBar.setTitle(R.string.editar_pets);
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes without calling setResult, so the caller receives Activity's
        // default cancelled result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void configurarViews() {
        petImageView = findViewById(R.id.pet_image);
        buttonChooseImage = findViewById(R.id.button_choose_image);

        petNomeEditText = findViewById(R.id.petNome);
        petSexoEditText = findViewById(R.id.petSexo);
        petPorteEditText = findViewById(R.id.petPorte);
        petEspecieEditText = findViewById(R.id.petEspecie);
        petRacaEditext = findViewById(R.id.petRaca);
        petCorEditText = findViewById(R.id.petCor);
        excluirPetImage = findViewById(R.id.excluirPetImage);

        // Each watcher clears a field's error once it holds non-blank text. For the selection
        // fields, this happens when onActivityResult or carregarDadosDoPet sets their text.
        textWatcherLimparError(petNomeEditText);
        textWatcherLimparError(petRacaEditext);
        textWatcherLimparError(petCorEditText);
        textWatcherLimparError(petPorteEditText);
        textWatcherLimparError(petSexoEditText);
        textWatcherLimparError(petEspecieEditText);


        salvarPetButton = findViewById(R.id.salvarPet);

        excluirPetImage.setVisibility(View.GONE);
        // After confirmation, deleting only clears the photo name on the local pet and refreshes
        // the preview. The change reaches the server only when the pet is saved.
        excluirPetImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogUtil.simplesDialog(CriarPetActivity.this, R.string.news_popup_excluir_mensagem_texto,
                        new AlertDialogUtil.SimplesDialogListener() {
                    @Override
                    public void onOkClick() {
                        CriarPetActivity.this.pet.setNomeFoto(null);
                        CriarPetActivity.this.setFotoDoPet();
                    }

                    @Override
                    public void onCancelarClick() {

                    }
                });
            }
        });

        petImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image opens the full photo only when a photo name is set, so the
                // placeholder does nothing.
                if (pet != null && pet.getNomeFoto() != null
                        && !pet.getNomeFoto().isEmpty()) {
                    exibirFoto(pet.getNomeFoto(), getUrlDoAnexo());
                }
            }
        });

        buttonChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inherited picker delivers the chosen file to arquivoSelecionado.
                intentSelecaoTirarFoto();
            }
        });

        salvarPetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar is shown only after validation passes. The controller's
                // callback type then decides whether this counted as a create or an edit.
                if (validaDadosDoPet()) {
                    progressBarUtil.show();
                    controller.salvarPet(pet);
                }
            }
        });

        petPorteEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selection screen is given every value of its enum and a hint title. The
                // result comes back through onActivityResult with the matching request code.
                Intent intent = new ListaSelecaoItemSimplesService(CriarPetActivity.this,
                        R.string.hint_porte, Arrays.asList((PorteTipo.values()))).getIntent();
                startActivityForResult(intent, CODIGO_SELECAO_PORTE);
            }
        });

        petSexoEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new ListaSelecaoItemSimplesService(CriarPetActivity.this,
                        R.string.hint_sexo, Arrays.asList((SexoTipo.values()))).getIntent();
                startActivityForResult(intent, CODIGO_SELECAO_SEXO);
            }
        });

        petEspecieEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new ListaSelecaoItemSimplesService(CriarPetActivity.this,
                        R.string.hint_especie, Arrays.asList(EspecieTipo.values())).getIntent();
                startActivityForResult(intent, CODIGO_SELECAO_ESPECIE);
            }
        });
    }

    private void textWatcherLimparError(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank text keeps any existing error, so clearing a field never hides its error;
                // only typing non-blank text removes it.
                if (s == null || s.toString().trim().isEmpty()) {
                    return;
                }
                editText.setError(null);
            }
        });
    }

    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        // Uploads to the "animais/autorizacaoFoto" endpoint resolved by ContratoApiUrl. The parent
        // class reports the outcome through autorizacaoDeAnexo.
        efetuarUploadDoArquivo(new ContratoApiUrl(this).url("animais/autorizacaoFoto"), file);
    }

    @Override
    protected void autorizacaoDeAnexo(AutorizacoesAnexo autorizacoesAnexo, File file) {
        // Only the first returned attachment is used. Its name becomes the pet's photo name, and
        // the preview reloads from the attachment URL.
        AutorizacaoAnexo autorizacaoAnexo = autorizacoesAnexo.getAnexos()[0];
        pet.setNomeFoto(autorizacaoAnexo.getNomeAnexo());
        setFotoDoPet();
    }

    @Override
    public void resultado(Pet resultado, int codigoServico) {
        // The numeric service code is mapped to a service type. LOCALIZAR_PET replaces pet and
        // fills the form. EDITAR_PET means an existing pet was saved.
        PetCallback.TipoServico tipoServico = PetCallback.TipoServico.valueOf(codigoServico);
        if (PetCallback.TipoServico.LOCALIZAR_PET.equals(tipoServico)) {
            this.pet = resultado;
            carregarDadosDoPet();
        } else if (PetCallback.TipoServico.EDITAR_PET.equals(tipoServico)) {
            notificarResultado();
        }
    }

    /**
     * Success path shared by create and edit: a toast, then RESULT_OK so the caller can react,
     * then finish.
     */
    private void notificarResultado() {
        Toast.makeText(this, R.string.pet_salvo_com_sucesso, Toast.LENGTH_LONG).show();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void resultado(List<Pet> resultado, boolean ehUltimaPagina, int codigoServico) {
        PetCallback.TipoServico tipoServico = PetCallback.TipoServico.valueOf(codigoServico);
        if (PetCallback.TipoServico.CRIAR_PET.equals(tipoServico)) {
            notificarResultado();
        }
    }

    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        // Only shows the server's message. The form keeps its data, so the user can correct it and
        // save again.
        AlertDialogUtil.simplesDialog(this, errorResponse.getMensagem());
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public String getUrlDoAnexo() {
        return "https://pet-anexos.example/";
    }

    @Override
    public void itemExcluido(Pet item, int tipoServico) {}

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistro) {}
}
