/*
 * Base RecyclerView adapter that keeps a list of items, binds each position to a BaseViewHolder
 * and then lets subclasses act on that holder through holderAcoes. It marks the end of the list by
 * calling ultimoItem on both the holder and the adapter. In reverse mode that end is position 0;
 * otherwise it is the last position. Mutators change the list and then refresh the view.
 * Subclasses only supply onCreateViewHolder and inflate their rows with getViewLayout.
 */
package com.solvatix.consultas.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvatix.consultas.ui.adapter.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> items;

    private boolean carregamentoReverso;

    protected BaseAdapter(boolean carregamentoReverso) {
        this.carregamentoReverso = carregamentoReverso;
        items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, not a copy, so later additions here also change the caller's
     * list; null becomes an empty list.
     */
    public BaseAdapter(List<T> items) {
        this.items = items;
        if (items == null) this.items = new ArrayList<>();
    }

    protected BaseAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.restaurarEstadoDaView();
        holder.setCarregamentoReverso(carregamentoReverso);
        holder.bind(items.get(position));
        holderAcoes(holder, items.get(position));

        // With 10 items, reverse mode fires at position 0 and normal mode at position 9, each time
        // that position is bound.
        if (carregamentoReverso && position == 0) {
            holder.ultimoItem();
            ultimoItem();
        } else if (position == getItemCount() - 1 && !carregamentoReverso) {
            holder.ultimoItem();
            ultimoItem();
        }
    }

    protected void holderAcoes(BaseViewHolder<T> holder, T data) {

    }

    public void ultimoItem() {

    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        atualizarLista();
    }

    /**
     * Puts the new items first: with current [C, D] and argument [A, B], the argument becomes [A,
     * B, C, D] and a copy of it replaces the list. Null or empty input is ignored.
     */
    public void addItemsInicio(List<T> items) {
        if (items == null || items.isEmpty()) return;

        items.addAll(this.items);

        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        atualizarLista();
    }

    public void atualizarLista() {
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
        atualizarLista();
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    public void setItem(int index, T item) {
        items.set(index, item);
        notifyItemChanged(index);
    }

    public void removerItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    public void removerItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public View getViewLayout(ViewGroup parent, int layoutID) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(layoutID, parent, false);
    }

    @Override
    public int getItemCount() {
        if (items == null) items = new ArrayList<>();
        return items.size();
    }

    public interface Delegate<T> {
        void post(T data);

        boolean existeProximaPagina();

        void proximaPagina();
    }
}
