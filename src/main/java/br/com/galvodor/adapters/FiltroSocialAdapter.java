/*
 * Shows SocialFiltro options as radio-style rows and keeps the picked index so the caller can read
 * it back; it has no click callback. Each label is a string resource looked up through the
 * option's getIdStringFiltro. A tap stores the tapped row's position and redraws every row.
 * getUltimoMarcado and getPosUltimoMarcado then return the current choice as an option or as an
 * index.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.enums.SocialFiltro;

public class FiltroSocialAdapter extends RecyclerView.Adapter<FiltroSocialAdapter.FiltroNewsViewHolder> {

    private SocialFiltro[] opcoes;
    /**
     * Index of the chosen option in opcoes; -1 means nothing has been chosen yet.
     */
    private int ultimoMarcado;

    Resources resources;

    public FiltroSocialAdapter(Activity context, SocialFiltro[] opcoes, int ultimoMarcado) {
        this.opcoes = opcoes;
        this.ultimoMarcado = ultimoMarcado;

        resources = context.getResources();
    }

    @Override
    public FiltroNewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_social, parent, false);
        return new FiltroNewsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final FiltroNewsViewHolder holder, final int position) {
        String filtro = resources.getString(opcoes[position].getIdStringFiltro());

        holder.nomeFiltro.setText(filtro);

        // With -1 setChecked is skipped, so a holder keeps whatever checked state its radio
        // already had.
        if(ultimoMarcado != -1) {
            holder.radioButton.setChecked(ultimoMarcado == position);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time instead of being captured at bind time, so it
                // matches the row's current place in the adapter.
                ultimoMarcado = holder.getAdapterPosition();

                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return opcoes.length;
    }

    /**
     * Requires a choice to exist, because with -1 the array access throws
     * ArrayIndexOutOfBoundsException.
     */
    public SocialFiltro getUltimoMarcado() {
        return opcoes[ultimoMarcado];
    }

    public int getPosUltimoMarcado() {
        return ultimoMarcado;
    }

    class FiltroNewsViewHolder extends RecyclerView.ViewHolder {

        TextView nomeFiltro;
        RadioButton radioButton;
        protected LinearLayout item;

        FiltroNewsViewHolder(View itemView) {
            super(itemView);

            item = itemView.findViewById(R.id.filtro_news_item);
            nomeFiltro = itemView.findViewById(R.id.filtro_news_nome);
            radioButton = itemView.findViewById(R.id.filtro_news_radio);
        }
    }

}
