/*
 * Lists Competencia periods, each row showing its start and end dates formatted as day, month and
 * year inside a localized period string. A tap on the row container passes that Competencia to the
 * delegate given at construction.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Competencia;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class CompetenciaAdapter extends BaseAdapter<Competencia> {

    /**
     * Receives the Competencia of the tapped row.
     */
    private BaseAdapter.Delegate<Competencia> delegate;

    public CompetenciaAdapter(List<Competencia> items, BaseAdapter.Delegate<Competencia> delegate) {
        super(items);
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Competencia> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CompetenciaAdapter.LancamentosViewHolder(getViewLayout(parent, R.layout.layout_lancamentos));
    }


    class LancamentosViewHolder extends BaseViewHolder<Competencia> {

        private final TextView periodoDeVigencia = findViewById(R.id.pediodoDeVigencia);
        private final View periodoLancamentoLayoutContainer = findViewById(R.id.periodoLancamentoLayoutContainer);

        LancamentosViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final Competencia competencia) {
            // periodo_lancamento is a format string that takes the start date and then the end
            // date as its two arguments.
            String periodo = itemView.getContext().getString(R.string.periodo_lancamento,
                    formatData(competencia.getDataInicio()), formatData(competencia.getDataFim()));
            periodoDeVigencia.setText((periodo));

            // The listener is on the container view rather than itemView, so only taps inside it
            // count; it is reset on each bind so a recycled holder posts its current item.
            periodoLancamentoLayoutContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.post(competencia);
                }
            });

        }

        /**
         * The long value is passed unchanged to the day-month-year formatter together with this
         * holder's context.
         */
        private String formatData(long data) {
            return Util.dataFormatadaDiaMesAno(itemView.getContext(), data);
        }

    }


}
