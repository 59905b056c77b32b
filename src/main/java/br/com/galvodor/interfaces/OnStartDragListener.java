package br.com.galvodor.interfaces;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface de listener para o inicio do arrastamento do menu
 */

public interface OnStartDragListener {
    /**
     * Chamado quando um ViewHolder é criado para iniciar a tag de arrastar
     *
     * @param viewHolder O ViewHolder sendo iniciado para drag
     */

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
