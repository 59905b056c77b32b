/*
 * Shows every StatusAtendimento value as a radio-style row and reports the chosen value to a
 * callback. The constructor copies all enum constants into opcoes in declaration order.
 * ultimoSelecionado is the one checked value that all rows compare against. Tapping a row's inner
 * item layout moves the selection, redraws every row so only one stays checked, and then notifies
 * the listener. The holder also puts a listener on its root view, which reports that row's value
 * without changing the selection.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAtendimento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FiltroAtendimentoAdapter extends RecyclerView.Adapter<FiltroAtendimentoAdapter.FiltroAtendimentoViewHolder> {

    private FiltroAtendimentoItemClick listener;
    /**
     * Can be null, in which case no row starts checked, because no constant equals null.
     */
    private StatusAtendimento ultimoSelecionado;
    private List<StatusAtendimento> opcoes;

    public FiltroAtendimentoAdapter(StatusAtendimento ultimoSelecionado, FiltroAtendimentoItemClick listener) {
        this.listener = listener;
        this.ultimoSelecionado = ultimoSelecionado;

        opcoes = new ArrayList<>();
        opcoes.addAll(Arrays.asList(StatusAtendimento.values()));
    }

    @Override
    public FiltroAtendimentoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_atendimento, parent, false);
        return new FiltroAtendimentoViewHolder(listener, v);
    }

    @Override
    public void onBindViewHolder(final FiltroAtendimentoViewHolder holder, final int position) {
        // The index is read once from the holder and reused for the label, the checked state and
        // both click listeners.
        final int posicao = holder.getAdapterPosition();
        final StatusAtendimento opcao = opcoes.get(posicao);

        holder.setItemListener(posicao);

        holder.descricaoFiltro.setText(opcao.getIdString());
        // Reference comparison is enough because each enum constant is a single instance.
        holder.descricaoOpcaoFiltro.setChecked(ultimoSelecionado == opcao);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field must change before the redraw so that the rebind unchecks the old row
                // and checks this one; the callback runs only after the redraw has been requested.
                ultimoSelecionado = opcao;
                notifyDataSetChanged();

                listener.onItemClickListener(opcao);
            }
        });
    }

    @Override
    public int getItemCount() {
        return opcoes.size();
    }

    class FiltroAtendimentoViewHolder extends RecyclerView.ViewHolder {

        private FiltroAtendimentoItemClick listener;
        private TextView descricaoFiltro;
        private RadioButton descricaoOpcaoFiltro;
        private LinearLayout item;

        FiltroAtendimentoViewHolder(FiltroAtendimentoItemClick listener, View itemView) {
            super(itemView);

            this.listener = listener;
            this.descricaoFiltro = itemView.findViewById(R.id.filtro_atendimento_descricao);
            this.descricaoOpcaoFiltro = itemView.findViewById(R.id.filtro_atendimento_descricao_opcao);
            this.item = itemView.findViewById(R.id.filtro_atendimento_item);
        }

        /**
         * This root-view listener only reports the option at the stored position and leaves
         * ultimoSelecionado and the radio states unchanged.
         */
        private void setItemListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(opcoes.get(position));
                }
            });
        }
    }

    public interface FiltroAtendimentoItemClick {
        void onItemClickListener(StatusAtendimento opcao);
    }

}
