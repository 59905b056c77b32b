/*
 * Shows every DiasDaSemana value, in enum order, as a one-letter toggle button, and keeps the
 * selection in the delegate. Binding reads diasSelecionados, and a click posts the day to the
 * delegate and then rebinds every button.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import br.com.galvodor.R;
import br.com.galvodor.enums.DiasDaSemana;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

public class DiaSemanaAdapter extends BaseAdapter<DiasDaSemana> {

    private DiaSemanaDelegate delegate;

    public DiaSemanaAdapter(DiaSemanaDelegate delegate) {
        super(Arrays.asList(DiasDaSemana.values()));
        this.delegate = delegate;
    }

    @Override
    public void atualizarLista() {
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<DiasDaSemana> onCreateViewHolder(ViewGroup parent, int viewType) {


        return new ConfiguracaoSemanaViewHolder(getViewLayout(parent, R.layout.adapter_dias_semana));
    }

    private class ConfiguracaoSemanaViewHolder extends BaseViewHolder<DiasDaSemana>{

        private final Button diaButton;

        ConfiguracaoSemanaViewHolder(View itemView) {
            super(itemView);

            diaButton = itemView.findViewById(R.id.dia_semana_adapter_button);

        }

        @Override
        public void bind(final DiasDaSemana diasDaSemana) {

            // Reset first because holders are reused; otherwise a day selected before could stay
            // highlighted.
            diaButton.setSelected(false);

            diaButton.setText(itemView.getContext().getString(diasDaSemana.getNomeId()).substring(0,1).toUpperCase());

            if (delegate.diasSelecionados().contains(diasDaSemana)){
                diaButton.setSelected(true);
            }

            diaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delegate decides how the selection changes; the full refresh then
                    // re-reads diasSelecionados for every day.
                    delegate.post(diasDaSemana);
                    atualizarLista();
                }
            });
        }
    }

    public interface DiaSemanaDelegate extends BaseAdapter.Delegate<DiasDaSemana>{
        List<DiasDaSemana> diasSelecionados();
    }
}
