/*
 * A list adapter that shows the messages of a conversation as cards, filling each card's sender,
 * recipients, date, time, attachments and HTML body from a Mensagem. Outside group mode, a tap on
 * the card flips the message's own expandido flag, rotates the arrow icon and asks the adapter to
 * rebind that position, so bind and expandir read the state back from the model rather than from
 * the view. In group mode every card shows its body open, with no reply row, arrow or tap
 * handling. Reply and attachment taps go to the MensagemDelegate given to the constructor.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Contato;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.viewholders.BaseViewHolder;
import br.com.galvodor.views.ApplicationWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DetalhesMensagemFaleComAdapter extends BaseAdapter<Mensagem> {
    public static final String RESPOSTA = "resposta";
    private MensagemDelegate delegate;
    /**
     * Used only when a message has no recipients: the type's name resource becomes the recipient
     * label.
     */
    private TipoMensagem tipoMensagem;
    private Locale locale;
    /**
     * Chooses between the fixed, always-open group layout and the expandable layout in bind.
     */
    private boolean ehMensagemDeGrupo;
    /**
     * Adapter-level, so shared by every holder; configurarAnexos overwrites it for each
     * attachment, leaving the last one processed.
     */
    private String extensao;
    public static final String ARG_ANEXOS = "arg_anexos";
    private static final int DOWNLOAD_CODE = 4;
    /**
     * Same as extensao: overwritten per attachment and shared across holders.
     */
    private String guid;

    /**
     * Receives the reply and attachment-view requests; as a Delegate<Mensagem> it is also handed
     * to each holder's base class.
     */
    public interface MensagemDelegate extends Delegate<Mensagem>{
        void visualizarArquivo(ArrayList<Anexo> anexoArrayList, Anexo anexo);

        void responderMensagem(Mensagem mensagem);
    }

    /**
     * The locale is kept so every holder can build its date and hour formats with it.
     */
    public DetalhesMensagemFaleComAdapter(MensagemDelegate delegate, TipoMensagem tipoMensagem, Locale locale, boolean ehMensagemDeGrupo){
        super(true);
        this.delegate = delegate;
        this.tipoMensagem = tipoMensagem;
        this.locale = locale;
        this.ehMensagemDeGrupo = ehMensagemDeGrupo;
    }

    @NonNull
    @Override
    public MensagensFaleComDetalhesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mensagem_detalhes_fale_com, parent, false);
        return new MensagensFaleComDetalhesViewHolder(locale, view);
    }

    /**
     * Rebinds every item, unlike the single-item refresh used when a card is toggled.
     */
    public void reloadData() {
        notifyDataSetChanged();
    }

    /**
     * Inner, not static, so holders can reach delegate, tipoMensagem, ehMensagemDeGrupo and
     * notifyItemChanged.
     */
    public class MensagensFaleComDetalhesViewHolder extends BaseViewHolder<Mensagem>{

        public final RelativeLayout rlRespFaleComDetalhes;
        public final TextView txtViewLetraInicial;
        public final TextView txtViewNomeRemetente;
        public final TextView txtViewNomeDestinatario;
        public final ImageView imvIcExpandir;
        public LinearLayout llAnexosFaleComDetalhes;
        public final TextView txtViewDataCriacao;
        public final TextView txtViewhoraCriacao;
        public RelativeLayout rlMensagemExpandidaFaleComDetalhes;
        public CardView cardView;
        public ApplicationWebView webViewMensagemExpandidaFaleComDetalhes;
        public final LinearLayout containerAnexosFaleComDetalhes;
        private Animation animHorario;
        /**
         * Both formats are built once per holder from string-resource patterns and the adapter's
         * locale.
         */
        private SimpleDateFormat dateFormat;
        private SimpleDateFormat hourFormat;
        private Animation animAntiHorario;
        public ImageView imgViewAnexos;
        public ImageButton imbIcRespFaleComDetalhes;

        public MensagensFaleComDetalhesViewHolder(Locale locale, View view) {
            super(view, delegate);

            rlRespFaleComDetalhes = view.findViewById(R.id.rlRespFaleComDetalhes);
            txtViewLetraInicial = view.findViewById(R.id.txvLetraInicialFaleComDetalhes);
            txtViewNomeRemetente = view.findViewById(R.id.txvRemetenteFaleComDetalhes);
            txtViewNomeDestinatario = view.findViewById(R.id.txtDestinatarioFaleComDetalhes);
            imvIcExpandir = view.findViewById(R.id.imvIcExpandirFaleComDetalhes);
            llAnexosFaleComDetalhes = view.findViewById(R.id.llAnexosFaleComDetalhes);
            txtViewDataCriacao = view.findViewById(R.id.txvDataCriacaoFaleComDetalhes);
            txtViewhoraCriacao = view.findViewById(R.id.txvHoraCriacaoFaleComDetalhes);
            rlMensagemExpandidaFaleComDetalhes = view.findViewById(R.id.rlMensagemExpandidaFaleComDetalhes);
            cardView = view.findViewById(R.id.CardViewFaleComDetalhes);
            webViewMensagemExpandidaFaleComDetalhes = view.findViewById(R.id.webViewMensagemExpandidaFaleComDetalhes);
            containerAnexosFaleComDetalhes = view.findViewById(R.id.containerAnexosFaleComDetalhes);
            imbIcRespFaleComDetalhes = view.findViewById(R.id.imbIcRespFaleComDetalhes);
            imgViewAnexos = view.findViewById(R.id.imgView_anexos_fale_com);
            animHorario = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_set_sent_horario_fale_com_detalhes);
            dateFormat = new SimpleDateFormat(view.getContext().getString(R.string.atendimento_data_solicitacao_formato), locale);
            hourFormat = new SimpleDateFormat(view.getContext().getString(R.string.formato_horas_minutos), locale);
            animAntiHorario = AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_set_sent_anti_horario_fale_com_detalhes);

            // Keeps the icon in its rotated end position once the animation finishes, so the arrow
            // stays pointing the new way.
            animHorario.setFillAfter(true);
            animAntiHorario.setFillAfter(true);

        }

        /**
         * Sets the HTML body even when collapsed, so the web view already has content when the
         * flag later turns true.
         */
        public void expandir(Mensagem mensagem) {
            boolean expandido = mensagem.isExpandido();

            rlMensagemExpandidaFaleComDetalhes.setVisibility(expandido ? View.VISIBLE : View.GONE);
            webViewMensagemExpandidaFaleComDetalhes.setHtmlText(mensagem.getConteudo());
        }

        @Override
        public void bind(final Mensagem mensagem) {

            String objetoCriador = null;
            String  nomeCriador = null;
            String textoRemetente = null;

            // Creator label is "segment/object" when both are present, e.g. "ADM" and "Financeiro"
            // give "ADM/Financeiro"; a segment without an object is ignored.
            if (mensagem.getObjetoCriador() != null) {
                    objetoCriador = mensagem.getObjetoCriador();
                if (mensagem.getSegmentoCriador() != null) {
                    objetoCriador = mensagem.getSegmentoCriador().concat("/").concat(mensagem.getObjetoCriador());
                }
            }
            // With a surname the name is "first last", e.g. "Ana" and "Lima" give "Ana Lima";
            // otherwise only the first name.
            if (mensagem.getSobrenomePessoaCriador() != null) {
                nomeCriador = mensagem.getNomePessoaCriador()+" "+mensagem.getSobrenomePessoaCriador();
            } else {
                nomeCriador = mensagem.getNomePessoaCriador();
            }
            // Without a creator object the one-argument sender template is used; otherwise the
            // template that also takes the object label.
            if (objetoCriador == null) {
                textoRemetente = itemView.getContext().getString(R.string.falecom_mensagem_de_remetente, nomeCriador);
            } else {
                textoRemetente = itemView.getContext().getString(R.string.falecom_mensagem_remetente, nomeCriador, objetoCriador);
                txtViewNomeRemetente.setText(textoRemetente);
            }
            txtViewNomeRemetente.setText(textoRemetente);

            // Each recipient adds "name - object, " (or "name, " without an object); e.g. Ana with
            // object X and Bruno gives "Ana - X, Bruno, ".
            List<Contato> destinatarios = mensagem.getDestinatarios();
            StringBuilder builder = new StringBuilder();
            for (Contato contato : destinatarios) {
                builder.append(contato.getNome());
                if (contato.getObjeto() != null){
                    builder.append(" - ").append(contato.getObjeto());
                }
                builder.append(", ");
            }
            // deleteCharAt drops only the comma of the last ", ", so the example becomes "Ana - X,
            // Bruno " with its trailing space; an empty list gets the message type's name instead.
            if (!builder.toString().isEmpty()) {
                builder.deleteCharAt(builder.lastIndexOf(", "));
            } else {
                builder.append(itemView.getContext().getString(tipoMensagem.getIdNome()));
            }
            String textoDestinatario = itemView.getContext().getString(R.string.falecom_mensagem_destinatario, builder);
            txtViewNomeDestinatario.setText(textoDestinatario);
            // Takes the first character of the whole formatted sender text, which comes from the
            // resource template, not necessarily from the name.
            txtViewLetraInicial.setText(textoRemetente.substring(0, 1));
            // The creation value is read as epoch milliseconds; date and time both come from that
            // same instant.
            txtViewDataCriacao.setText(dateFormat.format(new Date(mensagem.getDataCriacao())));
            txtViewhoraCriacao.setText(String.format(itemView.getContext().getString(R.string.as_horas), hourFormat.format(new Date(mensagem.getDataCriacao()))));

            // Every view is set in both branches because holders are reused; the list is copied
            // into an ArrayList because visualizarArquivo takes one.
            if (mensagem.getTemAnexo()) {
                llAnexosFaleComDetalhes.setVisibility(View.VISIBLE);
                imgViewAnexos.setVisibility(View.VISIBLE);
                ArrayList<Anexo> anexoArrayList = new ArrayList<>(mensagem.getAnexos());
                configurarAnexos(anexoArrayList, containerAnexosFaleComDetalhes);
            } else {
                llAnexosFaleComDetalhes.setVisibility(View.GONE);
                imgViewAnexos.setVisibility(View.GONE);
            }

            // Group mode ignores the expandido flag: the body is always shown, the card takes no
            // taps, and the attachment icon is hidden even if the branch above showed it.
            if (ehMensagemDeGrupo){
                cardView.setClickable(false);
                cardView.setFocusable(false);
                rlRespFaleComDetalhes.setVisibility(View.GONE);
                txtViewNomeDestinatario.setVisibility(View.GONE);
                imvIcExpandir.setVisibility(View.GONE);
                rlMensagemExpandidaFaleComDetalhes.setVisibility(View.VISIBLE);
                webViewMensagemExpandidaFaleComDetalhes.setHtmlText(mensagem.getConteudo());
                imgViewAnexos.setVisibility(View.GONE);
            } else {

                expandir(mensagem);

                // Re-run on every bind so a reused holder's arrow matches this message's state
                // rather than the previous one's.
                if (mensagem.isExpandido()) {
                    imvIcExpandir.startAnimation(animHorario);
                } else {
                    imvIcExpandir.startAnimation(animAntiHorario);
                }

                // Listeners are replaced on each bind so they capture the message currently shown.
                imbIcRespFaleComDetalhes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.responderMensagem(mensagem);
                    }
                });
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The animation follows the old state: an expanded card rotates
                        // anticlockwise as it collapses, a collapsed one clockwise.
                        boolean exp = mensagem.isExpandido();
                        mensagem.setIsExpandido(!exp);

                        if(exp) {
                            imvIcExpandir.startAnimation(animAntiHorario);
                        } else {
                            imvIcExpandir.startAnimation(animHorario);
                        }

                        // Rebinding this position lets expandir apply the new visibility; the
                        // holder's current adapter position is used because the item may have
                        // moved.
                        notifyItemChanged(getAdapterPosition());
                    }
                });
            }
        }

        /**
         * Clears the container first, since a reused holder would otherwise stack new attachment
         * views onto the old ones.
         */
        private void configurarAnexos(final ArrayList<Anexo> anexos, LinearLayout llNovaMensagemAnexos) {

            llNovaMensagemAnexos.removeAllViews();
            for (int i = 0; i < anexos.size(); i++){
                // Inflated without a parent; addView below attaches it to the container.
                View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_anexos, null);
                LinearLayout llContainerExclusao = view.findViewById(R.id.ll_containerExcluir);
                // Attachments here are view-only, so the delete control is hidden and the
                // description left blank.
                llContainerExclusao.setVisibility(View.GONE);
                TextView txtDescAnexo = view.findViewById(R.id.desc_anexos);
                txtDescAnexo.setText("");

                ImageView imgAnexo = view.findViewById(R.id.img_anexos);
                final Anexo anexo = anexos.get(i);
                // Passes the whole list and the tapped attachment, letting the delegate know both
                // the set and the starting item.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delegate.visualizarArquivo(anexos, anexo);
                    }
                });
                guid = anexo.getGuidAnexo();
                // The image address is the fixed base followed by the attachment's guid; type,
                // address and image view then go to DisplayUtil.
                String url = "https://comunicados.example/"+guid;
                extensao = anexo.getTipoAnexo();
                new DisplayUtil().displayComLoadPadrao(extensao, url, imgAnexo);
                llNovaMensagemAnexos.addView(view);
            }
        }
    }
}
