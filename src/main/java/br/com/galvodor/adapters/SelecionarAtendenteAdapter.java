/*
 * Shows a list of Colaborador entries as rows with the name and its capitalized first letter, and
 * reports a tapped row's position through AtendenteItemClick. The adapter creates each view holder
 * with the shared listener, and each bind reattaches a click handler carrying the bound position,
 * so the host looks the item up in its own list by that index.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.Colaborador;

import java.util.List;

public class SelecionarAtendenteAdapter extends RecyclerView.Adapter<SelecionarAtendenteAdapter.AtendenteViewholder>{

    private AtendenteItemClick listener;
    /**
     * Held by reference, not copied, so the host's list is read on every bind and count.
     */
    private List<Colaborador> atendentes;

    public interface AtendenteItemClick {
        void onItemClickListener(int position);
    }

    public SelecionarAtendenteAdapter(AtendenteItemClick handler, List<Colaborador> atendentes){

        this.listener = handler;
        this.atendentes = atendentes;
    }

    @Override
    public AtendenteViewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selecionar_atendente, parent, false);
        return new AtendenteViewholder(listener, view);
    }

    @Override
    public void onBindViewHolder(AtendenteViewholder holder, int position) {

        Colaborador atendente = atendentes.get(position);
        holder.setItemListener(position);

        String nome = atendente.getNome();
        // The name must be non-empty, since charAt(0) throws on an empty string; for "maria" the
        // badge shows "M".
        String letraInicial = nome.charAt(0) + "";
        letraInicial = letraInicial.toUpperCase();

        holder.tvLetraInicial.setText(letraInicial);
        holder.tvNome.setText(nome);
    }

    @Override
    public int getItemCount() {
        return atendentes.size();
    }

    class AtendenteViewholder extends RecyclerView.ViewHolder {

        private TextView tvLetraInicial;
        private TextView tvNome;
        private AtendenteItemClick listener;

        AtendenteViewholder(AtendenteItemClick handler, View convertView) {

            super(convertView);
            this.listener = handler;
            this.tvLetraInicial = itemView.findViewById(R.id.layout_header_menu_text_view_letra_inicial);
            this.tvNome = itemView.findViewById(R.id.txtView_nome);
        }

        /**
         * Called on every bind so a recycled holder reports its new position rather than the one
         * from its previous row.
         */
        private void setItemListener(final int position) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClickListener(position);
                }
            });
        }
    }
}
