/*
 * Shows Marca names in a RecyclerView and reports a tapped brand to the listener given at
 * construction. The list passed in is kept by reference, setMarcas swaps it, and onItemSelected
 * simply forwards to the same listener.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.MarcasInterface;
import br.com.galvodor.models.Marca;
import br.com.galvodor.viewholders.MarcasViewHolder;

import java.util.ArrayList;

public class MarcasAdapter extends RecyclerView.Adapter implements MarcasInterface {

    private MarcasInterface listener;
    private ArrayList<Marca> marcas;

    /**
     * items is stored by reference and must be non-null, since getItemCount calls size() on it.
     */
    public MarcasAdapter(MarcasInterface listener, ArrayList<Marca> items) {
        this.listener = listener;
        this.marcas = new ArrayList<>();
        this.marcas = items;
    }

    @Override
    public MarcasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_marcas, parent, false);
        return new MarcasViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final MarcasViewHolder marcaHolder = (MarcasViewHolder) holder;

        String nomeMarca = marcas.get(position).getNome();
        marcaHolder.nomeMarca.setText(nomeMarca);

        // The position is read with getAdapterPosition at tap time rather than captured at bind
        // time, so the brand matches the row's current place after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemSelected(marcas.get(marcaHolder.getAdapterPosition()));
            }
        });

    }

    /**
     * Only swaps the reference; refreshing the list is left to the caller.
     */
    public void setMarcas(ArrayList<Marca> items) {
        marcas = items;
    }

    @Override
    public int getItemCount() {
        return marcas.size();
    }

    @Override
    public void onItemSelected(Marca marca) {
        listener.onItemSelected(marca);
    }
}
