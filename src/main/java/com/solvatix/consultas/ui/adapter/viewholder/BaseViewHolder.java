/*
 * Base RecyclerView holder that binds items of type T and offers shortcuts to the item view's
 * context, strings, arrays and child views. When it has an adapter delegate, ultimoItem appends a
 * "veja mais" footer to the last item's own layout, and clicking it requests the next page from
 * the delegate. restaurarEstadoDaView removes that footer again.
 */
package com.solvatix.consultas.ui.adapter.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.solvatix.consultas.R;
import com.solvatix.consultas.ui.adapter.BaseAdapter;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Set only by the two-argument constructor, so holders built with the one-argument constructor
     * never show the footer.
     */
    private BaseAdapter.Delegate<T> delegate;
    private boolean carregamentoReverso;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, BaseAdapter.Delegate<T> delegate) {
        super(itemView);
        this.delegate = delegate;
        // A holder created with a delegate starts without a footer view.
        this.restaurarEstadoDaView();
    }

    public void setCarregamentoReverso(boolean carregamentoReverso) {
        this.carregamentoReverso = carregamentoReverso;
    }

    public abstract void bind(T object);

    /**
     * Removes the footer from the item view if one is present, so the next item bound does not
     * inherit it. This assumes itemView is a ViewGroup.
     */
    public void restaurarEstadoDaView() {
        if (itemView.findViewById(R.id.layoutContainerVejaMais) != null) {
            ((ViewGroup) itemView).removeView(itemView.findViewById(R.id.layoutContainerVejaMais));
        }
    }

    public String getString(int resourceId, Object... formatArgs) {
        return itemView.getContext().getString(resourceId, formatArgs);
    }

    public String getString(int resourceId) {
        return itemView.getContext().getString(resourceId);
    }

    protected <V extends View> V findViewById(int idResource) {
        return itemView.findViewById(idResource);
    }

    protected String[] getArray(int resource) {
        return itemView.getContext().getResources().getStringArray(resource);
    }

    protected Context getContext() {
        return this.itemView.getContext();
    }

    public void ultimoItem() {
        if (this.delegate != null && this.delegate.existeProximaPagina()) {
            ViewGroup container = (ViewGroup) this.itemView;
            // Inflates with the container as parent but does not attach yet (false), because the
            // view is added below at a position chosen by the loading direction.
            View vejaMaisView = LayoutInflater.from(this.itemView.getContext()).inflate(R.layout.layout_gc_veja_mais, container, false);
            Button button = vejaMaisView.findViewById(R.id.atendimento_veja_mais_button);
            ProgressBar progressBar = vejaMaisView.findViewById(R.id.atendimento_veja_mais_pregress);
            // Asks the delegate for the next page, then swaps the button for the progress bar so
            // the footer shows loading until it is removed.
            button.setOnClickListener(v -> {
                this.delegate.proximaPagina();

                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            });
            vejaMaisView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // With reverse loading, the first adapter position is where older content goes, so the
            // footer is placed at index 0, above the item's content.
            if (carregamentoReverso && getAdapterPosition() == 0) {
                container.addView(vejaMaisView, 0);
            } else {
                container.addView(vejaMaisView);
            }
        }
    }

}
