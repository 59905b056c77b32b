/*
 * Displays calendar events in a RecyclerView, one card per ItemListaEvento showing only its title.
 * A tap on a row sends that row's item to the OnItemClickListener given at construction. The
 * adapter keeps a reference to the list passed in, so changes made to that list later appear only
 * after the caller notifies the adapter.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.ItemListaEvento;

import java.util.List;

public class CalendarioAdapter extends RecyclerView.Adapter<CalendarioAdapter.CalendarioViewholder> {

    /**
     * Callback that receives the item of the tapped row.
     */
    public interface OnItemClickListener {
        void onClickListener(ItemListaEvento agenda);
    }

    private OnItemClickListener listener;

    /**
     * Read by position in onBindViewHolder and by size in getItemCount, so both must see the same
     * list.
     */
    private List<ItemListaEvento> listaEventos;

    public CalendarioAdapter(OnItemClickListener listener, List<ItemListaEvento> listaItemAgenda) {
        this.listener = listener;
        this.listaEventos = listaItemAgenda;
    }

    @NonNull
    @Override
    public CalendarioViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewCalendario = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_calendario, parent, false);
        return new CalendarioViewholder(viewCalendario);
    }

    @Override
    public void onBindViewHolder(@NonNull CalendarioViewholder holder, int position) {
        ItemListaEvento itemAgenda = listaEventos.get(position);
        // The click listener is set again on every bind because a holder is recycled for other
        // positions; without this a tap would report the item the holder showed first.
        holder.setListener(itemAgenda);
        holder.txtViewTitulo.setText(itemAgenda.getTitulo());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called and get(position)
        // cannot fail.
        return listaEventos.size();
    }

    class CalendarioViewholder extends RecyclerView.ViewHolder {

        CardView cvContainer;
        TextView txtViewTitulo;

        CalendarioViewholder(@NonNull View itemView) {
            super(itemView);
            cvContainer = itemView.findViewById(R.id.calendario_cv_container);
            txtViewTitulo = itemView.findViewById(R.id.calendario_txtView_evento);
        }

        void setListener(ItemListaEvento itemAgenda) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickListener(itemAgenda);
                }
            });
        }

    }

}
