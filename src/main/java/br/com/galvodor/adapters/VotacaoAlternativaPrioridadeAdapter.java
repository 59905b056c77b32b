/*
 * Lists the alternatives of a ranking question and lets the user reorder them by dragging a
 * handle, keeping the ArrayList passed to the constructor in step with the screen. A touch on a
 * row's handle asks dragListener to start the drag; the touch helper then calls onItemMove for
 * each step, which swaps entries in that same list. onItemSelected and onItemClear shade the row
 * being dragged. getAlternativas returns that list, so a caller reads the order the user chose.
 * When isPublicado is true no handle responds, so the order stays fixed.
 */
package br.com.galvodor.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.ItemTouchHelperInterface;
import br.com.galvodor.interfaces.ItemTouchHelperViewHolder;
import br.com.galvodor.interfaces.OnStartDragListener;
import br.com.galvodor.models.Alternativa;

import java.util.ArrayList;
import java.util.Collections;

public class VotacaoAlternativaPrioridadeAdapter extends RecyclerView.Adapter<VotacaoAlternativaPrioridadeAdapter.AlternativaViewholder>
        implements ItemTouchHelperInterface {
    private ArrayList<Alternativa> alternativas;
    private boolean isPublicado;
    private OnStartDragListener dragListener;

    public VotacaoAlternativaPrioridadeAdapter(boolean isPublicado, OnStartDragListener dragListener, ArrayList<Alternativa> alternativas) {
        this.isPublicado = isPublicado;
        this.alternativas = alternativas;
        this.dragListener = dragListener;
    }

    @Override
    public AlternativaViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_votacao_alternativa_prioridade, parent, false);
        return new AlternativaViewholder(v);
    }

    @Override
    public void onBindViewHolder(final AlternativaViewholder holder, int position) {
        final Alternativa item = alternativas.get(position);
        // Shows the zero-based position, so the first row reads 0; after a move, the payload
        // rebind in onItemMove refreshes this number.
        String posicao = "" + position;
        holder.txtViewPosicao.setText(posicao);
        holder.txtViewDesc.setText(item.getTexto());
        if (!isPublicado) {
            // Added only for unpublished polls. Returning false leaves the touch unconsumed, so
            // other handlers still receive it.
            holder.imViewDragAndDrop.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (MotionEventCompat.getActionMasked(motionEvent) == MotionEvent.ACTION_DOWN) {
                        dragListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return alternativas.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The two entries trade places in the shared list, e.g. a move from 2 to 1 exchanges
        // entries 1 and 2, so the data matches the rows on screen.
        Collections.swap(alternativas, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Rebinds both rows so their position numbers follow the new order. The payload keeps the
        // same holders, so a drag in progress goes on.
        notifyItemChanged(fromPosition, "posicao");
        notifyItemChanged(toPosition, "posicao");
        // True tells the caller the move was applied.
        return true;
    }

    public ArrayList<Alternativa> getAlternativas() {
        return alternativas;
    }

    /**
     * Row holder; onItemSelected turns the row grey while it is held and onItemClear clears the
     * colour afterwards.
     */
    class AlternativaViewholder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView txtViewPosicao;
        TextView txtViewDesc;
        ImageView imViewDragAndDrop;

        AlternativaViewholder(View itemView) {
            super(itemView);
            txtViewPosicao = itemView.findViewById(R.id.votacao_txtView_posicao);
            txtViewDesc = itemView.findViewById(R.id.votacao_txtView_alternativa_desc);
            imViewDragAndDrop = itemView.findViewById(R.id.votacao_imgView_drag);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
