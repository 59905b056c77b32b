/*
 * Shows a support ticket's messages in a RecyclerView; each row has a creation date, sender label
 * and avatar letter, plus either an HTML-stripped preview or the full HTML in a WebView. init
 * sizes the ehMensagemExpandida flag array once from the constructor's list, expanding only the
 * last message, and a tap flips a row's flag and rebinds that row in place. Expanded rows build
 * their attachment views in configurarAnexos. Image attachments open PostagemImagemActivity, and
 * other files are queued for download by visualizarArquivo with no permission check.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.services.DocumentDownloadService;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MensagensAtendimentoAdapter extends RecyclerView.Adapter<MensagensAtendimentoAdapter.MensagensViewholder> {
    private ArrayList<Mensagem> mensagens;
    private Activity activity;
    private Resources recursos;
    private int idPessoa;
    /**
     * One expansion flag per message, indexed by adapter position; its length is set once in init.
     */
    private boolean[] ehMensagemExpandida;
    private RecyclerView listView;
    /**
     * Intent extra key for the attachment list handed to PostagemImagemActivity.
     */
    public static final String ARG_ANEXOS = "arg_anexos";

    public MensagensAtendimentoAdapter(ArrayList<Mensagem> mensagens, Activity activity, int idPessoa, RecyclerView listView) {
        this.mensagens = mensagens;
        this.activity = activity;
        this.recursos = activity.getResources();
        this.idPessoa = idPessoa;
        this.listView = listView;

        // init reads mensagens.size(), so the list must be assigned first; a null list fails here
        // with a NullPointerException.
        init();
    }

    @Override
    public MensagensViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mensagens, parent, false);
        return new MensagensViewholder(itemView);
    }

    @Override
    public void onBindViewHolder(final MensagensViewholder holder, final int position) {
        final int pos = holder.getAdapterPosition();

        // Hides the divider under the last row only.
        if (position == (mensagens.size() -1)) {
            holder.linhaDivisoria.setVisibility(View.GONE);
        } else {
            holder.linhaDivisoria.setVisibility(View.VISIBLE);
        }

        Mensagem mensagem = mensagens.get(pos);

        // The date pattern comes from a string resource and uses the device language;
        // getDataCriacao is treated as epoch milliseconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat(activity.getString(R.string.atendimento_data_solicitacao_formato), Util.obterLinguaDispositivoSistema(activity));
        holder.txtViewDataCriacao.setText(dateFormat.format(new Date(mensagem.getDataCriacao())));

        String titulo = null;
        // The role is read from storage on every bind. Administrators see creator names on all
        // messages and other users only on their own; elsewhere the attendant label stands in for
        // the name.
        if (Util.ehPerfilAdministrador(Armazenamento.obterPapel(activity)) || (mensagem.getIdPessoaCriador() == idPessoa)) {
            String nomePessoaCriador = String.valueOf(mensagem.getNomePessoaCriador());
            String sobrenomePessoaCriador = mensagem.getSobrenomePessoaCriador();

            // A null surname or the literal text "null" is skipped; first name F with surname S
            // gives "F S" and the avatar letter "F".
            if (sobrenomePessoaCriador != null && !sobrenomePessoaCriador.equals("null")) {
                nomePessoaCriador = nomePessoaCriador + " " + sobrenomePessoaCriador;
            }

            holder.txtViewNome.setText(nomePessoaCriador);
            holder.txtViewLetraInicial.setText(nomePessoaCriador.charAt(0) + "");

            // The subtitle shows the requester label on the user's own messages and the attendant
            // label otherwise.
            titulo = (mensagem.getIdPessoaCriador() == idPessoa) ? recursos.getString(R.string.atendimento_aba_detalhes_solicitante) : recursos.getString(R.string.atendimento_aba_detalhes_atendente);

            holder.txtViewNomeDestinatario.setText(titulo);
        } else {
            titulo = recursos.getString(R.string.atendimento_aba_detalhes_atendente);
            holder.txtViewNome.setText(titulo);
            holder.txtViewLetraInicial.setText(titulo.charAt(0) + "");
        }

        // Expanded rows load the full HTML into the WebView and keep the label; collapsed rows
        // overwrite the label line with an HTML-stripped preview.
        if (ehMensagemExpandida[position]) {
            holder.webViewMensagemExpandida.loadDataWithBaseURL(null, mensagem.getConteudo(), "text/html", "utf-8", null);
            holder.txtViewNomeDestinatario.setText(titulo);
            holder.webViewMensagemExpandida.setVisibility(View.VISIBLE);
        } else {
            holder.txtViewNomeDestinatario.setText(Html.fromHtml(mensagem.getConteudo()));
            holder.webViewMensagemExpandida.setVisibility(View.GONE);
        }

        // Attachment views are built only when the row is expanded; a collapsed row with
        // attachments shows just the indicator icon.
        if (!mensagem.getAnexos().isEmpty()) {
            if (ehMensagemExpandida[position]) {
                holder.layoutAnexos.setVisibility(View.VISIBLE);
                holder.imgViewAnexos.setVisibility(View.GONE);
                configurarAnexos(mensagem.getAnexos(), holder.containerAnexos);
            } else {
                holder.layoutAnexos.setVisibility(View.GONE);
                holder.imgViewAnexos.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layoutAnexos.setVisibility(View.GONE);
            holder.imgViewAnexos.setVisibility(View.GONE);
        }

        // The tap toggles this row's flag, rebinds the same holder directly and scrolls the list
        // to that row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ehMensagemExpandida[pos] = !ehMensagemExpandida[pos];
                onBindViewHolder(holder, pos);

                listView.scrollToPosition(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mensagens.size();
    }

    /**
     * Caches the row's views from the inflated layout so that binding does not repeat lookups.
     */
    class MensagensViewholder extends RecyclerView.ViewHolder {
        final TextView txtViewLetraInicial;
        final TextView txtViewNome;
        final TextView txtViewNomeDestinatario;
        final ImageView imgViewAnexos;
        final TextView txtViewDataCriacao;
        final WebView webViewMensagemExpandida;
        final LinearLayout layoutAnexos;
        final View linhaDivisoria;
        final LinearLayout containerAnexos;

        MensagensViewholder(View itemView) {
            super(itemView);

            txtViewLetraInicial = itemView.findViewById(R.id.layout_header_menu_text_view_letra_inicial);
            txtViewNome = itemView.findViewById(R.id.txtView_nome);
            txtViewNomeDestinatario = itemView.findViewById(R.id.txtView_nome_destinatario);
            imgViewAnexos = itemView.findViewById(R.id.imgView_anexos);
            txtViewDataCriacao = itemView.findViewById(R.id.txtView_data_criacao);
            webViewMensagemExpandida = itemView.findViewById(R.id.webView_mensagem_expandida);
            layoutAnexos = itemView.findViewById(R.id.layout_anexos);
            linhaDivisoria = itemView.findViewById(R.id.linha_divisoria);
            containerAnexos = itemView.findViewById(R.id.container_anexos);
        }
    }

    // Only the last message starts expanded
    private void init() {
        // For example, four messages give [false, false, false, true]; an empty list gives
        // ultimoIndice -1, so nothing is set.
        ehMensagemExpandida = new boolean[mensagens.size()];

        int ultimoIndice = ehMensagemExpandida.length - 1;

        for (int i = 0; i < ultimoIndice; i++) {
            ehMensagemExpandida[i] = false;
        }

        if (ultimoIndice >= 0) {
            ehMensagemExpandida[ultimoIndice] = true;
        }
    }

    /**
     * Clears the container first so that rebinding the same row does not duplicate attachment
     * views.
     */
    private void configurarAnexos(final List<Anexo> anexos, LinearLayout llNovaMensagemAnexos) {
        llNovaMensagemAnexos.removeAllViews();

        for (int anexosAtuais = 0; anexosAtuais < anexos.size();  anexosAtuais++) {
            // Each attachment gets its own layout with the delete control hidden and an empty
            // caption.
            View viewPai = activity.getLayoutInflater().inflate(R.layout.layout_anexos, null);
            LinearLayout iconExcluir = viewPai.findViewById(R.id.ll_containerExcluir);
            iconExcluir.setVisibility(View.GONE);
            TextView txtDescAnexos = viewPai.findViewById(R.id.desc_anexos);
            txtDescAnexos.setText("");

            ImageView imgAnexos = viewPai.findViewById(R.id.img_anexos);

            Anexo anexo = anexos.get(anexosAtuais);
            // guid and extensao are final per iteration so that each click listener keeps its own
            // attachment's values.
            final String guid = anexo.getGuidAnexo();
            String anexoUrl = "https://anexos.example/" + guid;


            final String extensao = anexo.getTipoAnexo();
            boolean isImagem = Util.arquivoEhImagem(extensao);


            // Images load a remote thumbnail through DisplayUtil with no extension hint; other
            // files show a type icon from Util.retornaImagemDocumento, fitted to the view.
            if (isImagem) {
                new DisplayUtil().displayComLoadPadrao(null, anexoUrl, imgAnexos);
            } else {
                imgAnexos.setImageDrawable(Util.retornaImagemDocumento(activity, extensao));
                imgAnexos.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // The tag carries the guid that the image click reads back as arg_id.
            viewPai.setTag(anexo.getGuidAnexo());

            llNovaMensagemAnexos.addView(viewPai);

            if (isImagem) {
                viewPai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String guidAnexo = (String) v.getTag();
                        Intent intent = new Intent(activity, PostagemImagemActivity.class);
                        intent.putExtra("arg_id", guidAnexo);
                        // The list is copied into an ArrayList because anexos is typed as a plain
                        // List, which has no matching putExtra overload.
                        intent.putExtra(ARG_ANEXOS, new ArrayList<Anexo>(anexos));
                        intent.putExtra("anexo_base_url", "https://anexos.example/");
                        activity.startActivity(intent);
                    }
                });
            } else {
                viewPai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        visualizarArquivo(guid, extensao, v);
                    }
                });
            }
        }
    }

    /**
     * Builds the name "com21_" plus current milliseconds plus the extension. If Util.getMimeType
     * finds no type for that name, the extension is appended a second time, so com21_<millis>.xyz
     * becomes com21_<millis>.xyz.xyz.
     */
    private void visualizarArquivo(String guid, String extensao, View v) {
        String urlArquivo = "https://anexos.example/" + guid;
        String nomeArquivo = "com21_" + System.currentTimeMillis() + "." + extensao;

        String mimeType = Util.getMimeType(nomeArquivo);

        if (mimeType == null) {
            nomeArquivo = nomeArquivo + "." + extensao;
        }

        // The download runs in DocumentDownloadService through JobIntentService with send_headers
        // false; the toast only confirms that the job was queued.
        Intent intent = new Intent(v.getContext(), DocumentDownloadService.class);
        intent.putExtra("file_name", nomeArquivo);
        intent.putExtra("file_url", urlArquivo);
        intent.putExtra("send_headers", false);

        JobIntentService.enqueueWork(v.getContext(), DocumentDownloadService.class, DocumentDownloadService.JOB_ID, intent);
        Toast.makeText(v.getContext(), R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
    }
}
