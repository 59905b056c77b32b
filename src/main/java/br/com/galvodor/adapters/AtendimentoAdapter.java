package br.com.galvodor.adapters;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Atendimento;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Lists service requests. The last row can carry a button that loads the next page through the
 * delegate.
 */
public class AtendimentoAdapter extends BaseAdapter<Atendimento> {

    private Delegate<Atendimento> delegate;

    public AtendimentoAdapter(Delegate<Atendimento> delegate, List<Atendimento> solicitacoes) {
        super(solicitacoes);
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Atendimento> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new AtendimentoViewHolder(getViewLayout(parent, R.layout.adapter_atendimento),delegate);
    }


    class AtendimentoViewHolder extends BaseViewHolder<Atendimento> {

        private TextView atendimentoStatusSolicitacao;
        private TextView atendimentoCondominio;
        private ProgressBar progressBarVejaMais;
        private TextView atendimentoCodigo;
        private TextView atendimentoDataCriacao;
        private TextView atendimentoAssunto;
        private ImageView atendimentoContadorIcon;
        private TextView atendimentoSolicitante;
        private RatingBar ratingBarAvaliacao;
        private TextView atendiemntoContadorNum;
        private CardView cardView;
        private RelativeLayout rlBotaoMaisContainer;
        private Button botaoMais;
        private Delegate<Atendimento> delegate;

        AtendimentoViewHolder(View convertView, Delegate<Atendimento> delegate) {
            super(convertView);
            this.atendimentoStatusSolicitacao = convertView.findViewById(R.id.atendimento_status_solicitacao);
            this.atendimentoCondominio = convertView.findViewById(R.id.atendimento_condominio);
            this.progressBarVejaMais = convertView.findViewById(R.id.atendimento_adapter_carregando);
            this.atendimentoCodigo = convertView.findViewById(R.id.atendimento_codigo);
            this.atendimentoDataCriacao = convertView.findViewById(R.id.atendimento_dataCriacao);
            this.atendimentoAssunto = convertView.findViewById(R.id.atendimento_assunto);
            this.atendimentoContadorIcon = convertView.findViewById(R.id.atendimento_contador_icon);
            this.atendimentoSolicitante = convertView.findViewById(R.id.atendimento_solicitante);
            this.ratingBarAvaliacao = convertView.findViewById(R.id.ratingBarAvaliacao);
            this.atendiemntoContadorNum = convertView.findViewById(R.id.atendiemnto_contador_num);
            this.cardView = convertView.findViewById(R.id.atendimento_adapter_card_view);
            this.rlBotaoMaisContainer = convertView.findViewById(R.id.atendimento_adapter_botao_mais_container);
            this.botaoMais = convertView.findViewById(R.id.atendimento_adapter_botao_mais);
            this.delegate = delegate;
        }

        @Override
        public void bind(final Atendimento solicitacao) {

            // Hidden by default and shown only for administrator and master administrator roles,
            // so a recycled row never keeps it.
            atendimentoCondominio.setVisibility(View.GONE);

            atendimentoSolicitante.setText(solicitacao.getNomePessoa());

            Papel papel = Armazenamento.obterPapel(itemView.getContext());
            if (Util.ehPerfilAdministradorMaster(papel) || Util.ehPerfilAdministrador(papel)) {
                atendimentoCondominio.setVisibility(View.VISIBLE);
                String nomeEmpresa = solicitacao.getNomeEmpresa();

                // Builds the company label. Name, segment and contract give "Name -
                // Segment/Contract"; a contract alone gives "Name - Contract". Without a contract
                // only the name shows, even when a segment exists.
                if ((solicitacao.getNomeSegmentoEmpresa() != null && !solicitacao.getNomeSegmentoEmpresa().isEmpty()) && solicitacao.getObjetoContrato() != null) {
                    nomeEmpresa = nomeEmpresa.concat(" - ").concat(solicitacao.getNomeSegmentoEmpresa()).concat("/").concat(solicitacao.getObjetoContrato());
                } else if (solicitacao.getObjetoContrato() != null) {
                    nomeEmpresa = nomeEmpresa.concat(" - ").concat(solicitacao.getObjetoContrato());
                }
                atendimentoCondominio.setText(nomeEmpresa);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.post(solicitacao);
                }
            });

            // Reset on every bind, because a recycled holder may have been the last row with the
            // button shown.
            cardView.setVisibility(View.VISIBLE);
            rlBotaoMaisContainer.setVisibility(View.GONE);

            Integer avaliacaoAtendimento = solicitacao.getAvaliacaoAtendimento();
            ratingBarAvaliacao.setVisibility(View.VISIBLE);
            // setProgressTintList exists only from API 21; older devices keep the default tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ratingBarAvaliacao.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.ratingBarAtivoPadrao)));
            }
            // A missing rating hides the bar entirely instead of showing zero stars.
            if (avaliacaoAtendimento != null) {
                ratingBarAvaliacao.setRating(avaliacaoAtendimento.intValue());
            } else {
                ratingBarAvaliacao.setVisibility(View.GONE);
            }

            atendimentoStatusSolicitacao.setText(solicitacao.getStatusAtendimento().getIdString());
            atendimentoStatusSolicitacao.getBackground().setColorFilter(ResourcesCompat.getColor(itemView.getResources(), solicitacao.getStatusAtendimento().getIdCor(), null), PorterDuff.Mode.SRC_ATOP);

            // For example, code 1234 shows as "#1234".
            atendimentoCodigo.setText("#".concat(String.valueOf(solicitacao.getCodigoAtendimento())));

            atendimentoAssunto.setText(itemView.getContext().getString(R.string.atendimento_assunto_2pts, solicitacao.getNomeAtendimentoAssunto()));

            // The pattern comes from resources and uses the device system language. The creation
            // date is epoch milliseconds.
            SimpleDateFormat formatter = new SimpleDateFormat(itemView.getContext().getString(R.string.atendimento_data_solicitacao_formato), Util.obterLinguaDispositivoSistema(itemView.getContext()));
            Date date = new Date();
            date.setTime(solicitacao.getDataCriacao());
            atendimentoDataCriacao.setText(formatter.format(date));

            int contador;
            // Requesters see their own unread count; everyone else sees the attendant's.
            if(Util.ehPerfilSolicitante(itemView.getContext())) {
                contador = solicitacao.getContadorNaoLidasSolicitante();
            } else {
                contador = solicitacao.getContadorNaoLidasAtendente();
            }

            // Zero or a negative count hides both the icon and the number.
            if (contador > 0) {
                atendimentoContadorIcon.setVisibility(View.VISIBLE);
                atendiemntoContadorNum.setVisibility(View.VISIBLE);
                atendiemntoContadorNum.setText(String.valueOf(contador));
            } else {
                atendiemntoContadorNum.setVisibility(View.GONE);
                atendimentoContadorIcon.setVisibility(View.GONE);
            }


        }

        /**
         * Shows the load-more button only when the delegate says this is the last element. A tap
         * swaps the button for a spinner before asking for the next page, so the button cannot be
         * tapped twice.
         */
        @Override
        public void ultimoItem() {
            if (delegate.ultimoElemento()) {
                rlBotaoMaisContainer.setVisibility(View.VISIBLE);
                botaoMais.setVisibility(View.VISIBLE);
                progressBarVejaMais.setVisibility(View.GONE);
                botaoMais.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        botaoMais.setVisibility(View.GONE);
                        progressBarVejaMais.setVisibility(View.VISIBLE);
                        delegate.proximaPagina();
                    }
                });
            }
        }
    }
}
