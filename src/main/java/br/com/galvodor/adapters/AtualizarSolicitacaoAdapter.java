/*
 * Shows each StatusAtendimento as a single-choice radio row and remembers the chosen one, starting
 * with ABERTO. Tapping a row or its radio stores that status in the adapter field and asks
 * BaseAdapter to rebind the whole list. Every visible row then recomputes its checked state from
 * that single field, and callers read the choice through getStatusAtendimentoSelecionado.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAtendimento;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class AtualizarSolicitacaoAdapter extends BaseAdapter<StatusAtendimento> {

    /**
     * Shared by all rows and the only source for which radio is checked.
     */
    private StatusAtendimento statusAtendimentoSelecionado;

    public AtualizarSolicitacaoAdapter(List<StatusAtendimento> itens) {
        super(itens);
        this.statusAtendimentoSelecionado = StatusAtendimento.ABERTO;
    }

    @NonNull
    @Override
    public BaseViewHolder<StatusAtendimento> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AtualizarStatusViewHolder(getViewLayout(parent, R.layout.adapter_atualizar_solicitacao));
    }

    public StatusAtendimento getStatusAtendimentoSelecionado() {
        return statusAtendimentoSelecionado;
    }

    class AtualizarStatusViewHolder extends BaseViewHolder<StatusAtendimento> {

        private RadioButton opcaoFiltro;
        private TextView tituloFiltro;
        private TextView descricaoFiltro;
        private LinearLayout item;

        AtualizarStatusViewHolder(@NonNull View itemView) {
            super(itemView);
            descricaoFiltro = itemView.findViewById(R.id.filtro_atualizar_status_desc);
            tituloFiltro = itemView.findViewById(R.id.filtro_atualizar_status_descricao);
            opcaoFiltro = itemView.findViewById(R.id.filtro_atualizar_status_descricao_opcao);
            item = itemView.findViewById(R.id.filtro_atendimento_item);

            // Row taps are forwarded to the radio, so both paths run the listener installed in
            // bind.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opcaoFiltro.performClick();
                }
            });
        }

        /**
         * Passing the current list back to setItems changes no data but triggers
         * notifyDataSetChanged, which rebinds every row against the new selection.
         */
        private void atualizar(){
            setItems(items);
        }

        @Override
        public void bind(final StatusAtendimento data) {
            // Cleared first because holders are recycled and may still show a previous row's
            // check.
            opcaoFiltro.setChecked(false);
            if (statusAtendimentoSelecionado == data) opcaoFiltro.setChecked(true);

            tituloFiltro.setText(data.getIdString());
            descricaoFiltro.setText(data.getIdDescricao());

            // Installed on every bind so the captured data is the status this holder currently
            // shows.
            opcaoFiltro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    statusAtendimentoSelecionado = data;
                    atualizar();
                }
            });
        }
    }
}
