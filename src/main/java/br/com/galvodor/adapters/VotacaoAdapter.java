/*
 * Shows each Questionario as a card in a list, filling in its title, description, dates, status
 * label, a note on how far off its start or end is, and the action buttons that fit both the
 * user's permissions and the questionario's state. The adapter creates one VotacaoViewHolder per
 * row and hands it the shared VotacaoItemClick listener. On each bind the holder rewires its click
 * handlers to the bound item, so every button reports that item back to the listener. Date
 * arithmetic uses Joda-Time, which the constructor initialises before any bind runs. updateVotacao
 * lets a caller put in a refreshed copy of one item, matched by its guid, and redraw only that
 * row.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.VotacaoUtil;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class VotacaoAdapter extends BaseAdapter<Questionario> {

    private VotacaoItemClick listener;
    /**
     * Read once in the constructor, so a permission change only shows in a new adapter; bind uses
     * it to tell managers that an open vote has no votes yet.
     */
    private boolean temPermissarGestor;

    public VotacaoAdapter(final VotacaoItemClick listener, Context context) {
        // The adapter starts with no rows.
        super(new ArrayList<Questionario>());

        this.listener = listener;
        // Must run before any bind, because bind builds Joda DateTime values and Joda-Time Android
        // loads its time zone data here.
        JodaTimeAndroid.init(context);
        temPermissarGestor = Util.usuarioPossuiPermissao("O_VER_QUESTIONARIO_GER", "F_VOTACAO", context);
    }

    @Override
    public VotacaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is inflated from adapter_votacao and reports to the same listener.
        return new VotacaoViewHolder(listener, getViewLayout(parent, R.layout.adapter_votacao));
    }

    /**
     * Callbacks for every action a card can trigger; each receives the Questionario bound to the
     * row that was clicked.
     */
    public interface VotacaoItemClick extends Delegate<Questionario> {
        void votar(Questionario questionario);

        void verResultado(Questionario questionario);

        void editarDataFim(Questionario questionario);

        void excluir(Questionario questionario);

        void visualizarMotivoCancelamento(Questionario questionario);

        void visualizarDetalhes(Questionario questionario);
    }

    /**
     * Holds the views of one card; they are looked up once here and reused whenever the
     * RecyclerView recycles the holder for another item.
     */
    class VotacaoViewHolder extends BaseViewHolder<Questionario> {

        private final VotacaoItemClick listener;

        //region ===== Views =====
        private final TextView tvTitulo, tvDescricao, tvDataAtivacao, tvDataEncerramento, tvPeriodoEncerramento;
        private final LinearLayout llStatus;
        private final TextView tvStatusDesc;
        private final CardView cardView;
        private final ImageView imageStatusVotacao;
        private final ImageButton buttonVotacaoIniciada, buttonVotar, buttonVerResultado, buttonEditarDataFim,
                buttonCancelar, buttonExcluir, buttonInfo;
        /// endregion

        VotacaoViewHolder(VotacaoItemClick listener, final View itemView) {
            super(itemView, listener);

            this.listener = listener;

            //region ===== Views =====
            tvTitulo = itemView.findViewById(R.id.votacao_txtView_nome);
            tvDescricao = itemView.findViewById(R.id.votacao_txtView_desc);
            tvDataAtivacao = itemView.findViewById(R.id.votacao_txt_dataAtivacao);
            tvDataEncerramento = itemView.findViewById(R.id.votacao_txtView_data_encerraamento);
            tvPeriodoEncerramento = itemView.findViewById(R.id.votacao_txtView_encerramento);

            // status
            llStatus = itemView.findViewById(R.id.votacao_ll_status);
            tvStatusDesc = itemView.findViewById(R.id.votacao_txtView_status);

            cardView = itemView.findViewById(R.id.cardView);

            imageStatusVotacao = itemView.findViewById(R.id.imageStatusVotacao);

            buttonVotacaoIniciada = itemView.findViewById(R.id.buttonVotacaoIniciada);
            buttonVotar = itemView.findViewById(R.id.buttonVotar);
            buttonVerResultado = itemView.findViewById(R.id.buttonVerResultado);
            buttonEditarDataFim = itemView.findViewById(R.id.buttonEditarDataFim);
            buttonCancelar = itemView.findViewById(R.id.buttonCancelar);
            buttonExcluir = itemView.findViewById(R.id.buttonExcluir);
            buttonInfo = itemView.findViewById(R.id.buttonInfo);
            //endregion
        }

        /**
         * Called on every bind, because a recycled holder would otherwise still report the
         * previous item; each anonymous listener captures the questionario passed in.
         * buttonVotacaoIniciada and buttonVotar both lead to votar, and buttonCancelar and
         * buttonExcluir both lead to excluir, so the listener can only tell them apart by the
         * item's state.
         */
        private void setItemListener(final Questionario questionario) {

            buttonVotacaoIniciada.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.votar(questionario);
                }
            });

            buttonVotar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.votar(questionario);
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.visualizarDetalhes(questionario);
                }
            });

            buttonVerResultado.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.verResultado(questionario);
                }
            });

            buttonEditarDataFim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.editarDataFim(questionario);
                }
            });

            buttonCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.excluir(questionario);
                }
            });

            buttonExcluir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.excluir(questionario);
                }
            });

            buttonInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.visualizarMotivoCancelamento(questionario);
                }
            });
        }

        /**
         * Fills the card in a fixed order: texts, status label, relative period, status colours,
         * then buttons. A null item leaves the views as an earlier bind set them.
         */
        @Override
        public void bind(Questionario questionario) {

            Context context = itemView.getContext();

            if (questionario != null) {

                cardView.setVisibility(View.VISIBLE);

                setItemListener(questionario);

                tvTitulo.setText(questionario.getTitulo());

                // Exibe a descrição
                if (questionario.getDescricao() != null) {
                    // The description is rendered as HTML, so its markup shows as formatting
                    // rather than as raw tags.
                    tvDescricao.setText(Html.fromHtml(questionario.getDescricao()));
                    tvDescricao.setVisibility(View.VISIBLE);
                } else {
                    tvDescricao.setVisibility(View.GONE);
                }

                // The pattern is read from a string resource, so each translation can set its own
                // date layout.
                SimpleDateFormat dateFormat = new SimpleDateFormat(context.getString(R.string.atendimento_data_solicitacao_formato), Locale.getDefault());

                // Monta Texto e exibe data de abertura
                if (questionario.getDataInicio() != null) {
                    // dataInicio is held as epoch milliseconds and wrapped in a Date only for
                    // formatting.
                    Date dataAtivacao = new Date(questionario.getDataInicio());
                    tvDataAtivacao.setText(context.getString(R.string.votacao_data_abertura, dateFormat.format(dataAtivacao)));
                    tvDataAtivacao.setVisibility(View.VISIBLE);
                } else {
                    tvDataAtivacao.setVisibility(View.GONE);
                }

                // The closing date and the cancellation date share this second pattern, taken from
                // a different resource.
                SimpleDateFormat dateFormatEncerramento = new SimpleDateFormat(context.getString(R.string.historico_reserva_data_acao), Locale.getDefault());

                // Monta Texto e exibe data do encerramento.
                if (questionario.getDataFim() != null) {
                    Date date = new Date(questionario.getDataFim());
                    tvDataEncerramento.setText(context.getString(R.string.votacao_data_encerramento_2pts, dateFormatEncerramento.format(date)));
                    tvDataEncerramento.setVisibility(View.VISIBLE);
                } else {
                    tvDataEncerramento.setVisibility(View.GONE);
                }

                // Status label precedence: a published result wins; a published poll is then split
                // into not yet started, open with no votes (shown to managers only) and open; any
                // other state uses the singular label its status object provides.
                if (VotacaoUtil.respostaPublicada(questionario)) {
                    tvStatusDesc.setText(R.string.votacao_status_respondida);
                } else if (VotacaoUtil.enquetePublicada(questionario)) {
                    if (!VotacaoUtil.votacaoIniciada(questionario)) {
                        tvStatusDesc.setText(R.string.votacao_publicada);
                    } else if (temPermissarGestor && !questionario.getTemVotos()) {
                        tvStatusDesc.setText(R.string.votacao_aberta_sem_votos);
                    } else {
                        tvStatusDesc.setText(R.string.votacao_aberta);
                    }
                } else {
                    tvStatusDesc.setText(questionario.getStatusVotacao().getIdStringSingular());
                }

                // Both counts compare calendar days, since both ends are moved to the start of
                // their day: now at 18:00 with dataFim tomorrow at 09:00 gives dayFin 1, not 0.
                // Positive means the date is ahead, negative that it has passed.
                int dayFin = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), new DateTime(questionario.getDataFim()).withTimeAtStartOfDay()).getDays();
                int dayIni = Days.daysBetween(DateTime.now().withTimeAtStartOfDay(), new DateTime(questionario.getDataInicio()).withTimeAtStartOfDay()).getDays();

                // Branch order matters: draft and cancelled come first, then a start still ahead,
                // then an end ahead, then an end passed; when neither applies and dayFin is zero,
                // the card says it ends today.
                if (VotacaoUtil.enqueteRascunho(questionario)) {
                    tvPeriodoEncerramento.setVisibility(View.GONE);
                } else if (VotacaoUtil.enqueteCancelada(questionario)) {
                    // A cancelled poll shows its cancellation date instead of a countdown,
                    // formatted with the closing-date pattern.
                    Date date = new Date(questionario.getDataCancelamento());
                    tvPeriodoEncerramento.setText(dateFormatEncerramento.format(date));
                } else if (dayIni == 1) {
                    tvPeriodoEncerramento.setText(R.string.votacao_inicia_amanha);
                } else if (dayIni > 0) {
                    tvPeriodoEncerramento.setText(context.getString(R.string.votacao_inicia_em_dias, dayIni));
                } else if (dayFin > 0) {
                    tvPeriodoEncerramento.setText(context.getString(R.string.votacao_encerra_em_dias, Math.abs(dayFin)));
                } else if (dayFin < 0) {
                    // Beyond 30 days the age is shown in whole months by integer division: dayFin
                    // -75 gives 75 / 30 = 2 months, while dayFin -30 stays in days and reads 30.
                    if (dayFin < -30) {
                        int meses = Math.abs(dayFin) / 30;
                        tvPeriodoEncerramento.setText(context.getString(R.string.votacao_encerrada_ha_meses, Math.abs(meses)));
                    } else {
                        tvPeriodoEncerramento.setText(context.getString(R.string.votacao_encerrada_ha_dias, Math.abs(dayFin)));
                    }
                } else {
                    tvPeriodoEncerramento.setText(R.string.votacao_encerra_hoje);
                }

                // The status colour tints both the icon and the period text, and the status block
                // takes its background drawable from the same status.
                imageStatusVotacao.setColorFilter(ContextCompat.getColor(context, questionario.getStatusVotacao().getIdColor()), PorterDuff.Mode.SRC_ATOP);
                llStatus.setBackground(ContextCompat.getDrawable(context,  questionario.getStatusVotacao().getIdBackgroundStatus()));
                tvPeriodoEncerramento.setTextColor(ContextCompat.getColor(context, questionario.getStatusVotacao().getIdColor()));

                // Após setar todas informações, seta os botões.
                if (Util.usuarioPossuiPermissao("O_GER_QUESTIONARIO", "F_VOTACAO", context)) {
                    // Ver resultado
                    if (!VotacaoUtil.enqueteRascunho(questionario)) {
                        // Managers (O_GER_QUESTIONARIO, checked again on every bind) see the
                        // result button for any poll that is not a draft.
                        buttonVerResultado.setVisibility(View.VISIBLE);
                    } else {
                        buttonVerResultado.setVisibility(View.GONE);
                    }
                    // Editar Data Fim
                    if (VotacaoUtil.enqueteRascunho(questionario) || VotacaoUtil.enquetePublicada(questionario)) {
                        // The end date can be edited while the poll is a draft or published.
                        buttonEditarDataFim.setVisibility(View.VISIBLE);
                    } else {
                        buttonEditarDataFim.setVisibility(View.GONE);
                    }
                    // Cancelar
                    if (VotacaoUtil.enquetePublicada(questionario)) {
                        buttonCancelar.setVisibility(View.VISIBLE);
                    } else {
                        buttonCancelar.setVisibility(View.GONE);
                    }
                    // Excluir : Rascunho
                    if (VotacaoUtil.enqueteRascunho(questionario)) {
                        buttonExcluir.setVisibility(View.VISIBLE);
                    } else {
                        buttonExcluir.setVisibility(View.GONE);
                    }
                    // Detalhe Cancelamento
                    if (VotacaoUtil.enqueteCancelada(questionario)) {
                        buttonInfo.setVisibility(View.VISIBLE);
                    } else {
                        buttonInfo.setVisibility(View.GONE);
                    }
                    // Managers never get the vote buttons; both are hidden here so a recycled
                    // holder cannot keep them from a non-manager row.
                    buttonVotar.setVisibility(View.GONE);
                    buttonVotacaoIniciada.setVisibility(View.GONE);
                } else {
                    // Users without the manager permission never see edit, delete or cancel. Every
                    // button's visibility is set on each path because a recycled holder keeps
                    // whatever an earlier item left.
                    buttonEditarDataFim.setVisibility(View.GONE);
                    buttonExcluir.setVisibility(View.GONE);
                    buttonCancelar.setVisibility(View.GONE);
                    // Votação não iniciada
                    if (Util.usuarioPossuiPermissao("O_VOTAR_QUESTIONARIO", "F_VOTACAO", context)
                            && VotacaoUtil.votacaoDisponivel(questionario)
                            && !VotacaoUtil.respostaPublicada(questionario)) {
                        buttonVotar.setVisibility(View.VISIBLE);
                    } else {
                        buttonVotar.setVisibility(View.GONE);
                    }
                    // Votação iniciada.
                    if (Util.usuarioPossuiPermissao("O_VOTAR_QUESTIONARIO", "F_VOTACAO", context)
                            && VotacaoUtil.votacaoDisponivel(questionario)
                            && !VotacaoUtil.respostaPublicada(questionario)
                            && (questionario.getVotoParticipante() != null)
                            && (questionario.getVotoParticipante().getRespostas() != null)) {
                        // This check runs after the votar block on purpose: when the participant
                        // already has saved respostas, it swaps buttonVotar for
                        // buttonVotacaoIniciada, so at most one of the two shows.
                        buttonVotacaoIniciada.setVisibility(View.VISIBLE);
                        buttonVotar.setVisibility(View.GONE);
                    } else {
                        buttonVotacaoIniciada.setVisibility(View.GONE);
                    }
                    // Visualizar resultado.
                    if ((questionario.getParticipanteVisualizaResultadoParcial()
                            && VotacaoUtil.respostaPublicada(questionario))
                            || VotacaoUtil.votacaoEncerrada(questionario)) {
                        // Results show when the poll allows partial results and respostaPublicada
                        // holds, or whenever votacaoEncerrada holds, whatever the user's voting
                        // permission.
                        buttonVerResultado.setVisibility(View.VISIBLE);
                    } else {
                        buttonVerResultado.setVisibility(View.GONE);
                    }
                    // Detalhe Cancelamento
                    if (VotacaoUtil.enqueteCancelada(questionario)) {
                        buttonInfo.setVisibility(View.VISIBLE);
                    } else {
                        buttonInfo.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Replaces the first item whose guid equals the given one and redraws only that row. Null
     * entries are skipped, and if no guid matches nothing changes. Each non-null item needs a
     * non-null guid, since equals is called on it.
     */
    public void updateVotacao(Questionario questionario) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).getGuidQuestionario().equals(questionario.getGuidQuestionario())) {
                items.set(i, questionario);
                notifyItemChanged(i);
                return;
            }
        }
    }
}
