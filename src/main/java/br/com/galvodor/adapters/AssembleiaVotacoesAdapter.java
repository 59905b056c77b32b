/*
 * Shows each Questionario as a card with its title, status label and colour, release and end
 * dates, and up to three action buttons. Which buttons appear depends on the status, on the
 * adapter's podeVerResultado flag, and on the delegate's votoLiberado and
 * VotacaoUtil.enqueteCancelada. Taps go to delegate.post, verResultado or
 * visualizarMotivoCancelamento. Rows are recycled, so bind sets each button's visibility and both
 * dates' visibility on every call instead of relying on earlier state.
 */
package br.com.galvodor.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusVotacao;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.util.VotacaoUtil;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AssembleiaVotacoesAdapter extends BaseAdapter<Questionario> {


	private AssembleiaVotacaoDelegate delegate;
	/**
	 * When true, the results button appears for any vote that is not cancelled, not only for
	 * finished ones.
	 */
	private boolean podeVerResultado;

	public AssembleiaVotacoesAdapter(AssembleiaVotacaoDelegate delegate, boolean podeVerResultado) {
		super();
		this.delegate = delegate;
		this.podeVerResultado = podeVerResultado;
	}

	@Override
	public BaseViewHolder<Questionario> onCreateViewHolder(final ViewGroup parent, final int viewType) {
		return new VotacaoViewHolder(getViewLayout(parent, R.layout.adapter_assembleia_votacao));
	}


	private class VotacaoViewHolder extends BaseViewHolder<Questionario> {

		private final TextView adapterAssembleiaVotacaoTitulo;
		private final ImageView adapterAssembleiaVotacaoImagemStatus;
		private final TextView adapterAssembleiaDataAtivacao;
		private final TextView adapterAssembleiaVotacaoDataEncerramento;
		private final TextView adapterAssembleiaVotacaoDataEncerramentoLabel;
		private final LinearLayout adapterAssembleiaVotacaoStatus;
		private final TextView adapterAssembleiaVotacaoStatusValue;
		private final ImageButton adapterAssembleiaVotacaoMotivoCancelamento;
		private final ImageButton adapterAssembleiaVotacaoVotar;
		private final ImageButton adapterAssembleiaVotacaoResultado;
		private final View adapterAssembleiaVotacaoDataEncerramentoContainer;

		public VotacaoViewHolder(View itemView) {
			super(itemView);
			this.adapterAssembleiaVotacaoTitulo = findViewById(R.id.adapter_assembleia_votacao_titulo);
			this.adapterAssembleiaVotacaoImagemStatus = findViewById(R.id.adapter_assembleia_votacao_imagem_status);
			this.adapterAssembleiaDataAtivacao = findViewById(R.id.adapter_assembleia_votacao_data_ativacao);
			this.adapterAssembleiaVotacaoDataEncerramento = findViewById(R.id.adapter_assembleia_votacao_data_encerramento);
			this.adapterAssembleiaVotacaoDataEncerramentoLabel = findViewById(R.id.adapter_assembleia_votacao_data_encerramento_label);
			this.adapterAssembleiaVotacaoStatus = findViewById(R.id.adapter_assembleia_votacao_status);
			this.adapterAssembleiaVotacaoStatusValue = findViewById(R.id.adapter_assembleia_votacao_status_value);
			this.adapterAssembleiaVotacaoMotivoCancelamento = findViewById(R.id.adapter_assembleia_votacao_motivo_cancelamento);
			this.adapterAssembleiaVotacaoVotar = findViewById(R.id.adapter_assembleia_votacao_votar);
			this.adapterAssembleiaVotacaoResultado = findViewById(R.id.adapter_assembleia_votacao_resultado);
			this.adapterAssembleiaVotacaoDataEncerramentoContainer = findViewById(R.id.adapter_assembleia_votacao_data_encerramento_container);
		}

		@Override
		public void bind(final Questionario questionario) {

			// A formatter is built on each bind from a string resource pattern and the device
			// locale. Date fields are read as epoch milliseconds through new Date(long).
			SimpleDateFormat formatter = new SimpleDateFormat(itemView.getContext().getString(R.string.historico_reserva_data_acao), Locale.getDefault());
			// Each date is hidden when absent, so a recycled row never keeps the previous item's
			// date.
			if (questionario.getDataLiberacao() != null) {
				Date date = new Date(questionario.getDataLiberacao());
				adapterAssembleiaDataAtivacao.setText(formatter.format(date));
				adapterAssembleiaDataAtivacao.setVisibility(View.VISIBLE);
			} else {
				adapterAssembleiaDataAtivacao.setVisibility(View.GONE);
			}

			if (questionario.getDataFim() != null) {
				Date date = new Date(questionario.getDataFim());
				adapterAssembleiaVotacaoDataEncerramento.setText(formatter.format(date));
				adapterAssembleiaVotacaoDataEncerramento.setVisibility(View.VISIBLE);
			} else {
				adapterAssembleiaVotacaoDataEncerramento.setVisibility(View.GONE);
			}
			// The default end label is restored on each bind. The cancellation branch below
			// overwrites it, and a recycled row would otherwise keep that text.
			adapterAssembleiaVotacaoDataEncerramentoLabel.setText(R.string.assembleia_fim);

			// For a cancelled vote with a cancellation date, the label and date field switch to
			// that date, using a different format resource. A cancelled vote without that date
			// keeps the end date from above.
			if (StatusVotacao.CANCELADO.equals(questionario.getStatusVotacao()) && questionario.getDataCancelamento() != null) {

				SimpleDateFormat formatterCancelamento = new SimpleDateFormat(itemView.getContext()
						.getString(R.string.ocorrencia_data_formato), Locale.getDefault());
				String dataDeCancelamento = getString(R.string.votacao_data_de_cancelamento);
				// Colons are removed from the resource text before it is used as the label.
				dataDeCancelamento = dataDeCancelamento.replace(":", "");
				adapterAssembleiaVotacaoDataEncerramentoLabel.setText(dataDeCancelamento);

				Date date = new Date(questionario.getDataCancelamento());
				adapterAssembleiaVotacaoDataEncerramento.setText(formatterCancelamento.format(date));
				adapterAssembleiaVotacaoDataEncerramento.setVisibility(View.VISIBLE);

			}

			// getStatusVotacao must be non-null from here on. The earlier equals checks put the
			// constant first and so accept null, but these lines dereference the status.
			adapterAssembleiaVotacaoStatusValue.setText(questionario.getStatusVotacao().getIdStringSingular());
			adapterAssembleiaVotacaoTitulo.setText(questionario.getTitulo());
			adapterAssembleiaVotacaoImagemStatus.setColorFilter(ContextCompat.getColor(itemView.getContext(), questionario.getStatusVotacao().getIdColor()), PorterDuff.Mode.SRC_ATOP);
			adapterAssembleiaVotacaoStatus.setBackground(ContextCompat.getDrawable(itemView.getContext(), questionario.getStatusVotacao().getIdBackgroundStatus()));

			adapterAssembleiaVotacaoResultado.setVisibility(View.GONE);
			// Results are shown only when the vote is not cancelled and either podeVerResultado is
			// set or the status is FINALIZADO. For example, with podeVerResultado false,
			// FINALIZADO shows the button and CANCELADO hides it.
			if (!StatusVotacao.CANCELADO.equals(questionario.getStatusVotacao())) {
				if (podeVerResultadoDoVoto(questionario)) {
					adapterAssembleiaVotacaoResultado.setVisibility(View.VISIBLE);
					adapterAssembleiaVotacaoResultado.setOnClickListener(view -> AssembleiaVotacoesAdapter.this.delegate.verResultado(questionario));
				}
			}

			adapterAssembleiaVotacaoVotar.setVisibility(View.GONE);
			// The delegate alone decides whether voting is open. The button and the whole row both
			// post the same item.
			if (delegate.votoLiberado(questionario)) {
				adapterAssembleiaVotacaoVotar.setVisibility(View.VISIBLE);
				adapterAssembleiaVotacaoVotar.setOnClickListener(view -> delegate.post(questionario));
			}

			adapterAssembleiaVotacaoMotivoCancelamento.setVisibility(View.GONE);
			// The motive button depends on VotacaoUtil.enqueteCancelada, a check separate from the
			// CANCELADO status test used above.
			if (VotacaoUtil.enqueteCancelada(questionario)) {
				adapterAssembleiaVotacaoMotivoCancelamento.setVisibility(View.VISIBLE);
				adapterAssembleiaVotacaoMotivoCancelamento.setOnClickListener(view -> delegate.visualizarMotivoCancelamento(questionario));
			}

			itemView.setOnClickListener(view -> delegate.post(questionario));
			// The date container shows only for FINALIZADO or CANCELADO. For any other status, the
			// end or cancellation date set above stays hidden even when present.
			adapterAssembleiaVotacaoDataEncerramentoContainer.setVisibility(mostraDataFechamentoCancelamento(questionario) ? View.VISIBLE : View.GONE);
		}

		private boolean podeVerResultadoDoVoto(Questionario questionario) {
			return podeVerResultado || StatusVotacao.FINALIZADO.equals(questionario.getStatusVotacao());
		}

		private boolean mostraDataFechamentoCancelamento(Questionario questionario) {
			return StatusVotacao.FINALIZADO.equals(questionario.getStatusVotacao()) ||
					StatusVotacao.CANCELADO.equals(questionario.getStatusVotacao());
		}

	}

	/**
	 * Extends Delegate, whose post opens the item, with one query used to gate voting and two
	 * actions for the results and motive buttons.
	 */
	public interface AssembleiaVotacaoDelegate extends Delegate<Questionario> {
		boolean votoLiberado(Questionario questionario);
		void visualizarMotivoCancelamento(Questionario questionario);
		void verResultado(Questionario questionario);
	}
}
