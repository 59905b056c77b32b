/*
 * Lists caller-supplied strings as radio-style rows and reports the tapped index to a callback.
 * The selection is kept as an index into opcoes and compared with each row's position when it
 * binds. Tapping the inner item layout stores the new index, redraws all rows and then calls the
 * listener with that index. The holder's root view gets its own listener, which reports the
 * position without moving the selection.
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

public class FiltroReservasAdapter extends RecyclerView.Adapter<FiltroReservasAdapter.FiltroReservasViewHolder> {

    private FiltroReservasItemClick listener;
    /**
     * Index into opcoes; any value outside 0 to length-1, such as -1, leaves every row unchecked.
     */
    private int ultimoSelecionado;
    private String[] opcoes;

    public FiltroReservasAdapter(String[] opcoes, FiltroReservasItemClick listener, int ultimoSelecionado) {
        this.listener = listener;
        this.opcoes = opcoes;
        this.ultimoSelecionado = ultimoSelecionado;
    }

    @Override
    public FiltroReservasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_reservas, parent, false);
        return new FiltroReservasViewHolder(listener, v);
    }

    @Override
    public void onBindViewHolder(final FiltroReservasViewHolder holder, final int position) {
        final int posicao = holder.getAdapterPosition();
        String opcao = opcoes[posicao];

        holder.setItemListener(posicao);

        holder.descricaoFiltro.setText(opcao);
        // For example, with ultimoSelecionado 2 only the third row's radio is checked and the
        // others are cleared.
        holder.descricaoOpcaoFiltro.setChecked(ultimoSelecionado == posicao);

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing the index before notifyDataSetChanged makes every rebind use the new
                // value, so exactly one radio ends up checked.
                ultimoSelecionado = posicao;
                notifyDataSetChanged();

                listener.onItemClickListener(posicao);
            }
        });
    }

    @Override
    public int getItemCount() {
        return opcoes.length;
    }

    class FiltroReservasViewHolder extends RecyclerView.ViewHolder {

        private FiltroReservasItemClick listener;
        private TextView descricaoFiltro;
        private RadioButton descricaoOpcaoFiltro;
        private LinearLayout item;

        FiltroReservasViewHolder(FiltroReservasItemClick listener, View itemView) {
            super(itemView);

            this.listener = listener;
            this.descricaoFiltro = itemView.findViewById(R.id.filtro_reservas_descricao);
            this.descricaoOpcaoFiltro = itemView.findViewById(R.id.filtro_reservas_descricao_opcao);
            this.item = itemView.findViewById(R.id.filtro_reservas_item);
        }

        /**
         * Reports only the position captured at bind time; it does not update ultimoSelecionado.
         */
        private void setItemListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position);
                }
            });
        }
    }

    public interface FiltroReservasItemClick {
        void onItemClickListener(int posicao);
    }

}
