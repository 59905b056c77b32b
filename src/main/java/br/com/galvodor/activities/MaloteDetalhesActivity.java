/*
 * Shows the details of one MaloteDigital, fetched by the integer code passed in the intent, and
 * lets the user download its first document. onCreate builds the views and asks
 * MaloteDigitalController for the details while a progress bar is shown. The controller answers
 * through the UiControllerListener callbacks: resultado stores the malote and fills the screen,
 * postRequest hides the progress bar, and falha shows an error dialog that closes the activity.
 * The maloteDigital and documento fields are filled only by that result callback, so the download
 * path relies on it having run first. A download checks storage permission, and a grant for
 * request code 4 retries it.
 */
package br.com.galvodor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MaloteDigitalController;
import br.com.galvodor.controllers.TipoDocumentoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.TipoTagDocumento;
import br.com.galvodor.models.Documento;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.models.TipoDocumento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class MaloteDetalhesActivity extends AppCompatActivity
        implements UiControllerListener<MaloteDigital>{

    /**
     * Intent extra key for the integer malote code; when it is absent, onCreate shows the error
     * dialog and the screen closes.
     */
    public final static String CODIGO_MALOTE_KEY = "CODIGO_MALOTE_KEY";

    private TextView activityMaloteDetalhesDataAlteracao;
    private TextView activityMaloteDetalhesCodigo;
    private TextView activityMaloteDetalhesStatus;
    private TextView activityMaloteDetalhesDataCriacao;
    private TextView activityMaloteDetalhesSolicitante;
    private TextView activityMaloteDetalhesAssunto;
    private ApplicationWebView activityMaloteDetalhesDescricao;
    private ImageView activityMaloteDetalhesImagemPreview;
    private TextView activityMaloteDetalhesDocuemntoNome;
    private TextView activityMaloteDetalhesDocuemntoNumero;
    private TextView activityMaloteDetalhesDocuemntoMesReferencia;
    private TextView activityMaloteDetalhesDocuemntoVencimento;
    private TextView activityMaloteDetalhesDocuemntoValor;
    private TextView activityMaloteDetalhesJustificativa;
    private ConstraintLayout activityMoloteDetalhesJustificativaContainer;
    private ConstraintLayout activityMoloteDetalhesVisualizarDocumentoContainer;
    /**
     * Stays null until the controller calls resultado.
     */
    private MaloteDigital maloteDigital;
    private ProgressBarUtil progressBarUtil;
    private MaloteDigitalController controller;
    /**
     * First document of the malote, set in carregarInformacoes; it stays null when the list is
     * null or empty, and then the document section keeps its layout defaults and no download click
     * listener is attached.
     */
    private Documento documento;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malote_detalhes);
        // Initialised here, before any result arrives, so the Joda-Time based formatting in
        // carregarInformacoes has its setup in place.
        JodaTimeAndroid.init(this);
        configuraToolbar();
        findViews();

        progressBarUtil = new ProgressBarUtil(this);
        // The user cannot dismiss the progress bar; only postRequest hides it.
        progressBarUtil.setProgressCancelavel(false);

        controller = new MaloteDigitalController(this);
        // inicializar runs before the detalhesDoMalote request below; keep that order.
        controller.inicializar();

        final Intent intent = getIntent();
        if (intent != null && intent.hasExtra(CODIGO_MALOTE_KEY)) {
            progressBarUtil.show();
            // The progress bar is shown before the request so that postRequest has something to
            // dismiss; the 0 default applies only if the extra holds a value that is not an int.
            controller.detalhesDoMalote(intent.getIntExtra(CODIGO_MALOTE_KEY, 0));
        } else {
            alertarErroSair();
        }

    }

    /**
     * Code 4 matches the request made in downloadDoArquivo. On a grant it retries with
     * solicitarPermissao false, so it cannot trigger another permission request; a denial or an
     * empty result array does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 4 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downloadDoArquivo(false);
        }
    }

    private void findViews(){
        activityMoloteDetalhesJustificativaContainer = findViewById(R.id.activity_molote_detalhes_justificativa_container);
        activityMoloteDetalhesVisualizarDocumentoContainer = findViewById(R.id.activity_malote_detalhes_visualizar_documento_container);
        activityMaloteDetalhesDataAlteracao = findViewById(R.id.activity_malote_detalhes_data_alteracao);
        activityMaloteDetalhesCodigo = findViewById(R.id.activity_malote_detalhes_codigo);
        activityMaloteDetalhesDataCriacao = findViewById(R.id.activity_malote_detalhes_data_criacao);
        activityMaloteDetalhesJustificativa = findViewById(R.id.activity_malote_detalhes_justivicativa);
        activityMaloteDetalhesStatus = findViewById(R.id.activity_malote_detalhes_status);
        activityMaloteDetalhesSolicitante = findViewById(R.id.activity_malote_detalhes_solicitante);
        activityMaloteDetalhesAssunto = findViewById(R.id.activity_malote_detalhes_assunto);
        activityMaloteDetalhesDescricao = findViewById(R.id.activity_malote_detalhes_descricao);
        activityMaloteDetalhesImagemPreview = findViewById(R.id.activity_malote_detalhes_imagem_preview);
        activityMaloteDetalhesDocuemntoNome = findViewById(R.id.activity_malote_detalhes_docuemnto_nome);
        activityMaloteDetalhesDocuemntoNumero = findViewById(R.id.activity_malote_detalhes_docuemnto_numero);
        activityMaloteDetalhesDocuemntoMesReferencia = findViewById(R.id.activity_malote_detalhes_docuemnto_mes_referencia);
        activityMaloteDetalhesDocuemntoVencimento = findViewById(R.id.activity_malote_detalhes_docuemnto_vencimento);
        activityMaloteDetalhesDocuemntoValor = findViewById(R.id.activity_malote_detalhes_docuemnto_valor);
    }

    /**
     * Sets the title and the up arrow; onOptionsItemSelected handles a tap on the arrow by
     * finishing the activity.
     */
    private void configuraToolbar() {
        final Toolbar toolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.detalhes_do_malote));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int idMenu = item.getItemId();
        if (idMenu == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the header fields from maloteDigital, which must already be set by resultado;
     * dataCriacao and status must be non-null here.
     */
    private void carregarInformacoes(){
        activityMaloteDetalhesCodigo.setText("#".concat(String.valueOf(maloteDigital.getCodigoMalote())));

        // The cast requires the status view's background to be a GradientDrawable; recolouring it
        // tints the badge with the colour resource of the status.
        final GradientDrawable background = (GradientDrawable) activityMaloteDetalhesStatus.getBackground();
        background.setColor(ContextCompat.getColor(this, maloteDigital.getStatus().getIdCor()));
        activityMaloteDetalhesStatus.setText(maloteDigital.getStatus().getIdStringNome());

        final String nomeSolicitante = maloteDigital.getNomeUsuarioCriacao() + " " + maloteDigital.getSobrenomeUsuarioCriacao();
        activityMaloteDetalhesSolicitante.setText(nomeSolicitante);

        activityMaloteDetalhesAssunto.setText(nullParaHifen(maloteDigital.getAssunto()));

        activityMaloteDetalhesDescricao.setHtmlText(nullParaHifen(maloteDigital.getDescricao()));

        // Creation and alteration dates use the same pattern string as the document's due date.
        final String dataCriacao = JodaTimeUtil.dataParaString(maloteDigital.getDataCriacao().longValue(), getString(R.string.selecao_data_vencimento));
        activityMaloteDetalhesDataCriacao.setText(dataCriacao);


        // The justification block is made visible only when both the justification and the
        // alteration date are present; otherwise the container keeps the visibility set in the
        // layout.
        if(maloteDigital.getJustificativa() != null && maloteDigital.getDataAlteracao() != null){
            activityMoloteDetalhesJustificativaContainer.setVisibility(View.VISIBLE);
            final String dataAlteracao = JodaTimeUtil.dataParaString(maloteDigital.getDataAlteracao().longValue(), getString(R.string.selecao_data_vencimento));
            activityMaloteDetalhesDataAlteracao.setText(dataAlteracao);
            activityMaloteDetalhesJustificativa.setText(nullParaHifen(maloteDigital.getJustificativa()));
        }
        // Only the first document is displayed and made downloadable; any others in the list are
        // ignored.
        if(maloteDigital.getDocumentos() != null && !maloteDigital.getDocumentos().isEmpty()){
            documento = maloteDigital.getDocumentos().get(0);
            carregarInformacoesDocumento();
        }

    }

    /**
     * Chooses the preview icon from the file extension. Tapping the container starts a download
     * and asks for permission if it is missing.
     */
    private void previewDoDocumento(){
        final String extessaoDocumento = getExtessaoDocumento();

        activityMaloteDetalhesImagemPreview.setImageDrawable(Util.retornaImagemDocumento(this, extessaoDocumento));
        activityMoloteDetalhesVisualizarDocumentoContainer.setOnClickListener(view -> downloadDoArquivo(true));
    }

    /**
     * Uses getExtensao unless it is null or the literal text "null". Otherwise it takes the text
     * after the last dot of arquivo: "boleto.final.pdf" gives "pdf". With no dot, lastIndexOf
     * returns -1, so substring(0) returns the whole name.
     */
    private String getExtessaoDocumento(){
        return documento.getExtensao() != null && !documento.getExtensao().equals("null") ? documento.getExtensao() : documento.getArquivo().substring((documento.getArquivo().lastIndexOf(".") + 1));
    }

    /**
     * Null or empty text is shown as "-".
     */
    private String nullParaHifen(String s){
        return s == null || s.isEmpty() ? "-" : s;
    }

    /**
     * The four tag fields are reset to "-" first, so any tag that is missing, or a type with no
     * tags, still shows a hyphen instead of stale or layout text.
     */
    private void carregarInformacoesDocumento(){
        if(documento != null) {
            previewDoDocumento();

            activityMaloteDetalhesDocuemntoValor.setText("-");
            activityMaloteDetalhesDocuemntoNumero.setText("-");
            activityMaloteDetalhesDocuemntoVencimento.setText("-");
            activityMaloteDetalhesDocuemntoMesReferencia.setText("-");

            activityMaloteDetalhesDocuemntoNome.setText(nullParaHifen(documento.getNome()));
            final TipoDocumento tipoDocumento = documento.getTipoDocumento();
            if (tipoDocumento != null && tipoDocumento.getTags() != null) {
                final TipoDocumentoController documentoController = new TipoDocumentoController(tipoDocumento);
                documentoController.setTipoDocumento(tipoDocumento);

                activityMaloteDetalhesDocuemntoNumero.setText(nullParaHifen(documentoController.getTagDocumentoValor(TipoTagDocumento.NUMERO_DOCUMENTO)));

                final DateTime mesReferencia = documentoController.getTagDocumentoData(TipoTagDocumento.MES_REFERENCIA);
                if (mesReferencia != null) {
                    // The month is formatted in UTC, like the due date below, so a tag value at
                    // midnight UTC on the first of a month is not shown as the previous month on a
                    // device behind UTC.
                    SimpleDateFormat format = new SimpleDateFormat(getString(R.string.selecao_data_mes), Locale.getDefault());
                    format.setTimeZone(DateTimeZone.UTC.toTimeZone());
                    final String mesReferenciaFormatado = format.format(mesReferencia.toDate());
                    // Uppercases only the first character and lowercases the rest, so "jANEIRO"
                    // becomes "Janeiro".
                    final String mesReferenciaPrimeiroCapsLock = mesReferenciaFormatado.substring(0, 1).toUpperCase() + mesReferenciaFormatado.substring(1).toLowerCase();

                    activityMaloteDetalhesDocuemntoMesReferencia.setText(mesReferenciaPrimeiroCapsLock);
                }

                final DateTime vencimento = documentoController.getTagDocumentoData(TipoTagDocumento.VENCIMENTO);
                if (vencimento != null) {
                    final String dataStringVencimento = JodaTimeUtil.dataParaString(vencimento, DateTimeZone.UTC, getString(R.string.selecao_data_vencimento));
                    activityMaloteDetalhesDocuemntoVencimento.setText(dataStringVencimento);
                }

                final Double valor = documentoController.getTagDocumentoValorDouble(TipoTagDocumento.VALOR);
                if (valor != null) {
                    // The amount is formatted as currency in the company's locale, not the
                    // device's.
                    final String valorFormatado = NumberFormat.getCurrencyInstance(Util.obterLocaleEmpresa(this)).format(valor);
                    activityMaloteDetalhesDocuemntoValor.setText(valorFormatado);
                }

            }
        }
    }

    /**
     * Stores the single malote and renders it; tipoServico is not used.
     */
    @Override
    public void resultado(MaloteDigital resultado, int tipoServico) {
        this.maloteDigital = resultado;

        carregarInformacoes();
    }

    /**
     * Empty on purpose: this screen asks only for a single item, so the list, deletion and total
     * callbacks are no-ops.
     */
    @Override
    public void resultado(List<MaloteDigital> resultado, boolean ehUltimaPagina, int tipoServico) {}

    /**
     * Hides the progress bar shown in onCreate.
     */
    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public void itemExcluido(MaloteDigital item, int tipoServico) {}

    /**
     * Any failure shows the generic error dialog, which closes the screen.
     */
    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        alertarErroSair();
    }

    /**
     * Both dialog buttons finish the activity, so the user always leaves the screen after an
     * error.
     */
    private void alertarErroSair(){
        AlertDialogUtil.simplesDialog(this, R.string.mensagem_erro_inesperado, new AlertDialogUtil.SimplesDialogListener() {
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
    public void totalDeSegmentos(TotalRegistros totalRegistros) {}

    @Override
    public Activity activity() {
        return this;
    }

    /**
     * Needs maloteDigital and documento to be set. It builds the company URL from idMalote and the
     * document's guidConteudo with download=true, names the file nome plus "." plus the extension,
     * and queues DocumentDownloadService with the "file_name" and "file_url" extras. Without
     * permission it asks only when solicitarPermissao is true, with request code 4, and the answer
     * comes back in onRequestPermissionsResult.
     */
    public void downloadDoArquivo(boolean solicitarPermissao) {
        if (Permission.VerificaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            final String url = controller.getEmpresaUrl("malotes/" + maloteDigital.getIdMalote() + "/documentos/" + documento.getGuidConteudo() + "?download=true");
            Log.i("URL_DOCUMENTO", url);
            final String fileName = documento.getNome()+ "." + getExtessaoDocumento();
            final Intent intent = new Intent(this, DocumentDownloadService.class);

            intent.putExtra("file_name", fileName);
            intent.putExtra("file_url", url);
            JobIntentService.enqueueWork(this, DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
            Toast.makeText(this, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else if (solicitarPermissao) {
            Permission.SolicitaPermissao(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
        }
    }

}
