/*
 * Lists blocos with checkboxes, keeps the checked ones in a separate list matched by guid, and can
 * narrow the rows by a name search. listaBlocos is what is shown, listaOriginalBlocos holds the
 * unfiltered list once the first filter runs, and listaBlocosSelecionados holds the checked
 * blocos. organize reorders the shown list with checked blocos first. Each checkbox change reports
 * to SelecaoBlocoComunicados whether every bloco is checked, and each filter result reports
 * whether nothing matched.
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
import br.com.galvodor.models.Bloco;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BlocosComunicadosAdapter extends RecyclerView.Adapter<BlocosComunicadosAdapter.BlocosComunicadosViewHolder> {

    /**
     * listaBlocos starts as the caller's list, and organize and updateData edit it in place.
     */
    private List<Bloco> listaBlocos, listaOriginalBlocos;
    private List<Bloco> listaBlocosSelecionados = new ArrayList<>();
    private SelecaoBlocoComunicados listener;
    public BlocosComunicadosAdapter(SelecaoBlocoComunicados checkTodosComunicados, List<Bloco> listaBlocosAssociados, Context context) {
        listener = checkTodosComunicados;
        listaBlocos = listaBlocosAssociados;
    }

    @NonNull
    @Override
    public BlocosComunicadosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_comunicados, parent, false);
        return new BlocosComunicadosViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BlocosComunicadosViewHolder holder, int position) {

        Bloco selecionado = listaBlocos.get(position);
        holder.nome.setText(selecionado.getName());

        // A row is checked when any selected bloco has the same guid; the loop stops on the first
        // match, and an empty selection unchecks the row.
        if(listaBlocosSelecionados.size() != 0){

            for (Bloco imovelComCheck : listaBlocosSelecionados) {

                if (selecionado.getGuid().equals(imovelComCheck.getGuid())) {
                    holder.check.setChecked(true);
                    break;
                }else{
                    holder.check.setChecked(false);
                }
            }
        }else{
            holder.check.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return listaBlocos.size();
    }

    /**
     * checkTodos gets whether all blocos are checked; recebeListaFiltro gets whether a filter
     * result is empty.
     */
    public interface SelecaoBlocoComunicados {
        void checkTodos(boolean isCheckTodos);

        void recebeListaFiltro(boolean isListaVazia);
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Bloco> listaFiltrado = new ArrayList<>();

                // The first filtering run snapshots the current list as the unfiltered source.
                // Every later query filters that snapshot, not the previous result.
                // It is read from a copy taken under the lock that organize and updateData hold
                // while they refill the list on the main thread.
                final List<Bloco> copiaOriginal;
                synchronized (BlocosComunicadosAdapter.this) {
                    if (listaOriginalBlocos == null) listaOriginalBlocos = listaBlocos;
                    copiaOriginal = new ArrayList<>(listaOriginalBlocos);
                }

                // An empty query publishes the full list itself rather than a copy, so the rows
                // show the unfiltered blocos again.
                if (constraint == null || constraint.length() == 0) {
                    results.values = listaOriginalBlocos;
                } else {

                    if (!copiaOriginal.isEmpty()) {
                        for (Bloco b : copiaOriginal) {
                            // Case-insensitive substring match on the name; for example, the query
                            // "bl" keeps a bloco named "Bloco A".
                            if (b.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                listaFiltrado.add(b);
                            }
                        }
                    }

                    results.values = listaFiltrado;

                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs publishResults on the main thread, so the list swap and the notify
                // happen where the RecyclerView reads them.
                listaBlocos = (ArrayList<Bloco>) results.values;
                notifyDataSetChanged();
                listener.recebeListaFiltro(listaBlocos.isEmpty());
            }
        };
    }

    public synchronized void updateData(List<Bloco> blocos) {
        // Once a filter has run, the full list is refilled, so that later filtering sees the new
        // blocos.
        if (listaOriginalBlocos != null) listaBlocos = listaOriginalBlocos;
        // Clears and refills in place, so the list passed to the constructor, or the one held as
        // the original, changes too; organize then puts checked blocos first.
        listaBlocos.clear();
        listaBlocos.addAll(blocos);
        organize();
    }

    /**
     * Copies into the adapter's own list, so later changes to the argument do not affect the
     * selection.
     */
    public void setListaBlocosSelecionados(List<Bloco> blocos) {
        listaBlocosSelecionados.clear();
        listaBlocosSelecionados.addAll(blocos);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first bloco of each group that shares a guid or is equal, in original order; null
     * gives an empty list. Example: [A(g1), B(g2), C(g1)] gives [A, B]. Cost grows with the square
     * of the size.
     */
    public List<Bloco> removerDuplicados(List<Bloco> lista) {

        if (lista != null) {
            List<Bloco> list_nova = new ArrayList<>();

            for (Bloco b : lista) {
                boolean isExiste = false;
                for (Bloco b_existe : list_nova) {
                    if (b_existe.getGuid().equals(b.getGuid()) || b_existe.equals(b)) {
                        isExiste = true;
                        break;
                    }
                }

                if (!isExiste)
                    list_nova.add(b);
            }
            return list_nova;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show in the checkboxes on
     * the next rebind.
     */
    public List<Bloco> getBlocosSelecionados() {
        return listaBlocosSelecionados;
    }

    /**
     * Splits the shown blocos by whether their guid is selected, sorts each part by Bloco's
     * natural order and refills the list with the selected part first. Example: shown [C, A, B]
     * with B selected becomes [B, A, C]. It is synchronized so that the filter's snapshot, taken
     * under the same lock, never sees the list half refilled.
     */
    public synchronized void organize() {
        List<Bloco> selecionado = new ArrayList<>();
        List<Bloco> naoSelecionado = new ArrayList<>();

        for (Bloco bloco : listaBlocos) {
            boolean isAchado = false;
            for (Bloco somenteSelecionado : listaBlocosSelecionados) {
                if (somenteSelecionado.getGuid().equals(bloco.getGuid())) {
                    isAchado = true;
                    break;
                }
            }

            if (isAchado) {
                selecionado.add(bloco);
            } else {
                naoSelecionado.add(bloco);
            }
        }

        listaBlocos.clear();

        Collections.sort(selecionado);
        Collections.sort(naoSelecionado);

        listaBlocos.addAll(selecionado);
        listaBlocos.addAll(naoSelecionado);

        notifyDataSetChanged();
    }

    class BlocosComunicadosViewHolder extends RecyclerView.ViewHolder {

        private TextView nome;
        private CheckBox check;

        BlocosComunicadosViewHolder(@NonNull View itemView) {
            super(itemView);
            nome = itemView.findViewById(R.id.lista_empresas_comunicados_nome);
            check = itemView.findViewById(R.id.lista_empresas_comunicados_check);
            // Field initializers run before the constructor body, so checkBloco is already set
            // when it is attached here.
            check.setOnCheckedChangeListener(checkBloco);
        }

        private CompoundButton.OnCheckedChangeListener checkBloco = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                listaBlocos = removerDuplicados(listaBlocos);
                listaBlocosSelecionados = removerDuplicados(listaBlocosSelecionados);

                // The bloco is taken from the shown list at this row's current adapter position.
                Bloco b = listaBlocos.get(getAdapterPosition());
                if (isChecked) {

                    listaBlocosSelecionados.add(b);

                } else {
                    // Iterates over a copy because removing from the list being looped over would
                    // throw ConcurrentModificationException; every entry with the bloco's guid is
                    // removed.
                    List<Bloco> list_clone = new ArrayList<>(listaBlocosSelecionados);

                    for (Bloco b_selecionado : list_clone) {
                        if (b_selecionado.getGuid().equals(b.getGuid())) {
                            listaBlocosSelecionados.remove(b_selecionado);
                        }
                    }
                }

                // Both sides are deduplicated before the counts are compared; for example, 3
                // distinct blocos with 3 selected reports true.
                listener.checkTodos(removerDuplicados(listaBlocosSelecionados).size() == removerDuplicados(listaBlocos).size());

            }
        };
    }
}
