/*
 * Shows a checkable list of Papel items without filtering. onBindViewHolder sets each checkbox
 * from listaPapeisSelecionados. Each holder's checkbox listener adds or removes the Papel at its
 * current position and calls PapelInterface.selecionarPapel. The getItem, getCount, getItemId and
 * setItemList methods give list-adapter style access to the same listaPapeis.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.PapelInterface;
import br.com.galvodor.models.Papel;

import java.util.ArrayList;
import java.util.List;

public class PapelAdapter extends RecyclerView.Adapter<PapelAdapter.PapelViewHolder> {

    private PapelInterface listener;
    private List<Papel> listaPapeis;
    /**
     * Starts empty. setListaPapeisSelecionados stores the caller's list reference, so checkbox
     * changes are written into that list.
     */
    private List<Papel> listaPapeisSelecionados = new ArrayList<>();
    private Context context;

    public PapelAdapter(PapelInterface listener, List<Papel> listaPapeis, Context context) {
        this.listener = listener;
        this.listaPapeis = listaPapeis;
        this.context = context;
    }

    @Override
    public PapelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_papel, parent, false);

        return new PapelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PapelViewHolder holder, int position) {
        Papel papel = this.listaPapeis.get(position);
        holder.nome.setText(papel.getNome());
        // setChecked here triggers checkPapel. Because the selection already matches, nothing is
        // added or removed, but selecionarPapel is still called.
        if(listaPapeisSelecionados != null)
            holder.check.setChecked(listaPapeisSelecionados.contains(papel));
    }

    @Override
    public int getItemCount() {
        return this.listaPapeis.size();
    }

    public void setListaPapeisSelecionados(List<Papel> listaPapeisSelecionados) {
        this.listaPapeisSelecionados = listaPapeisSelecionados;
    }

    class PapelViewHolder extends RecyclerView.ViewHolder {

        private TextView nome;
        private CheckBox check;

        PapelViewHolder(@NonNull View itemView) {
            super(itemView);
            nome = itemView.findViewById(R.id.adapter_papel_nome);
            check = itemView.findViewById(R.id.adapter_papel_check);
            check.setOnCheckedChangeListener(checkPapel);
        }

        private CompoundButton.OnCheckedChangeListener checkPapel = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = getAdapterPosition();
                Papel papel = listaPapeis.get(position);
                // The contains checks keep each Papel in the selection at most once. They also
                // make a setChecked call that already matches a no-op.
                if(listaPapeisSelecionados.contains(papel) && !isChecked){
                    listaPapeisSelecionados.remove(papel);
                }else if (isChecked && !listaPapeisSelecionados.contains(papel)){
                    listaPapeisSelecionados.add(papel);
                }
                listener.selecionarPapel();
            }
        };
    }

    /**
     * Retorna o id do objeto na posicao informada
     */
    public long getItemId(int position) {
        // Overrides RecyclerView.Adapter.getItemId and returns the Papel's id. getItemId, getCount
        // and getItem return 0, 0 and null respectively when listaPapeis is null.
        return this.listaPapeis != null ? this.listaPapeis.get(position).getIdPapel() : 0;
    }

    public List<Papel> getItemList() {
        return this.listaPapeis;
    }

    public void setItemList(List<Papel> itemList) {
        // Replaces the list reference without notifying the RecyclerView, so the caller must
        // trigger a notify for new rows to appear.
        this.listaPapeis = itemList;
    }

    /**
     * Retorna a quantidade de objetos da lista
     */
    public int getCount() {
        return this.listaPapeis != null ? this.listaPapeis.size() : 0;
    }

    /**
     * Retorna o objeto na posicao informada
     */
    public Papel getItem(int position) {
        return this.listaPapeis != null ? this.listaPapeis.get(position) : null;
    }
}
