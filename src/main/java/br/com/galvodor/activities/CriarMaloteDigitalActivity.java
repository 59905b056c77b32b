/*
 * Screen for creating a digital malote: the user fills text fields, picks two dates and a money
 * value, attaches one file, and submits. On start, TipoDocumentoController is asked for the malote
 * document type, and its listener reveals the optional field labels. Picker, watcher and
 * file-selection callbacks store their results in fields. The submit button runs contemErros and
 * then salvarMalote, which copies those fields into one MaloteDigital with a single Documento and
 * its tagged TipoDocumento and sends it with the file through MaloteDigitalController. The
 * activity is that controller's listener and closes with RESULT_OK on success.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MaloteDigitalController;
import br.com.galvodor.controllers.TipoDocumentoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.TipoTagDocumento;
import br.com.galvodor.models.Documento;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.models.PostFormData;
import br.com.galvodor.models.TagDocumento;
import br.com.galvodor.models.TipoDocumento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.DataUtil;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.MoedaTextWatcher;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTimeZone;

/**
 * Acts as the UI listener for MaloteDigitalController; the document-type controller reports to the
 * inner TipoDocumentosUiListener instead.
 */
public class CriarMaloteDigitalActivity extends ActivitySelecaoArquivos implements UiControllerListener<MaloteDigital> {

    private ProgressBarUtil progressBarUtil;
    private TextInputLayout activityCriarMaloteNumeroLabel;
    private TextInputLayout activityCriarMaloteMesReferenciaLabel;
    private TextInputLayout activityCriarMaloteDataVencimentoLabel;
    private TextInputLayout activityCriarMaloteDataValorLabel;
    private AutoCompleteTextView activityCriarMaloteDescricao;
    private ImageView activityMaloteDigitalImagemPreview;
    private LinearLayout criarSolicitacaoAnexos;
    private TextView activityCriarMaloteRemoverDocumento;
    private AutoCompleteTextView activityCriarMaloteNumero;
    private AutoCompleteTextView activityCriarMaloteAssunto;
    private AutoCompleteTextView activityCriarMaloteMesReferencia;
    private AutoCompleteTextView activityCriarMaloteDataVencimento;
    private AutoCompleteTextView activityCriarMaloteValor;
    private AutoCompleteTextView activityCriarMaloteNomeArquivo;
    private Button criarNovoMaloteButton;

    private DateTimeZone timeZone;
    private Locale locale;
    /**
     * Parsed amount pushed by MoedaTextWatcher; stays null until the field holds a value the
     * watcher reports, and contemErros treats null as missing.
     */
    private Double valorDoMalote;
    /**
     * Attachment accepted by arquivoSelecionado; null until a file with an allowed type is chosen,
     * and salvarMalote relies on contemErros having rejected the null case.
     */
    private File file;
    private MaloteDigital maloteDigital;
    /**
     * Epoch millis from the month picker, already passed through JodaTimeUtil.dataHoraDoMeioDoDia
     * in UTC; null means not picked.
     */
    private Long dataMesReferencia;
    /**
     * Epoch millis of the picked due date as returned by the picker; null means not picked.
     */
    private Long dataVencimento;
    private TipoDocumentoController tipoDocumentoController;
    private MaloteDigitalController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malote_digital);

        // Joda-Time must be initialised before JodaTimeUtil and DateTimeZone are used below and in
        // the pickers.
        JodaTimeAndroid.init(this);

        progressBarUtil = new ProgressBarUtil(this);
        // The bar cannot be cancelled, so the form stays blocked until a postRequest callback
        // dismisses it.
        progressBarUtil.setProgressCancelavel(false);
        controller = new MaloteDigitalController(this);
        controller.inicializar();
        tipoDocumentoController = new TipoDocumentoController(new TipoDocumentosUiListener());
        tipoDocumentoController.inicializar();

        locale = Util.obterLocaleEmpresa(this);

        // Shown before the document type is requested; TipoDocumentosUiListener.postRequest
        // dismisses it, and the save flow shares the same bar.
        progressBarUtil.show();
        tipoDocumentoController.maloteTipoDocumento();

        timeZone = DateTimeZone.getDefault();

        configuraToolbar();
        findViews();
        configuraViews();
    }

    /**
     * Wires all interactive widgets; must run after findViews, since every listener here is
     * attached to a field it assigns.
     */
    private void configuraViews() {
        criarNovoMaloteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs first, so salvarMalote only ever sees a non-null file and
                // whatever required values contemErros enforces.
                if (!contemErros()) {
                    salvarMalote();
                }
            }
        });

        activityCriarMaloteValor.addTextChangedListener(
                new MoedaTextWatcher(new MoedaTextWatcher.Delegate() {
                    @Override
                    public void valorInformado(Double valor) {
                        valorDoMalote = valor;
                    }
                },
                        activityCriarMaloteValor,
                        locale)
        );

        criarSolicitacaoAnexos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogDeSelecaoDeArquivo();
            }
        });

        DataUtil.datePickerDialogBuilder(this, activityCriarMaloteDataVencimento, false, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                // Guards against a null date; in that case the stored timestamp and the text stay
                // as they were.
                if (data != null) {
                    dataVencimento = data.getTime();
                    String dataFormatada = Util.dataFormatadaString(CriarMaloteDigitalActivity.this, dataVencimento);
                    activityCriarMaloteDataVencimento.setText(dataFormatada);
                    activityCriarMaloteDataVencimento.setError(null);
                }
            }

            @Override
            public long getTimestampTarget() {
                // Falls back to 0 while no date is stored, so the Long is never unboxed as null.
                return dataVencimento != null? dataVencimento: 0;
            }
        });

        DataUtil.datePickerDialogBuilder(this, activityCriarMaloteMesReferencia, true, new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date data) {
                if (data != null) {
                    // Stores the UTC midday millis of the picked day rather than the raw picked
                    // time, and this is what the MES_REFERENCIA tag later receives.
                    dataMesReferencia = JodaTimeUtil.dataHoraDoMeioDoDia(data.getTime(), DateTimeZone.UTC).getMillis();

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.selecao_data_mes), Locale.getDefault());
                    simpleDateFormat.setTimeZone(timeZone.toTimeZone());

                    String mesFormatado = simpleDateFormat.format(data);
                    // Capitalises only the first letter of the formatted month text, e.g. "aBC"
                    // becomes "Abc".
                    String demaisLetras = mesFormatado.substring(1).toLowerCase();
                    String primeiraLetra = mesFormatado.substring(0,1).toUpperCase();
                    String mesCapitalizado = primeiraLetra + demaisLetras;

                    activityCriarMaloteMesReferencia.setText(mesCapitalizado);
                    activityCriarMaloteMesReferencia.setError(null);
                }
            }

            @Override
            public long getTimestampTarget() {
                return dataMesReferencia != null? dataMesReferencia: 0;
            }
        });
    }

    /**
     * Builds the request from the stored fields: the extension comes from the text after the last
     * dot, e.g. "boleto.pdf" gives "pdf", while a name with no dot yields the whole name because
     * lastIndexOf returns -1.
     */
    private void salvarMalote() {
        progressBarUtil.show();
        Util.esconderTeclado(this);
        maloteDigital = new MaloteDigital();
        maloteDigital.setDescricao(textoDoEditText(activityCriarMaloteDescricao));

        String extensao = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        Documento documento = new Documento();
        documento.setNome(file.getName());
        documento.setArquivo(file.getName());
        documento.setExtensao(extensao);
        documento.setNomeAmigavel(textoDoEditText(activityCriarMaloteNomeArquivo));

        // Tag values are pushed into the controller's current document type before it is read back
        // below, so these calls must come first.
        tipoDocumentoController.adicionarValorTag(TipoTagDocumento.NUMERO_DOCUMENTO, textoDoEditText(activityCriarMaloteNumero));
        tipoDocumentoController.adicionarValorTag(TipoTagDocumento.VENCIMENTO, dataVencimento);
        tipoDocumentoController.adicionarValorTag(TipoTagDocumento.MES_REFERENCIA, dataMesReferencia);
        tipoDocumentoController.adicionarValorTag(TipoTagDocumento.VALOR, valorDoMalote);

        TipoDocumento tipoDocumento = tipoDocumentoController.getTipoDocumento();

        List<TagDocumento> tags = new ArrayList<>();

        // Keeps only tags that ended up with a non-null, non-empty value; any other tag is removed
        // before the type is attached to the document.
        for (TagDocumento tagDocumento: tipoDocumento.getTags()) {
            if (tagDocumento.getValor() != null && !tagDocumento.getValor().isEmpty()) {
                tags.add(tagDocumento);
            }
        }

        tipoDocumento.setTags(tags);
        documento.setTipoDocumento(tipoDocumento);

        maloteDigital.setAssunto(textoDoEditText(activityCriarMaloteAssunto));
        maloteDigital.setDocumentos(Collections.singletonList(documento));

        PostFormData.FormDataFile formDataFile = new PostFormData.FormDataFile(file.getName(), file);
        // The upload carries exactly one file part, named after the file, alongside the malote;
        // the outcome arrives later in resultado or falha.
        controller.salvarMaloteDigital(Collections.singletonList(formDataFile), maloteDigital);
    }

    /**
     * Runs every check instead of stopping at the first, so every missing field is marked at once.
     * When several focusable fields fail, the last one checked, the subject, keeps the focus.
     */
    private boolean contemErros() {
        boolean possuiErros = false;

        // The amount is required even when no VALOR tag is configured, because this check does not
        // consult the controller.
        if (valorDoMalote == null) {
            activityCriarMaloteValor.setError(getString(R.string.este_campo_e_obrigatorio));
            activityCriarMaloteValor.requestFocus();
            possuiErros = true;
        }

        // An empty number is only an error when the controller marks NUMERO_DOCUMENTO as
        // mandatory.
        if (textoDoEditText(activityCriarMaloteNumero).isEmpty()) {
            if (tipoDocumentoController.campoObrigatorio(TipoTagDocumento.NUMERO_DOCUMENTO)) {
                activityCriarMaloteNumero.setError(getString(R.string.este_campo_e_obrigatorio));
                activityCriarMaloteNumero.requestFocus();
                possuiErros = true;
            }
        }

        if (textoDoEditText(activityCriarMaloteNomeArquivo).isEmpty()) {
            activityCriarMaloteNomeArquivo.setError(getString(R.string.este_campo_e_obrigatorio));
            possuiErros = true;
        }

        if (textoDoEditText(activityCriarMaloteDescricao).isEmpty()) {
            activityCriarMaloteDescricao.setError(getString(R.string.este_campo_e_obrigatorio));
            activityCriarMaloteDescricao.requestFocus();
            possuiErros = true;
        }

        if (textoDoEditText(activityCriarMaloteAssunto).isEmpty()) {
            activityCriarMaloteAssunto.setError(getString(R.string.este_campo_e_obrigatorio));
            activityCriarMaloteAssunto.requestFocus();
            possuiErros = true;
        }

        // A missing file produces a dialog rather than a field error, because no text field
        // represents the attachment.
        if (file == null) {
            AlertDialogUtil.simplesDialog(this, R.string.o_documento_e_obrigatorio_mensagem);
            possuiErros = true;
        }

        if (dataMesReferencia == null) {
            if (tipoDocumentoController.campoObrigatorio(TipoTagDocumento.MES_REFERENCIA)) {
                activityCriarMaloteMesReferencia.setError(getString(R.string.este_campo_e_obrigatorio));
                // The date dialogs appear only when nothing earlier failed, so together with the
                // file dialog at most one dialog is shown per submit.
                if (!possuiErros) {
                    AlertDialogUtil.simplesDialog(this, R.string.data_mes_referencia_mensagem_valida);
                }
                possuiErros = true;
            }
        }

        if (dataVencimento == null) {
            if (tipoDocumentoController.campoObrigatorio(TipoTagDocumento.VENCIMENTO)) {
                if (!possuiErros) {
                    AlertDialogUtil.simplesDialog(this, R.string.data_mes_vencimento_valida);
                }
                activityCriarMaloteDataVencimento.setError(getString(R.string.este_campo_e_obrigatorio));
                possuiErros = true;
            }
        }

        return possuiErros;
    }

    /**
     * Reads the text of any field, trimmed, so input made only of spaces counts as empty in every
     * check.
     */
    private String textoDoEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    private void findViews() {
        activityCriarMaloteNumeroLabel = findViewById(R.id.activity_criar_malote_numero_label);
        activityCriarMaloteMesReferenciaLabel = findViewById(R.id.activity_criar_malote_mes_referencia_label);
        activityCriarMaloteDataVencimentoLabel = findViewById(R.id.activity_criar_malote_data_vencimento_label);
        activityCriarMaloteDataValorLabel = findViewById(R.id.activity_criar_malote_data_valor_label);
        activityCriarMaloteDescricao = findViewById(R.id.activity_criar_malote_descricao);
        activityMaloteDigitalImagemPreview = findViewById(R.id.activity_malote_digital_imagem_preview);
        activityCriarMaloteRemoverDocumento = findViewById(R.id.activity_criar_malote_remover_documento);
        activityCriarMaloteNomeArquivo = findViewById(R.id.activity_criar_malote_nome_arquivo);
        activityCriarMaloteNumero = findViewById(R.id.activity_criar_malote_numero);
        activityCriarMaloteAssunto = findViewById(R.id.activity_criar_malote_assunto);
        activityCriarMaloteMesReferencia = findViewById(R.id.activity_criar_malote_mes_referencia);
        activityCriarMaloteDataVencimento = findViewById(R.id.activity_criar_malote_data_vencimento);
        activityCriarMaloteValor = findViewById(R.id.activity_criar_malote_valor);
        criarSolicitacaoAnexos = findViewById(R.id.criar_solicitacao_anexos);
        criarNovoMaloteButton = findViewById(R.id.criar_solicitacao_nova);
    }

    /**
     * Reveals each optional label only when the controller says its tag applies; labels not
     * revealed keep the visibility set in the layout.
     */
    private void configurarCampos() {
        if (tipoDocumentoController.deverAdicionarCampo(TipoTagDocumento.NUMERO_DOCUMENTO)) {
            activityCriarMaloteNumeroLabel.setVisibility(View.VISIBLE);
        }

        if (tipoDocumentoController.deverAdicionarCampo(TipoTagDocumento.MES_REFERENCIA)) {
            activityCriarMaloteMesReferenciaLabel.setVisibility(View.VISIBLE);
        }

        if (tipoDocumentoController.deverAdicionarCampo(TipoTagDocumento.VENCIMENTO)) {
            activityCriarMaloteDataVencimentoLabel.setVisibility(View.VISIBLE);
        }

        if (tipoDocumentoController.deverAdicionarCampo(TipoTagDocumento.VALOR)) {
            activityCriarMaloteDataValorLabel.setVisibility(View.VISIBLE);
        }
    }

    private void configuraToolbar() {
        Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.novo_malote_digital);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void arquivoSelecionado(File file, String mimeType, String nomeImg, String pathImg, String tipo) {
        // Only png, pdf, jpeg and jpg pass, compared exactly as written, so "PDF" is rejected; a
        // rejected pick leaves any earlier file in place.
        if(!tipo.equals("png") && !tipo.equals("pdf") && !tipo.equals("jpeg") && !tipo.equals("jpg")){
            Toast.makeText(this,R.string.extesao_de_aquivo_invalida, Toast.LENGTH_SHORT).show();
        } else {
            // Fills the friendly name from the file only when it is blank, so a name the user has
            // already typed is kept.
            if (textoDoEditText(activityCriarMaloteNomeArquivo).trim().isEmpty()) {
                activityCriarMaloteNomeArquivo.setText(file.getName());
            }

            new DisplayUtil().displayCenterCropLoadPadrao(file, activityMaloteDigitalImagemPreview);
            this.file = file;
        }
    }

    @Override
    public String getUrlDoAnexo() {
        return null;
    }

    /**
     * A successful save shows a toast, returns RESULT_OK to the caller and closes the screen.
     */
    @Override
    public void resultado(MaloteDigital resultado, int tipoServico) {
        Toast.makeText(CriarMaloteDigitalActivity.this, R.string.malote_criado_com_sucesso, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void resultado(List<MaloteDigital> resultado, boolean ehUltimaPagina, int tipoServico) {

    }

    @Override
    public void itemExcluido(MaloteDigital item, int tipoServico) {

    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    /**
     * Dismisses the shared progress bar after each request made by the malote controller.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    /**
     * A failed save only shows a dialog; the screen stays open with its fields, so the user can
     * submit again.
     */
    @Override
    public void falha(ErrorResponse erro, int tipoServico) {
        AlertDialogUtil.simplesDialog(CriarMaloteDigitalActivity.this, R.string.mensagem_erro_inesperado);
    }

    @Override
    public Activity activity() {
        return CriarMaloteDigitalActivity.this;
    }

    /**
     * Receives the document-type responses; its result callback is what makes the optional fields
     * appear.
     */
    private class TipoDocumentosUiListener implements UiControllerListener<TipoDocumento> {

        @Override
        public void resultado(TipoDocumento resultado, int tipoServico) {
            // The returned type is ignored here, because configurarCampos queries the controller
            // for each field.
            configurarCampos();
        }

        @Override
        public void resultado(List<TipoDocumento> resultado, boolean ehUltimaPagina, int tipoServico) {

        }

        @Override
        public void itemExcluido(TipoDocumento item, int tipoServico) {

        }

        @Override
        public void totalDeSegmentos(TotalRegistros totalRegistros) {

        }

        @Override
        public void postRequest() {
            progressBarUtil.dismiss();
        }

        @Override
        public void falha(ErrorResponse erro, int tipoServico) {
            // Closes the screen on either dialog button when loading the document type fails.
            AlertDialogUtil.simplesDialog(CriarMaloteDigitalActivity.this, R.string.mensagem_erro_inesperado, new AlertDialogUtil.SimplesDialogListener() {
                @Override
                public void onOkClick() {
                    finish();
                }

                @Override
                public void onCancelarClick() {
                    finish();
                }
            });
        }

        @Override
        public Activity activity() {
            return CriarMaloteDigitalActivity.this;
        }
    }
}
