/*
 * Opens the detail dialog for a message notification. notificaoSelecionada prepares the base
 * listener and then fetches the message through MensagensApi, with a progress indicator shown
 * until the request ends. On success, the first returned message fills a dialog: sender, creation
 * date and time, HTML body and an optional attachment strip. The dialog's views and date formats
 * are held in fields, so findViewsDialog must run before mostrarMensagemDeNotificacao. Clicking an
 * image attachment opens an image viewer. Clicking any other attachment queues a download once
 * storage permission is granted.
 */
package br.com.galvodor.listener;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.enums.TipoNotificacao;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.models.Notificacao;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.services.MensagensApi;
import br.com.galvodor.services.RequestInterceptor;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Permission;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificacaoMensagemListener extends BaseNotificacaoListener {
    /**
     * Request code passed with the storage-permission request in visualizarArquivo.
     */
    private static final int DOWNLOAD_CODE = 4;
    /**
     * Extra key under which the whole attachment list is handed to the image viewer.
     */
    private final static String ARG_ANEXOS = "arg_anexos";

    /**
     * Dialog views, looked up by findViewsDialog on each new dialog and then filled by
     * mostrarMensagemDeNotificacao.
     */
    private LinearLayout containerAnexosNotificacaoDetalhes;
    private LinearLayout llAnexosNotificacaoDetalhes;
    private ImageView imgViewAnexos;
    private TextView txtViewDataCriacao;
    private TextView txtViewhoraCriacao;
    private WebView webViewMensagemExpandidaNotificacaoDetalhes;
    private TextView txtViewNomeRemetente;
    private TextView txtViewLetraInicial;
    /**
     * Both formats are rebuilt per dialog from string resources and the device language locale.
     */
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat hourFormat;
    /**
     * Overwritten on every loop pass in configurarAnexos, so after the loop this holds the last
     * attachment's guid; visualizarArquivo also sets it when permission is missing.
     */
    private String guid;
    private String extensao;
    /**
     * Set only when the permission request is made; the dialog view inside onSuccess is a local
     * that shadows this field.
     */
    private View v;

    @Override
    public void notificaoSelecionada(ContainerActivity activity, Notificacao notificacao) {
        // Must run first, because obterDetalhesMensagem uses the activity and the progress helpers
        // that inicializar prepares.
        inicializar(activity);
        obterDetalhesMensagem(notificacao);
    }

    /**
     * Resolves the client-group, company and contract ids, picks the message type from the
     * notification identifier, then requests the message and shows it in a dialog.
     */
    private void obterDetalhesMensagem(final Notificacao notificacao) {
        Contrato contrato = Armazenamento.obterContrato(activity);
        int idClienteGroup;
        int idEmpresa;
        Integer idContrato = null;

        // A stored contract takes priority and supplies all three ids; without one, the ids come
        // from the stored company and idContrato is sent as null.
        if (contrato != null) {
            idClienteGroup = contrato.getEmpresa().getIdClienteGroup();
            idEmpresa = contrato.getEmpresa().getIdEmpresa();
            idContrato = contrato.getIdContrato();
        } else {
            Empresa empresa = Armazenamento.obterEmpresa(activity);
            idClienteGroup = empresa.getIdClienteGroup();
            idEmpresa = empresa.getIdEmpresa();
        }

        // ZELADOR is the fallback for any identifier not matched below. For example, a new-message
        // notification maps to CONDOMINO and a talk-to-doorman notification maps to PORTEIRO.
        TipoMensagem tipoMensagem = TipoMensagem.ZELADOR;

        if (TipoNotificacao.ID_NOTIFICACAO_NOVA_MENSAGEM.equals(notificacao.getIdentificadorNotificacao())){
            tipoMensagem = TipoMensagem.CONDOMINO;
        } else if (TipoNotificacao.ID_NOTIFICACAO_NOVO_FALE_COM_SINDICO.equals(notificacao.getIdentificadorNotificacao())){
            tipoMensagem = TipoMensagem.SINDICO;
        } else if (TipoNotificacao.ID_NOTIFICACAO_NOVO_FALE_COM_PORTEIRO.equals(notificacao.getIdentificadorNotificacao())){
            tipoMensagem = TipoMensagem.PORTEIRO;
        }

        mostrarProgress();

        new MensagensApi(activity).apresentarNotificacao(notificacao.getIdObjetoNotificacao(), idClienteGroup, idEmpresa, idContrato, tipoMensagem, new RequestInterceptor<List<Mensagem>>(activity){
            @Override
            public void onSuccess(List<Mensagem> mensagem) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Only the first message of the result is used, both for the title subject and for
                // the body, so the list is expected to be non-empty.
                builder.setTitle(activity.getString(R.string.notificacoes_mensagem_titulo, mensagem.get(0).getAssunto()));

                View v = activity.getLayoutInflater().inflate(R.layout.dialog_notificacao, null);

                // Views must be bound before the message is rendered, because
                // mostrarMensagemDeNotificacao writes into these fields.
                findViewsDialog(v);
                mostrarMensagemDeNotificacao(mensagem);

                builder.setView(v);

                builder.create();
                builder.show();
            }

            @Override
            public void onUnauthorised(String resultado) {
                AlertDialogUtil.simplesDialog(activity, R.string.sem_permissao_notificacao);
            }

            @Override
            public void postRequest() {
                // Hides the progress indicator shown before the request.
                esconderProgress();
            }
        });

    }

    private void findViewsDialog(View v) {
        txtViewLetraInicial = v.findViewById(R.id.txvLetraInicialNotificacaoDetalhes);
        txtViewNomeRemetente = v.findViewById(R.id.txvRemetenteNotificacaoDetalhes);
        llAnexosNotificacaoDetalhes = v.findViewById(R.id.llAnexosNotificacaoDetalhes);
        txtViewDataCriacao = v.findViewById(R.id.txvDataCriacaoNotificacaoDetalhes);
        txtViewhoraCriacao = v.findViewById(R.id.txvHoraCriacaoNotificacaoDetalhes);
        webViewMensagemExpandidaNotificacaoDetalhes = v.findViewById(R.id.webViewMensagemExpandidaNotificacaoDetalhes);
        containerAnexosNotificacaoDetalhes = v.findViewById(R.id.containerAnexosNotificacaoDetalhes);
        imgViewAnexos = v.findViewById(R.id.imvIcExpandirNotificacaoDetalhes);

        // Each dialog gets fresh formatters built from resource patterns in the device language.
        dateFormat = new SimpleDateFormat(activity.getString(R.string.atendimento_data_solicitacao_formato), Util.obterLinguaDispositivoSistema(activity));
        hourFormat = new SimpleDateFormat(activity.getString(R.string.formato_horas_minutos), Util.obterLinguaDispositivoSistema(activity));
    }

    private void mostrarMensagemDeNotificacao(List<Mensagem> listaMensagem) {
        // Only the first message in the list is rendered.
        Mensagem mensagem = listaMensagem.get(0);
        String nomeRemetente = activity.getString(R.string.notificacoes_mensagem_remetente_unico, mensagem.getNomePessoaCriador());

        txtViewNomeRemetente.setText(nomeRemetente);
        // The avatar letter is the first character of the creator's name, so the name must be
        // non-empty here.
        txtViewLetraInicial.setText(mensagem.getNomePessoaCriador().substring(0, 1));
        // The creation value is read as epoch milliseconds and feeds both the date and the time
        // text.
        txtViewDataCriacao.setText(dateFormat.format(new Date(mensagem.getDataCriacao())));
        txtViewhoraCriacao.setText(String.format(activity.getString(R.string.as_horas), hourFormat.format(new Date(mensagem.getDataCriacao()))));

        // Without attachments, both the attachment strip and the expand icon are hidden, so
        // nothing clickable remains.
        if (mensagem.getTemAnexo()) {
            llAnexosNotificacaoDetalhes.setVisibility(LinearLayout.VISIBLE);
            imgViewAnexos.setVisibility(LinearLayout.VISIBLE);
            // Copied into an ArrayList because configurarAnexos later puts the list into an Intent
            // extra.
            ArrayList<Anexo> anexos = new ArrayList<>(mensagem.getAnexos());

            configurarAnexos(anexos, containerAnexosNotificacaoDetalhes);
        } else {
            llAnexosNotificacaoDetalhes.setVisibility(LinearLayout.GONE);
            imgViewAnexos.setVisibility(LinearLayout.GONE);
        }

        // The body is HTML loaded with no base URL, so any relative links in it have nothing to
        // resolve against.
        webViewMensagemExpandidaNotificacaoDetalhes.loadDataWithBaseURL(null, mensagem.getConteudo(), "text/html", "utf-8", null);
    }

    /**
     * Builds one clickable tile per attachment inside the given container. Image tiles open the
     * viewer with the full list; other tiles start a download.
     */
    private void configurarAnexos(final ArrayList<Anexo> anexos, LinearLayout llNovaMensagemAnexos) {
        // Clears earlier tiles so that rendering again does not duplicate them.
        llNovaMensagemAnexos.removeAllViews();
        for (int i = 0; i < anexos.size(); i++) {
            View novoAnexo = activity.getLayoutInflater().inflate(R.layout.layout_anexos, null);
            LinearLayout excluirAnexo = novoAnexo.findViewById(R.id.ll_containerExcluir);

            // The shared attachment layout has a delete control and a caption; both are disabled
            // here because this view is read-only.
            excluirAnexo.setVisibility(LinearLayout.GONE);
            ((TextView) novoAnexo.findViewById(R.id.desc_anexos)).setText("");

            final ImageView imgAnexo = novoAnexo.findViewById(R.id.img_anexos);
            Anexo anexo = anexos.get(i);

            guid = anexo.getGuidAnexo();

            // The file URL is the fixed attachment base followed by the guid; it is used for the
            // thumbnail.
            String url = "https://anexos.example/" + guid;
            extensao = anexo.getTipoAnexo();
            // A per-iteration final copy is needed because the extensao field changes on every
            // pass. Without it, each non-image click would use the last attachment's extension.
            final String extensaoAnexo = extensao;
            boolean isImagem = Util.arquivoEhImagem(extensao);

            DisplayUtil displayUtil = new DisplayUtil();
            displayUtil.displayComLoadPadrao(extensao, url, imgAnexo);

            // The guid is stored on the tile, so the click handlers read the attachment's own id
            // from the view and not from the shared guid field.
            novoAnexo.setTag(anexo.getGuidAnexo());

            llNovaMensagemAnexos.addView(novoAnexo);

            if(isImagem) {
                novoAnexo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String anexoId = (String) v.getTag();

                        Intent intent = new Intent(activity, PostagemImagemActivity.class);
                        intent.putExtra("arg_id", anexoId);
                        intent.putExtra("anexo_base_url", "https://anexos.example/");
                        // The viewer receives the clicked id plus the whole list, which lets it
                        // place the clicked image among the others.
                        intent.putExtra(ARG_ANEXOS, anexos);

                        activity.startActivity(intent);
                    }
                });
            } else {
                novoAnexo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag holds this attachment's guid
                        visualizarArquivo((String) v.getTag(), extensaoAnexo, v);
                    }
                });
            }
        }
    }

    /**
     * Queues a background download of the attachment if write-storage permission is already
     * granted; otherwise it asks for that permission.
     */
    private void visualizarArquivo(String urlDoc, String extensao, View v) {
        if (Permission.VerificaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The timestamp keeps names distinct between downloads; a pdf attachment becomes
            // anexo_<current millis>.pdf.
            String fileName = "anexo_" + System.currentTimeMillis() + "." + extensao;

            Intent intent = new Intent(v.getContext(), DocumentDownloadService.class);
            intent.putExtra("file_name", fileName);
            intent.putExtra("file_url", "https://anexos.example/" + urlDoc);
            // The download is requested without extra request headers.
            intent.putExtra("send_headers", false);

            // Work goes through JobIntentService with the service's fixed job id, so the download
            // runs outside the dialog's lifecycle.
            JobIntentService.enqueueWork(v.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);

            Toast.makeText(v.getContext(), R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
        } else {
            // Records the requested attachment and view in fields so they outlive this call while
            // the permission request is pending.
            guid = urlDoc;
            this.extensao = extensao;
            this.v = v;

            Permission.SolicitaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, DOWNLOAD_CODE);
        }
    }
}
