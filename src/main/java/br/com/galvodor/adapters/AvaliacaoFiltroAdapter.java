/*
 * Shows every StatusAvaliacao as a checkbox row for a multi-choice filter. The adapter does not
 * own the selection: it keeps the list passed in and, on each bind, checks a row only if that list
 * contains its status. A tap requests a full rebind and hands the status to
 * FiltroAvaliacaoItemClick, so check marks change only when the caller's list changes.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusAvaliacao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AvaliacaoFiltroAdapter extends RecyclerView.Adapter<AvaliacaoFiltroAdapter.AvaliacaoFiltroViewHolder> {

    private FiltroAvaliacaoItemClick listener;
    /**
     * The same list object the caller passed in, kept by reference; this adapter only reads it.
     */
    private ArrayList<StatusAvaliacao> ultimasAvaliacoesSelecionadas;
    private List<StatusAvaliacao> opcoes;

    public AvaliacaoFiltroAdapter(ArrayList<StatusAvaliacao> statusAvaliacoes, FiltroAvaliacaoItemClick filtroAvaliacaoItemClick) {
        this.listener = filtroAvaliacaoItemClick;
        ultimasAvaliacoesSelecionadas = statusAvaliacoes;
        opcoes = new ArrayList<>();
        opcoes.addAll(Arrays.asList(StatusAvaliacao.values()));
    }

    public interface FiltroAvaliacaoItemClick {
        void onItemClickListener(StatusAvaliacao statusAvilacao);
    }

    @NonNull
    @Override
    public AvaliacaoFiltroViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_avaliacao, parent, false);
        return new AvaliacaoFiltroViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AvaliacaoFiltroViewHolder holder, final int position) {
        // Used both to pick the option and for the whole-row listener.
        final int adapterPosition = holder.getAdapterPosition();
        final StatusAvaliacao opcao = opcoes.get(adapterPosition);

        holder.setItemListener(adapterPosition);

        holder.descricaoFiltro.setText(opcao.getIdString());

        // An empty selection leaves every box unchecked; otherwise a row is checked when its
        // status is in the caller's list.
        if (!ultimasAvaliacoesSelecionadas.isEmpty() && ultimasAvaliacoesSelecionadas.contains(opcao)) {
            holder.descricaoOpcaoFiltro.setChecked(true);
        } else {
            holder.descricaoOpcaoFiltro.setChecked(false);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyDataSetChanged only schedules a rebind on a later layout pass, so that
                // rebind still sees whatever the listener does to the shared selection list during
                // this call.
                notifyDataSetChanged();
                listener.onItemClickListener(opcao);
            }
        });
    }

    @Override
    public int getItemCount() {
        return opcoes.size();
    }

    class AvaliacaoFiltroViewHolder extends RecyclerView.ViewHolder {

        private TextView descricaoFiltro;
        private CheckBox descricaoOpcaoFiltro;
        private LinearLayout item;
        private FiltroAvaliacaoItemClick listener;

        AvaliacaoFiltroViewHolder(FiltroAvaliacaoItemClick avaliacaoItemClick, @NonNull View itemView) {
            super(itemView);
            listener = avaliacaoItemClick;
            descricaoFiltro = itemView.findViewById(R.id.filtro_avaliacao_descricao);
            descricaoOpcaoFiltro = itemView.findViewById(R.id.filtro_avaliacao_descricao_opcao);
            item = itemView.findViewById(R.id.filtro_avalizacao_item);
        }

        /**
         * Gives the outer row view its own click path, which reports the option without requesting
         * a rebind.
         */
        private void setItemListener(final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(opcoes.get(position));
                }
            });
        }
    }
}
