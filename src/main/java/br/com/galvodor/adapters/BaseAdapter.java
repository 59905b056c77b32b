/*
 * Generic RecyclerView adapter base that holds the row list and drives a fixed bind sequence for
 * BaseViewHolder subclasses. Each bind resets the holder's view state, passes the reverse-loading
 * flag, binds the item, runs the holderAcoes hook and signals the end of the list through
 * ultimoItem on both the holder and the adapter. The mutators change items and then refresh the
 * view, mostly with a full notifyDataSetChanged.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    protected List<T> items;
    /**
     * Set only by the public constructor; the other constructors leave it false.
     */
    private boolean carregamentoReverso;

    public interface Delegate<T> {
        void post(T item);

        boolean ultimoElemento();

        void proximaPagina();
    }

    public BaseAdapter(boolean carregamentoReverso) {
        this.carregamentoReverso = carregamentoReverso;
        items = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, so later mutations here alter that list; null becomes
     * an empty list.
     */
    BaseAdapter(List<T> itens) {
        items = itens;
        if (items == null) items = new ArrayList<>();
    }

    BaseAdapter() {
        items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        holder.restaurarEstadoDaView();
        holder.setCarregamentoReverso(carregamentoReverso);
        holder.bind(items.get(position));
        holderAcoes(holder, items.get(position));
        // The end is index 0 when loading in reverse and the last index otherwise; with 5 items,
        // reverse fires at position 0 and normal at position 4.
        if (carregamentoReverso && position == 0) {
            holder.ultimoItem();
            ultimoItem();
        } else if (position == getItemCount() -1 && !carregamentoReverso) {
            holder.ultimoItem();
            ultimoItem();
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
        atualizarLista();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        atualizarLista();
    }

    /**
     * Prepends by appending the current items to the argument and then copying the result. For
     * example, current [c, d] and argument [a, b] give [a, b, c, d], and the argument list itself
     * also becomes that. Null or empty input returns without a refresh.
     */
    public void addItemsInicio(List<T> items) {
        if(items == null || items.isEmpty()) return;

        items.addAll(this.items);
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        items.add(item);
        atualizarLista();
    }

    public void atualizarLista(){
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        items.add(index, item);
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    /**
     * Rebinds only the changed row, unlike the other mutators.
     */
    public void setItem(int index, T item) {
        items.set(index, item);
        notifyItemChanged(index);
    }

    public void removerItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void removerItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    View getViewLayout(ViewGroup parent, @LayoutRes int layout) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layout, parent, false);
    }

    /**
     * Hook for subclasses, run after bind for every row; empty by default.
     */
    protected void holderAcoes(BaseViewHolder<T> holder, T data) {

    }


    public void ultimoItem() {

    }

    @Override
    public int getItemCount() {
        // Replaces a null list, which setItems(null) can leave behind, so the count is 0 instead
        // of failing.
        if(items == null) items = new ArrayList<>();
        return items.size();
    }
}
