/*
 * Lists every StatusVotoParticipante value, in enum declaration order, as a radio row with one
 * checked. The checked row is tracked by position in ultimoSelecionado, which starts at 0, so the
 * first option shows checked before any tap, without the ItemClick listener being called. A tap on
 * the inner item stores its position, rebinds all rows and reports the matching option to
 * ItemClick.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.StatusVotoParticipante;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AtualizarVotacaoAdapter extends RecyclerView.Adapter<AtualizarVotacaoAdapter.AtualizarVotacaoViewHolder> {

    private Resources recursos;
    private ItemClick listener;
    /**
     * Index into opcoes of the checked row.
     */
    private int ultimoSelecionado;
    private List<StatusVotoParticipante> opcoes;

    public AtualizarVotacaoAdapter(Activity activity, ItemClick itemClick) {
        ultimoSelecionado = 0;
        recursos = activity.getResources();
        this.listener = itemClick;
        opcoes = new ArrayList<>();
        Collections.addAll(opcoes, StatusVotoParticipante.values());
    }

    /**
     * Receives the option the user tapped.
     */
    public interface ItemClick {
        void onItemClickListener(StatusVotoParticipante statusVoto);
    }

    @NonNull
    @Override
    public AtualizarVotacaoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_atualizar_votacao, parent, false);
        return new AtualizarVotacaoViewHolder(listener, view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AtualizarVotacaoViewHolder holder, final int position) {
        // Captured at bind time; the click listeners below use it to index opcoes.
        final int pos = holder.getAdapterPosition();

        holder.setItemListener(pos);
        holder.opcaoFiltro.setChecked(ultimoSelecionado == pos);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection is recorded before the rebind so that only this row comes back
                // checked, and the listener is told afterwards; for example, tapping position 2
                // while 0 is checked clears row 0 and checks row 2.
                ultimoSelecionado = pos;
                notifyDataSetChanged();
                listener.onItemClickListener(opcoes.get(pos));
            }
        });
    }

    @Override
    public int getItemCount() {
        return opcoes.size();
    }

    class AtualizarVotacaoViewHolder extends RecyclerView.ViewHolder {

        private RadioButton opcaoFiltro;
        private LinearLayout item;
        private ItemClick listener;

        AtualizarVotacaoViewHolder(ItemClick itemClick, @NonNull View itemView) {
            super(itemView);
            listener = itemClick;
            opcaoFiltro = itemView.findViewById(R.id.filtro_atualizar_status_descricao_opcao);
            item = itemView.findViewById(R.id.filtro_atendimento_item);
        }

        /**
         * The whole row view reports the option to the listener but does not change
         * ultimoSelecionado, so it does not move the check mark.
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
