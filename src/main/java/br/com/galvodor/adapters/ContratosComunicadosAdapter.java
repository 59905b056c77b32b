/*
 * Lists Contrato items with a checkbox each and keeps the selection in listaContratosSelecionados,
 * matching by getIdContrato. A Filter narrows the shown list by substring match on getObjeto and
 * starts each run from listaOriginalContratos, which it captures on its first run. Checkbox
 * changes edit the selection and report through checkTodos whether every contract is selected,
 * filtered-out ones included, while recebeListaFiltro reports whether a filter result is empty.
 * updateData refills the lists and calls organize, which puts selected contracts ahead of
 * unselected ones. Both of these hold the adapter's monitor, and the filter takes its snapshot
 * under the same monitor.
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

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContratosComunicadosAdapter extends RecyclerView.Adapter<ContratosComunicadosAdapter.ContratosComunicadosViewHolder> {

    /**
     * The rows shown; the filter swaps in its result list, while updateData and organize change
     * this list in place, so it must be mutable.
     */
    private List<Contrato> listaContratos;
    /**
     * Null until the first filter run; from then on the full list each filter run starts from.
     */
    private List<Contrato> listaOriginalContratos;
    private Context context;
    private SelecaoContratoComunicados listener;
    /**
     * Replaced as a whole by setListaContratosSelecionados and by the checkbox listener, so
     * getContratosSelecionados returns whichever list object is current at call time.
     */
    private List<Contrato> listaContratosSelecionados = new ArrayList<>();

    public interface SelecaoContratoComunicados {
        void checkTodos(boolean todos);
        void recebeListaFiltro(boolean isListaVazia);
    }

    public ContratosComunicadosAdapter(SelecaoContratoComunicados listener, List<Contrato> listaContratos, Context context) {

        this.listener = listener;
        this.listaContratos = listaContratos;
        this.context = context;

    }

    @Override
    public ContratosComunicadosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_comunicados, parent, false);
        return new ContratosComunicadosViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ContratosComunicadosViewHolder holder, int position) {

        Contrato contrato = listaContratos.get(position);
        holder.nome.setText(contrato.getObjeto());

        // The final state is checked only if some selected id matches: each non-match sets false,
        // a match sets true and returns. E.g. selected ids [3, 7], row id 7: false after 3, then
        // true. A setChecked that changes the state also runs the holder's checkContrato listener.
        if (listaContratosSelecionados.size() != 0) {

            for (Contrato contratoSelecionado : listaContratosSelecionados) {

                if (contrato.getIdContrato() == contratoSelecionado.getIdContrato()) {

                    holder.check.setChecked(true);
                    return;
                }
                else {

                    holder.check.setChecked(false);
                }
            }
        }
        else {

            holder.check.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return this.listaContratos.size();
    }

    /**
     * Builds a new Filter on each call; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the main thread.
     */
    public Filter getFilter() {

        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults oReturn = new FilterResults();
                final ArrayList<Contrato> results = new ArrayList<>();

                // The first filter call keeps the current list object as the unfiltered source. An
                // empty or null constraint later publishes that same object again.
                // It is read from a copy taken under the lock that organize and updateData hold
                // while they refill the lists on the main thread.
                final List<Contrato> copiaOriginal;
                synchronized (ContratosComunicadosAdapter.this) {
                    if (listaOriginalContratos == null) {
                        listaOriginalContratos = listaContratos;
                    }
                    copiaOriginal = new ArrayList<>(listaOriginalContratos);
                }

                if (constraint == null || constraint.length() == 0) {
                    // After this, listaContratos and listaOriginalContratos are one object again,
                    // so updateData refills it only once.
                    oReturn.values = listaOriginalContratos;
                }
                else {
                    if (!copiaOriginal.isEmpty()) {
                        for (final Contrato contrato : copiaOriginal) {
                            // A case-sensitive substring test: constraint "Obra" matches "Obra
                            // Norte" but not "obra norte".
                            if (contrato.getObjeto().contains(constraint)) {
                                    results.add(contrato);
                            }
                        }
                    }
                    oReturn.values = results;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // The filtered branch stores an ArrayList; the empty-constraint branch stores the
                // original list object.
                listaContratos = (ArrayList<Contrato>) results.values;

                notifyDataSetChanged();
                // Runs after the notify, so the listener sees the new content.
                listener.recebeListaFiltro(listaContratos.isEmpty());
            }
        };
    }

    /**
     * Refills the shown list in place, then re-sorts and notifies through organize.
     */
    public synchronized void updateData(List<Contrato> list) {

        listaContratos.clear();
        listaContratos.addAll(list);

        // The original list is refilled only when it is a separate object: if it is the shown
        // list, it was just refilled, and if it is the argument, clearing it first would leave
        // nothing to copy.
        if (listaOriginalContratos != null && listaOriginalContratos != listaContratos && listaOriginalContratos != list) {
            listaOriginalContratos.clear();
            listaOriginalContratos.addAll(list);
        }

        organize();
    }

    public List<Contrato> getContratosSelecionados() {

        return listaContratosSelecionados;
    }

    /**
     * Rebinds every row without calling organize, so the row order stays as it was.
     */
    public void setListaContratosSelecionados(List<Contrato> listaContratosSelecionados) {

        this.listaContratosSelecionados = listaContratosSelecionados;
        notifyDataSetChanged();
    }

    class ContratosComunicadosViewHolder extends RecyclerView.ViewHolder {

        private TextView nome;
        private CheckBox check;

        ContratosComunicadosViewHolder(View itemView) {
            super(itemView);

            nome = itemView.findViewById(R.id.lista_empresas_comunicados_nome);
            check = itemView.findViewById(R.id.lista_empresas_comunicados_check);

            // Set once per holder; the contract is looked up only when the box changes, at the
            // holder's current position.
            check.setOnCheckedChangeListener(checkContrato);
        }

        private CompoundButton.OnCheckedChangeListener checkContrato = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Contrato contratoSelecionado = listaContratos.get(getAdapterPosition());
                // Collapses repeated ids first, so the add and remove below act on at most one
                // entry per id.
                listaContratosSelecionados = removerDuplicados(listaContratosSelecionados);

                if (isChecked) {

                    boolean containNewContratoCheckedInList = false;

                    for (Contrato contrato: listaContratosSelecionados) {

                        if (contrato.getIdContrato() == contratoSelecionado.getIdContrato()) {

                            containNewContratoCheckedInList = true;
                            break;
                        }
                    }

                    if (!containNewContratoCheckedInList)
                        listaContratosSelecionados.add(contratoSelecionado);
                }
                else {

                    // Iterates over a copy so removing from the selection does not disturb the
                    // loop.
                    for (Contrato contrato: new ArrayList<>(listaContratosSelecionados)) {

                        if (contrato.getIdContrato() == contratoSelecionado.getIdContrato()) {

                            listaContratosSelecionados.remove(contrato);

                            break;
                        }
                    }
                }

                listaContratosSelecionados = removerDuplicados(listaContratosSelecionados);

                // Every contract, also those the current filter hides, must be among the selected
                // ones, as the select-all box selects them all.
                List<Contrato> todos = listaOriginalContratos != null ? listaOriginalContratos : listaContratos;
                // Counts the contracts that have a selected id; selected ids absent from the list
                // add nothing. E.g. 5 contracts with 4 matched gives false, and an empty list
                // gives 0 == 0, true.
                int selecionados = 0;
                for (Contrato contrato : todos) {
                    for (Contrato selecionado : listaContratosSelecionados) {
                        if (selecionado.getIdContrato() == contrato.getIdContrato()) {
                            selecionados++;
                            break;
                        }
                    }
                }
                boolean allContratosChecked = selecionados == todos.size();
                listener.checkTodos(allContratosChecked);
            }
        };

    }

    /**
     * Keeps the first entry of each id in its original order and returns a new list; e.g. ids [1,
     * 2, 1] give [1, 2].
     */
    public List<Contrato> removerDuplicados(List<Contrato> list){
        boolean temNaLista = false;

        List<Contrato> contratos = new ArrayList<>();

        for( Contrato contrato : list ) {
            for( Contrato contratoIncluido: contratos ) {
                if( contratoIncluido.getIdContrato() == contrato.getIdContrato() ) {
                    temNaLista = true;
                    break;
                }
            }
            if( !temNaLista ) {
                contratos.add( contrato );
            }
            temNaLista = false;
        }
        return contratos;
    }

    /**
     * Splits the shown list into selected and unselected by id, sorts each part by Contrato's
     * natural order, and rewrites the list in place with the selected part first; e.g. ids [5, 2,
     * 9] with 9 selected become [9, 2, 5], given that the natural order follows the id.
     */
    public synchronized void organize() {

        List<Contrato> checked = new ArrayList<>();
        List<Contrato> unchecked = new ArrayList<>();

        for (Contrato contrato: listaContratos) {

            boolean foundIt = false;

            for (Contrato selected: listaContratosSelecionados) {

                if (selected.getIdContrato() == contrato.getIdContrato()) {

                    foundIt = true;
                    break;
                }
            }

            if (foundIt)
                checked.add(contrato);
            else
                unchecked.add(contrato);
        }

        listaContratos.clear();

        Collections.sort(checked);
        Collections.sort(unchecked);

        listaContratos.addAll(checked);
        listaContratos.addAll(unchecked);

        notifyDataSetChanged();
    }
}
