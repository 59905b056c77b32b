/*
 * A form screen for creating or editing one loan material: it reads an optional material from the
 * launching intent, fills the fields, tracks whether the user changed anything, and hands a
 * material built from the form to MateriaisEmprestimoController to save. Three instances are kept
 * side by side. materialEmprestimo is the working copy, which holds the id, the loans and the
 * current photo name. materialEmprestimoBackup is a snapshot of the incoming material, used by the
 * cancel button. materialEmprestimoAhSalvar is rebuilt by coletarDados just before every save, so
 * coletarDados must run before salvarMaterial. Photos travel from arquivoSelecionado to an upload,
 * and the name returned in autorizacaoDeAnexo is stored on the working copy. Controller outcomes
 * come back through resultado, falha and postRequest, and resultado closes the screen with
 * setResult.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MateriaisEmprestimoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.ItemAcoes;
import br.com.galvodor.enums.MaterialEmprestimoCondicaoUso;
import br.com.galvodor.enums.MaterialEmprestimoSituacao;
import br.com.galvodor.enums.MaterialEmprestimoStatus;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaterialEmprestimo;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.EmpresaApiUrl;
import br.com.galvodor.services.ListaSelecaoItemSimplesService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.RemoverAnexoUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.ValidaSeHouveAlteracaoTextWatcher;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the controller's UI listener and as the delegate of the change-tracking text watchers.
 */
public class CriarMaterialEmprestimoActivity extends ActivitySelecaoArquivos implements UiControllerListener<MaterialEmprestimo>,
        ValidaSeHouveAlteracaoTextWatcher.Delegate {

    private ImageView materialImageForm;
    private TextView excluirAnexo;
    private AutoCompleteTextView materialDescricaoForm;
    private AutoCompleteTextView materialCodigoForm;
    private AutoCompleteTextView materialCondicaoUsoForm;
    private AutoCompleteTextView materialObservacaoForm;
    private AutoCompleteTextView materialLocalRetiradaForm;
    private MateriaisEmprestimoController emprestimoController;
    private ProgressBarUtil progressBarUtil;

    /**
     * Set by the text watchers, the checkbox click, a finished photo upload and a photo removal. onBackPressed
     * reads it to decide whether to warn about unsaved changes.
     */
    private boolean houveAlteracao;
    private MaterialEmprestimo materialEmprestimo;

    /**
     * Defaults to NOVO for a new material, is overwritten from a loaded material and replaced by
     * the picker result; coletarDados copies it into the material to save.
     */
    private MaterialEmprestimoCondicaoUso emprestimoCondicaoUso;
    private MaterialEmprestimoStatus emprestimoStatus;
    private Button botaoCancelar;
    /**
     * Null until coletarDados first runs; built again on each save attempt or back press.
     */
    private MaterialEmprestimo materialEmprestimoAhSalvar;

    private AppCompatCheckBox checkboxSituacaoDoMaterial;

    /**
     * Holds the same field values as the incoming material in a separate instance, so later edits
     * to the working copy do not reach it.
     */
    private MaterialEmprestimo materialEmprestimoBackup;

    /**
     * Request code for the condition-of-use picker, matched in onActivityResult.
     */
    public static final int SELECAO_CONDICAO_USO_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_criar_material_emprestimo);

        emprestimoController = new MateriaisEmprestimoController(this);
        progressBarUtil = new ProgressBarUtil(this);

        emprestimoController.inicializar();

        findViews();

        // Defaults are set before obterMaterialSelecionado so that a material passed in the intent
        // overrides them.
        emprestimoCondicaoUso = MaterialEmprestimoCondicaoUso.NOVO;

        materialCondicaoUsoForm.setText(emprestimoCondicaoUso.getNomeId());

        emprestimoStatus = MaterialEmprestimoStatus.DISPONIVEL;

        // Must run after findViews because it fills the form views and shows botaoCancelar.
        obterMaterialSelecionado();

        // Runs after the material is loaded because the title depends on whether it has an id.
        configuraToolbar();

        // Listeners are registered only after the initial fill, so loading the incoming material
        // happens before any watcher exists.
        adicionarTextWatcherValidacao();
    }

    private void adicionarTextWatcherValidacao() {
        materialCodigoForm.addTextChangedListener(new ValidaSeHouveAlteracaoTextWatcher(this));
        materialDescricaoForm.addTextChangedListener(new ValidaSeHouveAlteracaoTextWatcher(this));
        materialCondicaoUsoForm.addTextChangedListener(new ValidaSeHouveAlteracaoTextWatcher(this));
        materialLocalRetiradaForm.addTextChangedListener(new ValidaSeHouveAlteracaoTextWatcher(this));
        materialObservacaoForm.addTextChangedListener(new ValidaSeHouveAlteracaoTextWatcher(this));
        // A click listener rather than a check-change listener: setChecked from code does not fire
        // onClick, so only a user tap marks a change.
        checkboxSituacaoDoMaterial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                houveAlteracao = true;
            }
        });
    }

    private void obterMaterialSelecionado() {
        Intent intent = getIntent();
        // Both fields start as empty instances, so later code has non-null objects even when no
        // material extra was passed.
        materialEmprestimo = new MaterialEmprestimo();
        materialEmprestimoBackup = new MaterialEmprestimo();
        if (intent != null && intent.hasExtra("MATERIAL_EXTRA_KEY")) {
            // The extra can still yield null; the else branch below falls back to an empty
            // material.
            materialEmprestimo = intent.getParcelableExtra("MATERIAL_EXTRA_KEY");
            if (materialEmprestimo != null) {
                materialEmprestimoBackup = new MaterialEmprestimo.Builder()
                        .setIdMaterialEmprestimo(materialEmprestimo.getIDMaterialEmprestimo())
                        .setLocalizacao(materialEmprestimo.getLocalizacao())
                        .setEmprestimos(materialEmprestimo.getEmprestimos())
                        .setObservacao(materialEmprestimo.getObservacao())
                        .setNomeFoto(materialEmprestimo.getNomeFoto())
                        .setSituacao(materialEmprestimo.getSituacao())
                        .setNumeroMaterial(materialEmprestimo.getNumeroMaterial())
                        .setStatus(materialEmprestimo.getStatus())
                        .setCondicaoUso(materialEmprestimo.getCondicaoUso())
                        .setDescricao(materialEmprestimo.getDescricao())
                        .build();

                // The cancel button is shown only when an existing material was passed in.
                botaoCancelar.setVisibility(View.VISIBLE);
                setarDadosDoMaterialNaTela(materialEmprestimoBackup);
            } else {
                materialEmprestimo = new MaterialEmprestimo();
            }
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // A material passed without an id still gets the new-material title, and resultado
            // treats it as new.
            if (materialEmprestimo != null && materialEmprestimo.getIDMaterialEmprestimo() != null) {
                actionBar.setTitle(getString(R.string.editar_material));
            } else {
                actionBar.setTitle(getString(R.string.novo_material_emprestimo));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // The toolbar up arrow goes through onBackPressed so the unsaved-changes prompt also
            // applies there.
            onBackPressed();
            return true;
        }
        return false;
    }

    /**
     * Both callers pass materialEmprestimoBackup. The argument feeds the form fields, and the
     * working copy is rebuilt from the backup, so any photo change or removal made since loading
     * is discarded.
     */
    private void setarDadosDoMaterialNaTela(final MaterialEmprestimo materialEmprestimo) {

        this.emprestimoCondicaoUso = materialEmprestimo.getCondicaoUso();
        this.emprestimoStatus = materialEmprestimo.getStatus();

        // Requires a non-null situacao on the material; checked means ATIVO.
        checkboxSituacaoDoMaterial.setChecked(materialEmprestimo.getSituacao().equals(MaterialEmprestimoSituacao.ATIVO));

        this.materialEmprestimo = new MaterialEmprestimo.Builder()
                .setIdMaterialEmprestimo(materialEmprestimoBackup.getIDMaterialEmprestimo())
                .setLocalizacao(materialEmprestimoBackup.getLocalizacao())
                .setEmprestimos(materialEmprestimoBackup.getEmprestimos())
                .setObservacao(materialEmprestimoBackup.getObservacao())
                .setNomeFoto(materialEmprestimoBackup.getNomeFoto())
                .setSituacao(materialEmprestimoBackup.getSituacao())
                .setNumeroMaterial(materialEmprestimoBackup.getNumeroMaterial())
                .setStatus(materialEmprestimoBackup.getStatus())
                .setCondicaoUso(materialEmprestimoBackup.getCondicaoUso())
                .setDescricao(materialEmprestimoBackup.getDescricao())
                .build();

        // Clears the preview, the tap handler and the remove link first; they are restored below
        // only when a photo name is present.
        materialImageForm.setOnClickListener(null);
        excluirAnexo.setVisibility(View.GONE);
        excluirAnexo.setOnClickListener(null);
        materialImageForm.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.sem_image_liberacao_acesso));
        // This check uses the parameter, which shadows the field of the same name.
        if (materialEmprestimo.getNomeFoto() != null && !materialEmprestimo.getNomeFoto().isEmpty()) {
            // The preview URL is the attachment base, the same one returned by getUrlDoAnexo,
            // followed by the stored photo name.
            String urlImagem = "https://anexos-materiais.example/".concat(materialEmprestimo.getNomeFoto());
            new DisplayUtil().displayComLoadPadrao(null, urlImagem, materialImageForm);
            opcaoLimparImageSelecionada();
            materialImageForm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The photo name is read from the working copy when tapped, not captured when
                    // the listener is set.
                    new DisplayUtil().carregarImagem(v.getContext(), CriarMaterialEmprestimoActivity.this.materialEmprestimo.getNomeFoto(), "https://anexos-materiais.example/");
                }
            });
        }

        materialCondicaoUsoForm.setText(this.emprestimoCondicaoUso.getNomeId());
        materialCondicaoUsoForm.setText(materialEmprestimo.getCondicaoUso().getNomeId());
        // Observations containing HTML are rendered as styled text; API 24 and later need the mode
        // flag, while older versions use the single-argument form.
        if (materialEmprestimo.getObservacao() != null && Util.hasHTML(materialEmprestimo.getObservacao(), true)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                materialObservacaoForm.setText(Html.fromHtml(materialEmprestimo.getObservacao(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                materialObservacaoForm.setText(Html.fromHtml(materialEmprestimo.getObservacao()));
            }
        } else {
            materialObservacaoForm.setText(materialEmprestimo.getObservacao());
        }
        materialCodigoForm.setText(materialEmprestimo.getNumeroMaterial());
        materialLocalRetiradaForm.setText(materialEmprestimo.getLocalizacao());
        materialDescricaoForm.setText(materialEmprestimo.getDescricao());
    }

    private void opcaoLimparImageSelecionada() {
        // Reveals the remove link; the local state is cleared only in the delegate callback, after
        // RemoverAnexoUtil reports the attachment removed.
        excluirAnexo.setVisibility(View.VISIBLE);
        excluirAnexo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Anexo anexo = new Anexo();
                // The stored photo name serves as the attachment guid for removal.
                anexo.setGuidAnexo(materialEmprestimo.getNomeFoto());

                new RemoverAnexoUtil().removerAnexo(CriarMaterialEmprestimoActivity.this,
                        anexo,
                        new RemoverAnexoUtil.Delegate() {
                            @Override
                            public void removerAnexo(Anexo anexoRemovido) {
                                // imagemUri comes from ActivitySelecaoArquivos and is reset
                                // together with the preview.
                                imagemUri = null;
                                houveAlteracao = true;
                                materialImageForm.setOnClickListener(null);
                                excluirAnexo.setVisibility(View.GONE);
                                materialImageForm.setImageDrawable(ContextCompat.getDrawable(CriarMaterialEmprestimoActivity.this, R.drawable.sem_image_liberacao_acesso));
                                // With the name cleared, the next coletarDados sends no photo.
                                materialEmprestimo.setNomeFoto(null);
                            }
                        });
            }
        });
    }

    private void findViews() {
        materialImageForm = findViewById(R.id.materialImageForm);
        excluirAnexo = findViewById(R.id.excluirAnexo);
        Button botaoSelecaoImagem = findViewById(R.id.botaoSelecaoImagem);
        materialCodigoForm = findViewById(R.id.materialCodigoForm);
        materialDescricaoForm = findViewById(R.id.materialDescricaoForm);
        materialCondicaoUsoForm = findViewById(R.id.materialCondicaoUsoForm);
        materialLocalRetiradaForm = findViewById(R.id.materialLocalRetiradaForm);
        materialObservacaoForm = findViewById(R.id.materialObservacaoForm);
        botaoCancelar = findViewById(R.id.botaoCancelar);
        Button aplicarFormButton = findViewById(R.id.aplicarFormButton);

        checkboxSituacaoDoMaterial = findViewById(R.id.checkboxSituacaoDoMaterial);

        // The first matching state wins, and the empty set matches every state, so it comes last.
        // Both entries use the same color, so the box keeps that tint whether checked or not.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked},
                new int[] { }
        };

        int color = ContextCompat.getColor(this, R.color.actionBar);
        int[] colors = new int[] {
                color,
                color
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(checkboxSituacaoDoMaterial, colorStateList);

        // Opens a list of every MaterialEmprestimoCondicaoUso value; the choice comes back in
        // onActivityResult.
        materialCondicaoUsoForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new ListaSelecaoItemSimplesService(
                        CriarMaterialEmprestimoActivity.this,
                        R.string.condicao_de_uso,
                        Arrays.asList(MaterialEmprestimoCondicaoUso.values())).getIntent();
                startActivityForResult(intent, SELECAO_CONDICAO_USO_CODE);
            }
        });


        // Reverts both the form and the working copy to the material as it was when loaded.
        botaoCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (materialEmprestimoBackup != null) {
                    setarDadosDoMaterialNaTela(materialEmprestimoBackup);
                }
            }
        });

        botaoSelecaoImagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CriarMaterialEmprestimoActivity.this.intentSelecaoTirarFoto();
            }
        });

        aplicarFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coletarDados must come first because salvarMaterial sends
                // materialEmprestimoAhSalvar.
                coletarDados();
                salvarMaterial();
            }
        });
    }

    private void salvarMaterial() {
        Util.esconderTeclado(this);

        // The description is the only required field, and it is read straight from the view. When
        // the trimmed text is empty, nothing is sent and the field shows an error.
        if (!materialDescricaoForm.getText().toString().trim().isEmpty()) {
            // The progress bar is dismissed in postRequest.
            progressBarUtil.show();
            emprestimoController.salvarMaterial(materialEmprestimoAhSalvar);
        } else {
            materialDescricaoForm.setError(getString(R.string.este_campo_e_obrigatorio));
            materialDescricaoForm.requestFocus();
        }
    }

    private void coletarDados() {

        // Starts from the working copy so the id, loans and current photo name carry over.
        // Situacao comes from the checkbox, and the text fields are overwritten below.
        materialEmprestimoAhSalvar = new MaterialEmprestimo.Builder()
                .setIdMaterialEmprestimo(materialEmprestimo.getIDMaterialEmprestimo())
                .setLocalizacao(materialEmprestimo.getLocalizacao())
                .setEmprestimos(materialEmprestimo.getEmprestimos())
                .setObservacao(materialEmprestimo.getObservacao())
                .setNomeFoto(materialEmprestimo.getNomeFoto())
                .setSituacao(checkboxSituacaoDoMaterial.isChecked() ? MaterialEmprestimoSituacao.ATIVO : MaterialEmprestimoSituacao.INATIVO)
                .setNumeroMaterial(materialEmprestimo.getNumeroMaterial())
                .setStatus(materialEmprestimo.getStatus())
                .setCondicaoUso(materialEmprestimo.getCondicaoUso())
                .setDescricao(materialEmprestimo.getDescricao())
                .build();

        String materialDescricao = materialDescricaoForm.getText().toString().trim();
        String materialCodigo = materialCodigoForm.getText().toString().trim();
        String observacao = materialObservacaoForm.getText().toString().trim();
        String localRetirada = materialLocalRetiradaForm.getText().toString().trim();

        // Each text field is trimmed, then dadoInformado turns blanks into null; for example, "  "
        // becomes "" and is stored as null.
        materialEmprestimoAhSalvar.setDescricao(dadoInformado(materialDescricao));
        materialEmprestimoAhSalvar.setNumeroMaterial(dadoInformado(materialCodigo));
        // Condition and status come from the screen fields, not the working copy, so a picker
        // choice is included.
        materialEmprestimoAhSalvar.setCondicaoUso(emprestimoCondicaoUso);
        materialEmprestimoAhSalvar.setStatus(emprestimoStatus);
        materialEmprestimoAhSalvar.setObservacao(dadoInformado(observacao));
        materialEmprestimoAhSalvar.setLocalizacao(dadoInformado(localRetirada));
    }

    private String dadoInformado(String dadoInserido) {
        // Returns null for null or empty input and the input unchanged otherwise; it does not
        // trim, so callers trim first.
        return dadoInserido == null || dadoInserido.isEmpty() ? null : dadoInserido;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /* Obtem a resposta da seleção da condição de uso */
        if (resultCode == Activity.RESULT_OK && data != null &&
                requestCode == SELECAO_CONDICAO_USO_CODE &&
                data.hasExtra("ITEM_SELECIONADO_EXTRA_KEY")) {
            // Accepts only an OK result from the condition picker that carries the item extra; the
            // field text changes only when a non-null value came back.
            emprestimoCondicaoUso = data.getParcelableExtra("ITEM_SELECIONADO_EXTRA_KEY");
            if (emprestimoCondicaoUso != null) {
                materialCondicaoUsoForm.setText(emprestimoCondicaoUso.getNomeId());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Collects the form first so that choosing save in the dialog sends the current field
        // values.
        coletarDados();

        // With no recorded change, the screen closes at once without asking.
        if (houveAlteracao) {
            AlertDialogUtil.simplesDialog(this,
                    R.string.aviso,
                    R.string.informacoes_nao_salvar_aviso,
                    R.string.liberacao_de_acesso_criar_salvar_botao,
                    R.string.nao,
                    new AlertDialogUtil.SimplesDialogListener() {
                        @Override
                        public void onOkClick() {
                            // On success, the screen is closed by resultado rather than here.
                            salvarMaterial();
                        }

                        @Override
                        public void onCancelarClick() {
                            // Declining save leaves without saving.
                            finish();
                        }
                    });
        } else {
            finish();
        }
    }

    @Override
    public void itemExcluido(MaterialEmprestimo item, int codigoServico) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Tells the caller the item was deleted, using ItemAcoes.EXCLUIDO.
        bundle.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.EXCLUIDO);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void resultado(MaterialEmprestimo resultado, int codigoServico) {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("MATERIAL_EXTRA_KEY", resultado);

        // Whether the material was new or edited is decided by the working copy's id, not by the
        // returned material. The caller receives the returned material plus EDITADO or NOVO_ITEM.
        if (materialEmprestimo.getIDMaterialEmprestimo() != null) {
            Toast.makeText(this, R.string.material_atualizado, Toast.LENGTH_LONG).show();
            bundle.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.EDITADO);
        } else {
            Toast.makeText(this, R.string.material_salvo_com_sucesso, Toast.LENGTH_LONG).show();
            bundle.putParcelable("ITEM_ACOES_EXTRA", ItemAcoes.NOVO_ITEM);
        }

        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void resultado(List<MaterialEmprestimo> resultado, boolean ehUltimaPagina, int codigoServico) {

    }

    @Override
    public void postRequest() {
        // Runs after each request, so the progress bar is hidden whether the request succeeded or
        // failed.
        progressBarUtil.dismiss();
        progressBarUtil.setMensagem(null);
    }

    @Override
    public void falha(ErrorResponse errorResponse, int codigoServico) {
        // Shows the message carried by the error response in a simple dialog.
        AlertDialogUtil.simplesDialog(this, errorResponse.getMensagem());
    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public void autorizacaoDeAnexo(AutorizacoesAnexo autorizacoesAnexo, File file) {
        // Only the first returned attachment is used, so the response must contain at least one.
        // Its name becomes the photo name, and the preview URL is the returned URL plus "/" plus
        // that name.
        houveAlteracao = true;
        materialEmprestimo.setNomeFoto(autorizacoesAnexo.getAnexos()[0].getNomeAnexo());
        new DisplayUtil().displayComLoadPadrao(null,
                autorizacoesAnexo.getURL().concat("/").concat(autorizacoesAnexo.getAnexos()[0].getNomeAnexo()),
                materialImageForm);
        // Shows the remove link for the new photo.
        opcaoLimparImageSelecionada();
    }

    @Override
    public void campoAlterado() {
        // Called by the text watchers registered in adicionarTextWatcherValidacao.
        houveAlteracao = true;
    }

    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        // Uploads only the file to the materiais/autorizacoesAnexos endpoint built from the
        // company API URL; the other arguments are not used here.
        efetuarUploadDoArquivo(new EmpresaApiUrl(CriarMaterialEmprestimoActivity.this).url("materiais/autorizacoesAnexos"), file);
    }

    @Override
    public Activity activity() {
        return this;
    }

    @Override
    public String getUrlDoAnexo() {
        // The same base address used to build preview URLs in setarDadosDoMaterialNaTela.
        return "https://anexos-materiais.example/";
    }

    public static final int EDITAR_MATERIAL = 102;
}
