/*
 * Shows one calendar event passed in the launching intent: its title, start and end, HTML
 * description, attachments, origin document or manual-closing details, and the edit, cancel, close
 * and open-link buttons allowed by permission, event type and dates. onCreate binds the views and
 * fills them through configureEventFields; when the event arrives without a body it also asks
 * EventoController for full details, and a DETALHES_EVENTO answer in resultado replaces the event
 * and fills the screen again. The EventoDelegate callbacks start editing through
 * CriacaoEventoActivity or cancellation through the controller. finalizar hands RESULT_OK and
 * refresh flags back to the caller.
 */
package br.com.galvodor.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galvodor.R;
import br.com.galvodor.callback.EventoCallback;
import br.com.galvodor.controllers.EventoController;
import br.com.galvodor.controllers.UiControllerListener;
import br.com.galvodor.enums.EventoOrigem;
import br.com.galvodor.enums.TipoEvento;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.DetalheOrigemEvento;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.models.TotalRegistros;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.AnexosUtil;
import br.com.galvodor.util.EventoUtil;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.ProgressBarUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.views.ApplicationWebView;

import java.util.List;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.jsoup.Jsoup;

/**
 * Tela de detalhes do evento<br>
 */
public class DetalhesEventoActivity extends AppCompatActivity implements EventoUtil.EventoDelegate,
        UiControllerListener<ItemListaEvento> {

    /**
     * Extra key; when it is present and true, the whole actions container is hidden, whatever
     * permissions the user has.
     */
    public static final String ESCONDER_BOTOES_DE_ACOES = "ESCONDER_BOTOES_DE_ACOES";
    /**
     * Request codes told apart in onActivityResult; on RESULT_OK both end in finalizar, and
     * editing also shows a success toast.
     */
    public static final int REQUEST_EDITAR = 0;
    public static final int CODIGO_ENCERRAR_EVENTO = 1;

    public static final String ARG_EVENTO = "evento";

    /**
     * Replaced as a whole when a details response arrives, so the click lambdas read this field at
     * click time and see the refreshed event.
     */
    private ItemListaEvento dadosEvento;
    private ProgressBarUtil progressBarUtil;
    private EventoController eventoController;

    private TextView calendarioTxtViewTitulo;
    private WebView calendarioWebViewDescricao;
    private TextView calendarioTxtViewInicio;
    private TextView calendarioTxtViewFim;
    private LinearLayout layoutAnexos;
    private LinearLayout containerAnexos;
    private Button botaoEditar;
    private Button botaoCancelar;
    private Button botaoAbreLink;
    private View layoutAcoesDoEvento;
    private TextView botaoEncerrarEnvento;

    private TextView eventoDataEncerramento;
    private ApplicationWebView observaoEncerramento;
    private LinearLayout detalhesEncerramentoContainer;

    /**
     * Set only after a cancellation succeeds and returned to the caller as
     * ATUALIZAR_EVENTO_EXCLUIDO.
     */
    private boolean eventoExcluido;
    /**
     * Zone used to format the start and end dates; the closing date is formatted in the device
     * default zone instead.
     */
    private DateTimeZone timeZone;

    private View detalhesDocumentoLayoutContainer;
    private TextView nomeDoDocumento;
    private TextView localDoDocumento;

    /**
     * Computed in configureEventFields before the origin-specific setup, which reads it, so that
     * order must be kept.
     */
    private boolean possuiPermissao;
    /**
     * Decides whether back or up returns RESULT_OK with refresh extras or just finishes.
     */
    private boolean shouldRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detalhes_evento);

        // Joda time-zone data must be set up before configureEventFields builds any DateTime.
        JodaTimeAndroid.init(this);
        timeZone = Util.obterTimeZone(this);

        eventoController = new EventoController(this);
        eventoController.inicializar();

        progressBarUtil = new ProgressBarUtil(this);
        progressBarUtil.setProgressCancelavel(false);
        // Non-cancelable progress, dismissed in onResume and again in postRequest.
        progressBarUtil.show();

        // The event must be sent under the literal key "dadosEvento", and the intent must carry
        // extras or this line throws.
        dadosEvento = getIntent().getExtras().getParcelable("dadosEvento");

        Toolbar myToolbar = findViewById(us.zoom.sdksample.R.id.toolbar);
        myToolbar.setTitle(R.string.calendario_detalhes_activity_title);
        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.calendario_detalhes_activity_title);

        layoutAcoesDoEvento = findViewById(R.id.containerButtons);
        botaoEncerrarEnvento = findViewById(R.id.activity_detalhes_evento_encerrar);

        calendarioTxtViewTitulo = findViewById(R.id.calendario_txtView_titulo);
        calendarioWebViewDescricao = findViewById(R.id.calendario_webView_descricao);

        observaoEncerramento = findViewById(R.id.activity_detalhes_evento_observacao_encerramento);
        eventoDataEncerramento = findViewById(R.id.activity_detalhers_evento_data_encerramento);
        calendarioWebViewDescricao.setBackgroundColor(Color.TRANSPARENT);

        calendarioTxtViewInicio = findViewById(R.id.calendario_txtView_inicio);
        detalhesEncerramentoContainer = findViewById(R.id.activity_detalhers_evento_encerramento_container);
        calendarioTxtViewFim = findViewById(R.id.calendario_txtView_fim);
        layoutAnexos = findViewById(R.id.layout_anexos);
        containerAnexos = findViewById(R.id.container_anexos);
        botaoEditar = findViewById(R.id.calendario_txtView_editar);
        botaoCancelar = findViewById(R.id.calendario_txtView_cancelar);
        botaoAbreLink = findViewById(R.id.abrir_link_call);

        detalhesDocumentoLayoutContainer = findViewById(R.id.activity_detalhes_evento_documento_layout);
        nomeDoDocumento = findViewById(R.id.activity_detalhes_evento_documento_nome);
        localDoDocumento = findViewById(R.id.activity_detalhes_evento_documento_local);

        // Without a body the full details are fetched, but the screen is still filled from the
        // partial data now and filled again when resultado receives DETALHES_EVENTO.
        if (dadosEvento.getCorpo() == null) {
            eventoController.buscarEtaEvento(dadosEvento.getIdEvento(), EventoCallback.TipoServico.DETALHES_EVENTO);
        }

        // Any exception while filling the fields is only printed, so the activity stays open with
        // whatever was already set.
        try {
            configureEventFields();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The link is read when the button is tapped, so it uses the body from a later details
        // response.
        botaoAbreLink.setOnClickListener((View view) -> EventoUtil.openAppURL(dadosEvento.getCorpo(), this));
        progressBarUtil.dismiss();
    }

    /**
     * Hides each optional section and button first, so a second call after details arrive starts
     * from a clean state, then shows only what the current event allows.
     */
    private void configureEventFields() {
        detalhesEncerramentoContainer.setVisibility(View.GONE);
        botaoAbreLink.setVisibility(View.GONE);
        calendarioTxtViewTitulo.setText(dadosEvento.getTitulo());

        String inicio, fim;

        // All-day events use a date-only pattern and the others a pattern with time, both in the
        // user's zone.
        if (dadosEvento.getDiaInteiro()) {
            inicio = JodaTimeUtil.dataParaString(dadosEvento.getDataInicio(), this.timeZone, getString(R.string.calendario_detalhes_data_diainteiro));
            fim = JodaTimeUtil.dataParaString(dadosEvento.getDataFim(), this.timeZone, getString(R.string.calendario_detalhes_data_diainteiro));
        } else {
            inicio = JodaTimeUtil.dataParaString(dadosEvento.getDataInicio(), this.timeZone, getString(R.string.historico_reserva_data_acao));
            fim = JodaTimeUtil.dataParaString(dadosEvento.getDataFim(),this.timeZone, getString(R.string.historico_reserva_data_acao));
        }

        calendarioTxtViewInicio.setText(inicio);
        calendarioTxtViewFim.setText(fim);

        List<Anexo> anexos = dadosEvento.getAnexos();

        // The attachments section appears only for a non-null, non-empty list.
        if (anexos != null && !anexos.isEmpty()) {
            AnexosUtil.configurarAnexos("https://attachments.example/", this, anexos, containerAnexos, null);
            layoutAnexos.setVisibility(View.VISIBLE);
        } else {
            layoutAnexos.setVisibility(View.GONE);
        }

        botaoEditar.setVisibility(View.GONE);
        botaoCancelar.setVisibility(View.GONE);
        botaoEncerrarEnvento.setVisibility(View.GONE);

        final Intent intent = getIntent();

        if (intent != null) {
            final Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // getBoolean already yields false for a missing key, so only an explicit true
                // hides the actions.
                if (bundle.containsKey(ESCONDER_BOTOES_DE_ACOES) && bundle.getBoolean(ESCONDER_BOTOES_DE_ACOES)) {
                    layoutAcoesDoEvento.setVisibility(View.GONE);
                }
            }
        }

        possuiPermissao = Util.usuarioPossuiPermissao("O_GER_EVENTO", "F_EVENTOS", this);
        botaoCancelar.setOnClickListener((View view) -> cancelarEvento());

        detalhesDocumentoLayoutContainer.setVisibility(View.GONE);
        // Events from a document show the document block and may be cancelled with permission, but
        // edit and close stay hidden because this branch never shows them.
        if (EventoOrigem.DOCUMENTO.equals(dadosEvento.getOrigem())) {
            configuraEventoOrigemDocumento();

            if (possuiPermissao) {
                botaoCancelar.setVisibility(View.VISIBLE);
            }
        } else {
            configuraEventoOrigemNormal();
        }

        validateLink();
    }

    /**
     * The open-link button appears only when EventoUtil finds an accepted URL in the body; the
     * body is then loaded as HTML with no base URL.
     */
    private void validateLink() {
        calendarioWebViewDescricao.setWebViewClient(new MyWebViewClient());
        if (EventoUtil.haveURLsValid(dadosEvento.getCorpo(), this)){
            botaoAbreLink.setVisibility(View.VISIBLE);
        }

        calendarioWebViewDescricao.loadDataWithBaseURL(null, dadosEvento.getCorpo(), "text/html", "UTF-8", null);
    }

    /**
     * Sends every link tapped in the description to an external app with ACTION_VIEW instead of
     * navigating inside the WebView; returning true cancels the in-view load even when no app can
     * handle the link, in which case the exception is only printed.
     */
    public final class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Same handling for the request-based overload, which newer WebView versions call instead
         * of the String one.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private void configuraEventoOrigemDocumento() {
        detalhesDocumentoLayoutContainer.setVisibility(View.VISIBLE);
        final DetalheOrigemEvento detalheOrigem = dadosEvento.getDetalheOrigem();

        // A missing origin detail or document shows "-" as the name and a deleted-document message
        // as the location.
        if (detalheOrigem != null && detalheOrigem.getDocumento() != null) {
            nomeDoDocumento.setText(detalheOrigem.getDocumento().getNome());
            localDoDocumento.setText(detalheOrigem.getDocumento().getPath());
        } else {
            nomeDoDocumento.setText("-");
            localDoDocumento.setText(R.string.documento_excuido);
        }
    }

    /**
     * Example: a manual-closing event with no closing date, permission granted, start yesterday
     * and end tomorrow shows the close button with dataFimMenorQueDataAtual false; the second
     * check then passes through !possuiEncerramento, and edit and cancel appear. Once the event is
     * closed, only the closing details are shown.
     */
    private void configuraEventoOrigemNormal(){
        final boolean ehEncerramentoManual = TipoEvento.ENCERRAMENTO_MANUAL.equals(dadosEvento.getTipo());
        final boolean possuiEncerramento = dadosEvento.getDataEncerramento() != null;
        final DateTime dataInicioEvento = new DateTime(dadosEvento.getDataInicio(), DateTimeZone.UTC);
        final DateTime momentoAtual = DateTime.now().toDateTime(DateTimeZone.UTC);

        boolean dataFimMenorQueDataAtual = false;

        // Close is offered only for manual-closing events that are not yet closed, that have
        // already started (compared in UTC), and when the user has permission.
        if (ehEncerramentoManual && !possuiEncerramento && possuiPermissao && dataInicioEvento.isBefore(momentoAtual)) {
            botaoEncerrarEnvento.setVisibility(View.VISIBLE);
            final DateTime dataFimEvento = JodaTimeUtil.dateParaDateTime(dadosEvento.getDataFim(), DateTimeZone.UTC);

            // Records whether the end has already passed; it stays false outside this branch.
            dataFimMenorQueDataAtual = dataFimEvento.isBefore(momentoAtual);
            botaoEncerrarEnvento.setOnClickListener((v) -> {

                final Intent intent = new Intent(this, EncerrarEventoActivity.class);
                final Bundle params = new Bundle();

                params.putInt("ID_EVENTO_KEY", dadosEvento.getIdEvento());
                intent.putExtras(params);
                startActivityForResult(intent, CODIGO_ENCERRAR_EVENTO);
            });
        } else {
            // possuiEncerramento already ensures the date is non-null; the date and the HTML note
            // fill the closing section.
            if (ehEncerramentoManual && possuiEncerramento && dadosEvento.getDataEncerramento() != null) {
                final String dataEncerramento = JodaTimeUtil.dataParaString(dadosEvento.getDataEncerramento(),
                        DateTimeZone.getDefault(), this.getString(R.string.cobrancas_data_vencimento));

                eventoDataEncerramento.setText(dataEncerramento);
                observaoEncerramento.setHtmlText(dadosEvento.getObservacaoEncerramento());
                detalhesEncerramentoContainer.setVisibility(View.VISIBLE);
            }
        }

        // Edit and cancel need permission and either an event with no closing date or a
        // manual-closing one whose end has passed; the inner check hides them only when the end
        // has passed and the type is automatic closing, e.g. an automatic event that ended
        // yesterday.
        if (possuiPermissao && ((ehEncerramentoManual && dataFimMenorQueDataAtual) || !possuiEncerramento)) {
            final DateTime dataFim = new DateTime(dadosEvento.getDataFim(), DateTimeZone.UTC);

            if (!JodaTimeUtil.dataMenorQueDataAtual(dataFim, DateTimeZone.UTC) ||
                    !TipoEvento.ENCERRAMENTO_AUTOMATICO.equals(dadosEvento.getTipo())) {
                botaoEditar.setOnClickListener((View view) -> EventoUtil.editarEvento(dadosEvento, this));
                botaoEditar.setVisibility(View.VISIBLE);
                botaoCancelar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Back and the up button share the same exit rule, so after a cancellation the caller always
     * gets the refresh result.
     */
    @Override
    public void onBackPressed() {
        if (shouldRefresh) {
            finalizar();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (shouldRefresh) {
                finalizar();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled edit, leave this screen open unchanged.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDITAR) {
                Toast.makeText(this, R.string.evento_editado_com_sucesso, Toast.LENGTH_SHORT).show();
                finalizar();
            } else if (requestCode == CODIGO_ENCERRAR_EVENTO) {
                finalizar();
            }
        }
    }

    /**
     * Descriptions with HTML need confirmation first because the creation screen gets plain text:
     * on OK the body is replaced in memory by Jsoup's text of the HTML; choosing cancel does
     * nothing.
     */
    private void editarEvento(final boolean editarTodos) {
        final String descricao = dadosEvento.getCorpo();
        final boolean possuiHtml = Util.hasHTML(descricao, false);

        if (possuiHtml) {
            AlertDialogUtil.simplesDialog(this, R.string.calendario_criacao_activity_title_editar_question,
                    R.string.calendario_criacao_corpo_formatado, R.string.popup_confirmacao, R.string.popup_rejeicao,
                    new AlertDialogUtil.SimplesDialogListener() {

                        @Override
                        public void onOkClick() {
                            dadosEvento.setCorpo(Jsoup.parse(descricao).text());
                            Intent intentCriacao = new Intent(DetalhesEventoActivity.this, CriacaoEventoActivity.class);
                            intentCriacao.putExtra("evento", dadosEvento);
                            // Tells the creation screen whether the edit applies to the whole
                            // recurrence or only this occurrence.
                            intentCriacao.putExtra("EDICAO_EVENTO_RECORRENTES", editarTodos);
                            startActivityForResult(intentCriacao, REQUEST_EDITAR);
                        }

                        @Override
                        public void onCancelarClick() {

                        }
                    });
        } else {
            final Intent intent = new Intent(this, CriacaoEventoActivity.class);
            intent.putExtra("evento", dadosEvento);
            intent.putExtra("EDICAO_EVENTO_RECORRENTES", editarTodos);
            startActivityForResult(intent, REQUEST_EDITAR);
        }
    }

    private void cancelarEvento() {
        // After confirmation the cancellation is handed to EventoUtil with this activity as its
        // delegate; dismissing the dialog does nothing.
        AlertDialogUtil.simplesDialog(this, R.string.segundavia_titulo_dialogo, R.string.calendario_msgCancelamento, R.string.confirmar, R.string.cancelar, new AlertDialogUtil.SimplesDialogListener() {
            @Override
            public void onOkClick() {
                EventoUtil.cancelarEvento(dadosEvento, DetalhesEventoActivity.this);
            }

            @Override
            public void onCancelarClick() {

            }
        });
    }

    /**
     * Result read by the caller: atualizarLista is always true, and ATUALIZAR_EVENTO_EXCLUIDO
     * reports whether a cancellation succeeded.
     */
    private void finalizar() {
        final Intent intent = new Intent();

        intent.putExtra("atualizarLista", true);
        intent.putExtra("ATUALIZAR_EVENTO_EXCLUIDO", eventoExcluido);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Both edit callbacks ignore their argument and use the field, so they act on the event
     * currently shown.
     */
    @Override
    public void editarEventosRecorrente(ItemListaEvento dadosEvento) {
        editarEvento(true);
    }

    @Override
    public void editarApenasEsteEvento(ItemListaEvento dadosEvento) {
        editarEvento(false);
    }

    /**
     * Progress stays up until postRequest; true cancels every recurrence and false only this one.
     */
    @Override
    public void cancelarTodosOsEventos(ItemListaEvento dadosEvento) {
        progressBarUtil.show();
        eventoController.cancelarEvento(dadosEvento, true);
    }

    @Override
    public void cancelarApenasEstesEvento(ItemListaEvento dadosEvento) {
        progressBarUtil.show();
        eventoController.cancelarEvento(dadosEvento, false);
    }

    @Override
    public void resultado(ItemListaEvento resultado, int codigoTipoServico) {
        // The integer code is mapped back to TipoServico; CANCELAR_EVENTO marks the event deleted
        // and returns to the caller, and DETALHES_EVENTO replaces the event and rebuilds the
        // screen.
        EventoCallback.TipoServico tiposServico = EventoCallback.TipoServico.valueOf(codigoTipoServico);

        switch (tiposServico) {
            case CANCELAR_EVENTO:
                eventoExcluido = true;
                shouldRefresh = true;
                Toast.makeText(this, R.string.evento_cancelado_com_sucesso, Toast.LENGTH_SHORT).show();
                finalizar();
                break;

            case DETALHES_EVENTO:
                dadosEvento = resultado;
                configureEventFields();
                break;

            default:
                break;
        }
    }

    @Override
    public void postRequest() {
        progressBarUtil.dismiss();
    }

    @Override
    public void falha(ErrorResponse errorResponse, int tipoServico) {
        AlertDialogUtil.simplesDialog(this, R.string.mensagem_erro_inesperado);
    }

    @Override
    public Activity activity() {
        return this;
    }

    /**
     * Left empty because this screen only handles single-event responses.
     */
    @Override
    public void resultado(List<ItemListaEvento> resultado, boolean ehUltimaPagina, int tipoServico) {

    }

    @Override
    public void totalDeSegmentos(TotalRegistros totalRegistros) {

    }

    @Override
    public Activity getActivityAtual() {
        return this;
    }

    @Override
    public void itemExcluido(ItemListaEvento item, int tipoServico) {
    }

}
