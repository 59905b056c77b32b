/*
 * Shows a checkable list of Papel items with a name filter and a selection that persists while the
 * filter changes. onBindViewHolder sets each checkbox from listaPapeisSelecionados. Each holder's
 * checkbox listener adds or removes the bound Papel in that same list and then calls the
 * SelecaoPapelComunicados listener. getFilter saves the first list it sees as listaOriginalPapeis
 * and swaps listaPapeis for filtered lists. updateData switches back to that original list before
 * replacing its contents. organize reorders the list in place so that selected items come first
 * and each group is sorted.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.Papel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PapeisComunicadosAdapter extends RecyclerView.Adapter<PapeisComunicadosAdapter.PapeisComunicadosViewHolder> {

    private SelecaoPapelComunicados listener;
    private List<Papel> listaPapeis;
    /**
     * Null until the first filtering run. After that it holds the unfiltered list, so every search
     * covers the full set and updateData can restore it.
     */
    private List<Papel> listaOriginalPapeis;
    /**
     * Starts empty. setListaPapeisSelecionados stores the caller's list reference, so checkbox
     * changes write directly into the caller's list.
     */
    private List<Papel> listaPapeisSelecionados = new ArrayList<>();
    private Context context;

    public PapeisComunicadosAdapter(SelecaoPapelComunicados listener, List<Papel> listaPapeis, Context context) {
        this.listener = listener;
        this.listaPapeis = listaPapeis;
        this.context = context;
    }

    @Override
    public PapeisComunicadosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_filtro_comunicados, parent, false);

        return new PapeisComunicadosAdapter.PapeisComunicadosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PapeisComunicadosViewHolder holder, int position) {
        Papel papel = this.listaPapeis.get(position);
        holder.nome.setText(papel.getNome());
        // Changing the checked state here fires checkPapel. It then finds the selection already
        // matching, so nothing is added or removed, but selecionarPapel is still called.
        if(listaPapeisSelecionados != null)
            holder.check.setChecked(listaPapeisSelecionados.contains(papel));
    }

    @Override
    public int getItemCount() {
        return this.listaPapeis.size();
    }

    public Filter getFilter() {

        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Papel> listaPesquisa = new ArrayList<>();
                synchronized (PapeisComunicadosAdapter.this) {
                    // The first filter run captures the current listaPapeis as the full set. The
                    // block locks the adapter because Filter runs performFiltering on a worker
                    // thread while updateData and organize are synchronized on the same object.
                    if (listaOriginalPapeis == null)
                        listaOriginalPapeis = listaPapeis;

                    if (constraint == null || constraint.length() == 0) {
                        // An empty or null constraint returns the original list object itself, not
                        // a copy. After publishResults, listaPapeis and listaOriginalPapeis are
                        // the same object again.
                        results.values = listaOriginalPapeis;
                    } else {

                        if (listaOriginalPapeis != null && !listaOriginalPapeis.isEmpty()) {
                            for (Papel papel : listaOriginalPapeis) {
                                // Case-insensitive substring match. For example, the constraint
                                // "ADM" keeps a Papel named "Administrador".
                                if (papel.getNome().toLowerCase().contains(constraint.toString().toLowerCase()))
                                    listaPesquisa.add(papel);
                            }
                        }
                        results.values = listaPesquisa;
                    }
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread and makes the filtered list the one the adapter
                // displays. The listener receives true when no Papel matched.
                listaPapeis = (ArrayList<Papel>) results.values;
                notifyDataSetChanged();
                listener.recebeListaFiltro(listaPapeis.isEmpty());
            }
        };
    }


    public synchronized void updateData(List<Papel> papels){
        // If a filter has run, first switch back to the full list. Otherwise the clear and addAll
        // would rewrite only the filtered list. The list given to the constructor is modified in
        // place.
        if (listaOriginalPapeis != null)
            this.listaPapeis = listaOriginalPapeis;
        this.listaPapeis.clear();
        this.listaPapeis.addAll(papels);
        organize();
    }

    public void setListaPapeisSelecionados(List<Papel> listaPapeisSelecionados) {
        this.listaPapeisSelecionados = listaPapeisSelecionados;
    }

    /* Retorna a lista sem os papeis que repetem o mesmo nome */
    public List<Papel> removerDuplicados(List<Papel> lista){

        // Keeps the first occurrence and drops any later Papel whose name, or equals(), matches
        // one already kept. For example, [A(id 1), B, A(id 2)] becomes [A(id 1), B]. The input
        // list is left unchanged.
        List<Papel> listaPapeis = new ArrayList<>();

        for(Papel papel: lista){

            boolean adicionar = true;
            for(Papel papelComparado: listaPapeis){

                if(papelComparado.getNome().equals(papel.getNome()) || papelComparado.equals(papel)){
                    adicionar = false;
                    break;
                }

            }
            if(adicionar)
                listaPapeis.add(papel);

        }
        return listaPapeis;
    }

    public List<Papel> getPapeisSelecionados() {
        return listaPapeisSelecionados;
    }

    /**
     * Inner class, so the listener always reads the adapter's current listaPapeis and
     * listaPapeisSelecionados.
     */
    class PapeisComunicadosViewHolder extends RecyclerView.ViewHolder {

        private TextView nome;
        private CheckBox check;

        PapeisComunicadosViewHolder(@NonNull View itemView) {
            super(itemView);
            nome = itemView.findViewById(R.id.lista_empresas_comunicados_nome);
            check = itemView.findViewById(R.id.lista_empresas_comunicados_check);
            check.setOnCheckedChangeListener(checkPapel);
        }

        private CompoundButton.OnCheckedChangeListener checkPapel = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read at click time, so the Papel comes from whichever list
                // listaPapeis points to at that moment, filtered or not.
                int position = getAdapterPosition();
                Papel papel = listaPapeis.get(position);
                // The contains checks prevent duplicates. A setChecked call that already matches
                // the selection changes nothing.
                if(listaPapeisSelecionados.contains(papel) && !isChecked){
                    listaPapeisSelecionados.remove(papel);
                } else if (isChecked && !listaPapeisSelecionados.contains(papel)){
                    listaPapeisSelecionados.add(papel);
                }
                listener.selecionarPapel();
                System.out.println(listaPapeisSelecionados);
            }
        };
    }

    /**
     * Selected items are placed first, then unselected ones, each group in Papel's natural
     * ordering, which Collections.sort requires. For example, with selection {C}, [B, C, A]
     * becomes [C, A, B]. When listaPapeis is a filtered list, only the filtered items are
     * reordered.
     */
    public synchronized void organize() {

        List<Papel> papeisSelecionados = new ArrayList<>();
        List<Papel> papeisNaoSelecionados = new ArrayList<>();

        for (Papel papel : this.listaPapeis) {
            if (this.listaPapeisSelecionados.contains(papel))
                papeisSelecionados.add(papel);
            else
                papeisNaoSelecionados.add(papel);
        }

        this.listaPapeis.clear();
        Collections.sort(papeisSelecionados);
        Collections.sort(papeisNaoSelecionados);
        this.listaPapeis.addAll(papeisSelecionados);
        this.listaPapeis.addAll(papeisNaoSelecionados);

        this.notifyDataSetChanged();
    }

    /**
     * selecionarPapel is called after every checkbox change, including changes made during
     * binding. recebeListaFiltro is called after every published filter, with true when the result
     * is empty.
     */
    public interface SelecaoPapelComunicados{
        void selecionarPapel();

        void recebeListaFiltro(boolean isEmpty);
    }
}
