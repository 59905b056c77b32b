/*
 * Base for RecyclerView holders that bind one item of type T through the abstract bind and can add
 * a "see more" footer to their own row. The two-argument constructor keeps the paging delegate and
 * strips any footer already in the view. Later, ultimoItem asks that delegate whether this row is
 * the last element and, if so, inflates the footer, whose button requests the next page. The
 * helper getters read strings, arrays, views and the Context from itemView.
 */
package br.com.galvodor.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.adapters.BaseAdapter;

/**
 * Essa classe tem como finalidade concentrar funcionalidades comuns de uma ViewHolder.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Read only by ultimoItem and false by default; when true and this holder is at adapter
     * position 0, the footer goes at the top of the row instead of the bottom.
     */
    private boolean carregamentoReverso;
    /**
     * Stays null when the one-argument constructor is used, and then ultimoItem does nothing.
     */
    private BaseAdapter.Delegate<T> delegate;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(View itemView, BaseAdapter.Delegate<T> delegate) {
        super(itemView);
        this.delegate = delegate;
        restaurarEstadoDaView();
    }

    public void setCarregamentoReverso(boolean carregamentoReverso) {
        this.carregamentoReverso = carregamentoReverso;
    }

    /**
     * removeView only detaches a direct child, which is where ultimoItem puts the footer;
     * findViewById returns the first match, so one call removes one footer.
     */
    public void restaurarEstadoDaView(){
        if(itemView.findViewById(R.id.layoutContainerVejaMais) != null){
            ((ViewGroup) itemView).removeView(itemView.findViewById(R.id.layoutContainerVejaMais));
        }
    }

    public abstract void bind(T item);

    public String getString(int stringId, Object... param) {
        return itemView.getContext().getString(stringId, param);
    }

    public String getString(int stringId) {
        return itemView.getContext().getString(stringId);
    }

    protected <T extends View> T findViewById(int viewID) {
        return itemView.findViewById(viewID);
    }

    protected String[] getArray(int arrayID) {
        return itemView.getContext().getResources().getStringArray(arrayID);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /**
     * Each call that passes the check adds one more footer, so a reused row keeps only one if
     * restaurarEstadoDaView runs before this again.
     */
    public void ultimoItem(){
        if(delegate != null && delegate.ultimoElemento()){
            ViewGroup rootView = ((ViewGroup)itemView);
            View vejaMaisLayout = LayoutInflater.from(itemView.getContext()).inflate(R.layout.veja_mais_layout, rootView, false);
            Button botaoMaisVista = vejaMaisLayout.findViewById(R.id.vejaMaisButton);
            ProgressBar botaoMaisCarregando = vejaMaisLayout.findViewById(R.id.vejaMaisProgressBar);
            // A click asks the delegate for the next page and swaps the button for the progress
            // bar; nothing here swaps them back, and the whole footer is dropped by
            // restaurarEstadoDaView.
            botaoMaisVista.setOnClickListener(view -> {
                delegate.proximaPagina();
                botaoMaisVista.setVisibility(View.GONE);
                botaoMaisCarregando.setVisibility(View.VISIBLE);
            });
            vejaMaisLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // getAdapterPosition returns -1 (NO_POSITION) when the holder is not bound, which
            // falls to the else branch and appends.
            if(carregamentoReverso && getAdapterPosition() == 0){
                rootView.addView(vejaMaisLayout, 0);
            }else{
                rootView.addView(vejaMaisLayout);
            }
        }
    }
}
