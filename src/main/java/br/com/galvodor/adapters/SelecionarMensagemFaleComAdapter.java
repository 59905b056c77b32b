package br.com.galvodor.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.interfaces.FaleComInterface;
import br.com.galvodor.models.Mensagem;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.MensagensFaleComViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Lists message threads for one fixed status. Because statusMensagem never changes after
 * construction, per-row choices based on it are the same for every recycled holder.
 */
public class SelecionarMensagemFaleComAdapter extends RecyclerView.Adapter implements FaleComInterface {

    private List<Mensagem> mensagens;
    private SimpleDateFormat dateFormat, hourFormat;
    private StatusMensagem statusMensagem;
    private Date data;
    private FaleComInterface listener;
    private TipoMensagem tipoMensagem;

    public SelecionarMensagemFaleComAdapter(List<Mensagem> mensagens, StatusMensagem statusMensagem,
                                            FaleComInterface mensagemSelecionadaListener, TipoMensagem tipoMensagem, Context context) {
        this.mensagens = mensagens;
        this.statusMensagem = statusMensagem;
        this.listener = mensagemSelecionadaListener;

        // Both formats share the single Date in "data". Each bind resets its time before either
        // format is applied.
        this.dateFormat = new SimpleDateFormat(context.getString(R.string.atendimento_data_solicitacao_formato), Util.obterLinguaDispositivoSistema(context));
        this.hourFormat = new SimpleDateFormat(context.getString(R.string.formato_horas_minutos), Util.obterLinguaDispositivoSistema(context));
        this.tipoMensagem = tipoMensagem;
        // One reused Date avoids creating an object on every bind. It is only valid right after
        // setTime below.
        data = new Date();
    }

    @Override
    public MensagensFaleComViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.adapter_mensagem_fale_com, parent, false);

        return new MensagensFaleComViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        final MensagensFaleComViewHolder holder =  (MensagensFaleComViewHolder) viewHolder;
        int adapterPosition = holder.getAdapterPosition();

        Mensagem mensagem = mensagens.get(adapterPosition);
        // This reset is overridden further down. The visibility of "ver mais" is decided again by
        // the last-row rule.
        holder.rlContainerBotaoVerMais.setVisibility(View.GONE);

        data.setTime(mensagem.getDataAlteracao());
        holder.txtViewDataCriacao.setText(dateFormat.format(data));
        holder.txtViewhoraCriacao.setText(String.format(holder.cardView.getContext().getString(R.string.as_horas), hourFormat.format(data)));

        holder.txtViewNomeAssunto.setText(mensagem.getAssunto());
        holder.txtViewConteudo.setText(Html.fromHtml(mensagem.getConteudo()));

        String nomeCard;
        // For received messages that have replies, the card is named after the first reply's
        // creator. Otherwise the first recipient is used, then the creator, and finally the
        // generic name of the message type.
        if(StatusMensagem.RECEBIDA.equals(statusMensagem) && !mensagem.getFilhos().isEmpty()){
            nomeCard = cardNomeBuilder(mensagem.getFilhos().get(0), "");
        } else {
            if(mensagem.getDestinatarios() != null && !mensagem.getDestinatarios().isEmpty()) {
                nomeCard = mensagem.getDestinatarios().get(0).getNome();
                String sobrenome = mensagem.getDestinatarios().get(0).getSobrenome();
                // The surname is added only when the name has no space. "Ana" with "Silva" becomes
                // "Ana Silva", while "Ana Maria" stays as it is.
                if(sobrenome != null && !nomeCard.contains(" ")) {
                    nomeCard = nomeCard.concat(" ").concat(sobrenome);
                }
            } else if (StatusMensagem.RECEBIDA.equals(statusMensagem) && mensagem.getNomePessoaCriador() != null) {
                nomeCard = cardNomeBuilder(mensagem, "");
            } else {
                nomeCard = holder.cardView.getContext().getString(tipoMensagem.getIdNome());
            }
        }

        // A group name takes priority over the person-based name. The avatar letter is the first
        // character of whichever name is shown, so that name must be non-empty.
        if (mensagem.getNomeGrupo() != null) {
            holder.txtViewNome.setText(mensagem.getNomeGrupo());
            holder.txtViewLetraInicial.setText(mensagem.getNomeGrupo().substring(0,1));
        } else {
            holder.txtViewNome.setText(nomeCard);
            holder.txtViewLetraInicial.setText(nomeCard.substring(0, 1));
        }

        // Every text field is set both ways. Otherwise a recycled holder would keep bold text from
        // an unread message.
        if (mensagem.getNumNaoLida() > 0) {
            holder.txtViewNome.setTypeface(null, Typeface.BOLD);
            holder.txtViewNomeAssunto.setTypeface(null, Typeface.BOLD);
            holder.txtViewConteudo.setTypeface(null, Typeface.BOLD);
            holder.txtViewDataCriacao.setTypeface(null, Typeface.BOLD);
            holder.txtViewhoraCriacao.setTypeface(null, Typeface.BOLD);
        } else {
            holder.txtViewNome.setTypeface(null, Typeface.NORMAL);
            holder.txtViewNomeAssunto.setTypeface(null, Typeface.NORMAL);
            holder.txtViewConteudo.setTypeface(null, Typeface.NORMAL);
            holder.txtViewDataCriacao.setTypeface(null, Typeface.NORMAL);
            holder.txtViewhoraCriacao.setTypeface(null, Typeface.NORMAL);
        }

        int filhos = mensagem.getNumeroFilhos();
        if(filhos > 0) {
            holder.mensagemContadorNum.setVisibility(View.VISIBLE);
            // The counter includes the original message. Two replies show "3". With no replies the
            // counter is hidden.
            holder.mensagemContadorNum.setText(String.valueOf(filhos + 1));
        } else {
            holder.mensagemContadorNum.setVisibility(View.GONE);
        }

        if(statusMensagem != StatusMensagem.EXCLUIDA) {
            holder.menu.setTag(adapterPosition);
            holder.menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(v.getContext(), v);
                    popup.inflate(R.menu.popup_comunicado);
                    // Only removal is offered from the popup menu. Removal still asks for
                    // confirmation and is handed to the listener; this adapter does not drop the
                    // row itself.
                    popup.getMenu().removeItem(R.id.menu_popup_news_editar);
                    popup.show();

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.menu_popup_news_remover:
                                    Util.criarAlertaOkCallback(holder.cardView.getContext(),
                                            R.string.news_popup_excluir_mensagem_titulo,
                                            R.string.news_popup_excluir_mensagem_texto,
                                            R.string.popup_confirmacao,
                                            R.string.popup_rejeicao,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    listener.clickExcluirMensagem(mensagem);
                                                }
                                            });
                                    return true;
                            }
                            return false;
                        }
                    });
                }
            });
        } else {
            // INVISIBLE keeps the menu's space, so rows line up the same way as in the other
            // statuses.
            holder.menu.setVisibility(View.INVISIBLE);
        }

        // Same paging rule as the contacts list: the button shows only on the last row of a full
        // page of 10.
        if (position == mensagens.size() - 1 && mensagens.size() % 10 == 0) {
            holder.rlContainerBotaoVerMais.setVisibility(View.VISIBLE);
            holder.bntVerMais.setVisibility(View.VISIBLE);
            holder.carregando.setVisibility(View.GONE);
        } else {
            holder.rlContainerBotaoVerMais.setVisibility(View.GONE);
        }

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMensageSelected(mensagem);
            }
        });

        holder.bntVerMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.carregando.setVisibility(View.VISIBLE);
                listener.onButtonMsgSelected(true);
                holder.bntVerMais.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds "segment/object - name", for example "A/101 - Ana". Without a segment it builds "101
     * - Ana". If the object is null or empty, only the creator's name is shown.
     */
    private String cardNomeBuilder(Mensagem mensagem, String nomeCard) {
        if(mensagem.getObjetoCriador() != null && !mensagem.getObjetoCriador().isEmpty()) {
            if(mensagem.getSegmentoCriador() != null) {
                nomeCard =  nomeCard.concat(mensagem.getSegmentoCriador()).concat("/")
                        .concat(mensagem.getObjetoCriador()).concat(" - ");
            } else {
                nomeCard = nomeCard.concat(mensagem.getObjetoCriador()).concat(" - ");
            }
        }
        nomeCard = nomeCard + mensagem.getNomePessoaCriador();

        return nomeCard;
    }

    public int getItemCount() {
        return mensagens.size();
    }

    /**
     * Matching uses equals, and removal refreshes the whole list because the removed position is
     * not tracked.
     */
    public void removeItem(Mensagem mensagem) {
        if(mensagens != null) {
            if(mensagem != null) {
                if(mensagens.contains(mensagem)) {
                    mensagens.remove(mensagem);
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void clickExcluirMensagem(Mensagem mensagem) {
        listener.clickExcluirMensagem(mensagem);
    }

    @Override
    public void onMensageSelected(Mensagem mensagem) {
        listener.onMensageSelected(mensagem);
    }

    @Override
    public void onButtonMsgSelected(boolean isClicado) {
        listener.onButtonMsgSelected(isClicado);
    }

    /**
     * Copies the list, so later changes by the caller do not reach the adapter.
     */
    public void setMensagens(List<Mensagem> mensagens) {
        this.mensagens = new ArrayList<>(mensagens);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list. Until setMensagens has been called, that is the same list the
     * constructor received, so the caller's list grows too.
     */
    public void addMensagens(List<Mensagem> mensagens){
        if(this.mensagens == null) {
            this.mensagens = new ArrayList<>();
        }
        this.mensagens.addAll(mensagens);
        notifyDataSetChanged();
    }

    /**
     * indexOf uses equals, so an updated instance replaces its equal in place. Only that row is
     * redrawn.
     */
    public void atualizarMensagem(Mensagem mensagem) {
        int posicaoMensagem = mensagens.indexOf(mensagem);

        if(posicaoMensagem > -1) {
            mensagens.set(posicaoMensagem, mensagem);
            notifyItemChanged(posicaoMensagem);
        }
    }
}
