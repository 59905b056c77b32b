/*
 * Shows each Gravacao as a list row with its name, format, readable size and start and end dates,
 * and passes row taps to the delegate. The adapter uses one row layout for every item. The holder
 * is an inner class, so it reads the adapter's timeZone and delegate each time a row is bound.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Gravacao;
import br.com.galvodor.util.JodaTimeUtil;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import org.joda.time.DateTimeZone;

public class AssembleiaGravacoesAdapter extends BaseAdapter<Gravacao> {

    /**
     * Time zone used for both dates. It is set only in the constructor, so showing another zone
     * needs a new adapter.
     */
    private final DateTimeZone timeZone;
    private final Delegate<Gravacao> delegate;

    public AssembleiaGravacoesAdapter(DateTimeZone timeZone, Delegate<Gravacao> delegate) {
        super();
        this.timeZone = timeZone;
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Gravacao> onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // viewType is ignored, so every row inflates the same layout.
        return new AssembleiaGravacoesAdapter.GravacaoViewHolder(getViewLayout(parent, R.layout.adapter_assembleia_gravacoes));
    }

    /**
     * Not static, so bind can read the enclosing adapter's timeZone and delegate.
     */
    class GravacaoViewHolder extends BaseViewHolder<Gravacao> {


        private final View viewContainer;
        private final TextView gravacaoNome;
        private final TextView dataInicio;
        private final TextView dataFim;
        private final TextView gravacaoFormato;
        private final TextView gravacaoTamanho;


        public GravacaoViewHolder(View itemView) {
            super(itemView);
            this.viewContainer = findViewById(R.id.adapter_assembleia_gravacao_container);
            this.gravacaoNome = findViewById(R.id.adapter_assembleia_gravacao_nome);
            this.dataInicio = findViewById(R.id.adapter_assembleia_gravacao_nome_data_inicio);
            this.dataFim = findViewById(R.id.adapter_assembleia_gravacao_nome_data_fim);
            this.gravacaoFormato = findViewById(R.id.adapter_assembleia_gravacao_formato);
            this.gravacaoTamanho = findViewById(R.id.adapter_assembleia_gravacao_tamanho);
        }

        @Override
        public void bind(final Gravacao gravacao) {
            gravacaoNome.setText(gravacao.getNome());
            gravacaoFormato.setText(gravacao.getFormato());
            // The raw size goes through Util.tamanhoArquivo before it is shown, rather than being
            // displayed as a plain number.
            gravacaoTamanho.setText(Util.tamanhoArquivo(gravacao.getTamanho()));

            // Start and end use the same format resource, so the two dates always look alike.
            final String dataInicioFormatada = JodaTimeUtil.dataParaString(gravacao.getDataInicio(),
                    timeZone, getString(R.string.historico_reserva_data_acao));
            final String dataFimFormatada = JodaTimeUtil.dataParaString(gravacao.getDataFim(),
                    timeZone, getString(R.string.historico_reserva_data_acao));

            dataInicio.setText(dataInicioFormatada);
            dataFim.setText(dataFimFormatada);

            // The listener is set again on each bind, so a recycled row posts the item it now
            // shows and not the one it held before.
            viewContainer.setOnClickListener(view -> delegate.post(gravacao));
        }
    }
}
