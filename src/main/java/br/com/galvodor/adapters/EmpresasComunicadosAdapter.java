/*
 * Lists companies with checkboxes so the user can pick some, and keeps the picked ones in a
 * separate selection list. Checkbox changes update the selection and call checkTodos on the
 * listener. Filtering keeps the first shown list as the original, matches formatted names
 * case-insensitively and reports through recebeListaFiltro whether the result is empty. organize
 * moves the selected companies to the top, with each group sorted by its natural order.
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
import br.com.galvodor.models.Empresa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmpresasComunicadosAdapter extends RecyclerView.Adapter<EmpresasComunicadosAdapter.EmpresaComunicadoViewHolder>{

    /**
     * The list the rows read from. organize edits it in place, while publishResults replaces it
     * with the filter result.
     */
    private List<Empresa> listaEmpresas;
    /**
     * Membership is tested with contains, so it relies on Empresa equality.
     */
    private List<Empresa> listaEmpresasSelecionadas = new ArrayList<>();
    private SelecaoEmpresaComunicados listener;
    /**
     * Set on the first filter run to the list shown at that moment and kept afterwards, so
     * clearing the query brings back that list.
     */
    private List<Empresa> listaOriginalEmpresa;
    private Context context;

    public EmpresasComunicadosAdapter(SelecaoEmpresaComunicados listener, List<Empresa> empresas, Context context) {
        this.listener = listener;
        this.listaEmpresas = empresas;
        this.context = context;
    }

    @Override
    public EmpresaComunicadoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_filtro_comunicados, parent, false);
        return new EmpresaComunicadoViewHolder(view);
    }

    class EmpresaComunicadoViewHolder extends RecyclerView.ViewHolder{

        private TextView nome;
        private CheckBox check;

        EmpresaComunicadoViewHolder(View itemView) {
            super(itemView);

            nome = itemView.findViewById(R.id.lista_empresas_comunicados_nome);
            check = itemView.findViewById(R.id.lista_empresas_comunicados_check);
            check.setOnCheckedChangeListener(checkEmpresa);
        }

        private CompoundButton.OnCheckedChangeListener checkEmpresa = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Looks up the company by the holder's current position. It adds only when the box
                // is newly checked and the company is absent, and removes only when the box is
                // unchecked and the company is present, so repeated events leave no duplicates.
                Empresa empresa = listaEmpresas.get(getAdapterPosition());
                if(listaEmpresasSelecionadas.contains(empresa) && !isChecked){
                    listaEmpresasSelecionadas.remove(empresa);
                } else if(isChecked && !listaEmpresasSelecionadas.contains(empresa)) {
                    listaEmpresasSelecionadas.add(empresa);
                }
                // Called on every change, including the setChecked calls made while binding, so
                // the listener can refresh whatever depends on the selection.
                listener.checkTodos();
            }
        };
    }

    /**
     * With C, A, B shown and only B selected, the result is B, A, C. Collections.sort needs
     * Empresa to be Comparable.
     */
    public void organize() {
        List<Empresa> empresaSelecionadas = new ArrayList<>();
        List<Empresa> empresaNaoSelecionadas = new ArrayList<>();

        for (Empresa empresaComunicado : listaEmpresas) {
            if (listaEmpresasSelecionadas.contains(empresaComunicado)) {
                empresaSelecionadas.add(empresaComunicado);
            } else {
                empresaNaoSelecionadas.add(empresaComunicado);
            }
        }

        // Holds the adapter lock while the list is rebuilt, so performFiltering, which takes the
        // same lock, copies either the old order or the new one.
        synchronized (this) {
            listaEmpresas.clear();
            Collections.sort(empresaSelecionadas);
            Collections.sort(empresaNaoSelecionadas);

            listaEmpresas.addAll(empresaSelecionadas);
            listaEmpresas.addAll(empresaNaoSelecionadas);
        }

        // Notifies for the whole list because every position may have moved.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(EmpresaComunicadoViewHolder holder, int position) {
        Empresa empresa = listaEmpresas.get(position);
        holder.nome.setText(empresa.getNomeFormatado(context));
        // With a null selection list, the checkbox keeps whatever state the recycled view had.
        if(listaEmpresasSelecionadas != null) {
            holder.check.setChecked(listaEmpresasSelecionadas.contains(empresa));
        }
    }

    @Override
    public int getItemCount() {
        return listaEmpresas.size();
    }

    /**
     * Keeps the caller's list rather than a copy, so later changes made on either side are seen by
     * both.
     */
    public void setListaEmpresasSelecionadas(List<Empresa> listaEmpresasSelecionadas) {
        this.listaEmpresasSelecionadas = listaEmpresasSelecionadas;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                final FilterResults filterResults = new FilterResults();
                final ArrayList<Empresa> listaTemporariaEmpresas = new ArrayList<>();

                final List<Empresa> copiaOriginal;
                // The lock covers the one-time capture and the copy; matching then runs on the
                // copy outside the lock.
                synchronized (EmpresasComunicadosAdapter.this) {
                    if (listaOriginalEmpresa == null) {
                        listaOriginalEmpresa = listaEmpresas;
                    }
                    copiaOriginal = listaOriginalEmpresa != null ? new ArrayList<>(listaOriginalEmpresa) : null;
                }
                if (constraint != null && constraint.length() != 0) {

                    if (copiaOriginal != null && !copiaOriginal.isEmpty()) {
                        for (final Empresa empresa : copiaOriginal) {
                            String nomeFormatado = empresa.getNomeFormatado(context);
                            // Both sides are lowercased, so query "cm" matches "ACME". A company
                            // is kept when its formatted name contains the query anywhere.
                            if (nomeFormatado.toLowerCase().contains(constraint.toString().toLowerCase())) {
                                listaTemporariaEmpresas.add(empresa);
                            }
                        }
                    }
                    filterResults.values = listaTemporariaEmpresas;
                } else {
                    // An empty or null query returns the stored original list itself, not a copy.
                    filterResults.values = listaOriginalEmpresa;
                }
                return filterResults;
            }

            @Override protected void publishResults(CharSequence constraint, final FilterResults results) {
                listaEmpresas = (ArrayList<Empresa>) results.values;
                notifyDataSetChanged();
                // Tells the listener whether to show an empty-result state.
                listener.recebeListaFiltro(listaEmpresas.isEmpty());
            }
        };
    }

    public interface SelecaoEmpresaComunicados {
        void checkTodos();
        void recebeListaFiltro(boolean listaVazia);
    }
}
