/*
 * Shows a list of Procuracao rows that can be searched by procurador name. It keeps two lists: the
 * full source, and the filtered list the RecyclerView reads from. filter rebuilds the visible
 * list, tells the callback whether the result is empty and whether a search is active, then
 * refreshes all rows. setItems swaps the source and clears any search. Row taps go to
 * callback.abrirMenuProcuracao.
 */
package br.com.galvodor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.Procuracao;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AssembleiaProcuracaoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type codes returned by getItemViewType.
     */
    private static final int VIEW_TYPE_PROCURACAO = 0;
    private static final int VIEW_TYPE_CARREGAR_MAIS = 1;
    /**
     * Full, unfiltered list. The adapter holds the list reference it was given and never changes
     * that list.
     */
    private List<Procuracao> procuracoes;
    /**
     * List actually displayed. Positions from the RecyclerView index into this list, not into
     * procuracoes.
     */
    private List<Procuracao> procuracoesExibir;
    private Callback callback;
    public interface Callback {
        void verificarListaVazia(boolean vazia, boolean pesquisaAtivada);
        void abrirMenuProcuracao(Procuracao procuracao);
    }

    /**
     * The match is a case-insensitive substring test on the procurador name. For example, "sil"
     * matches "Ana Silva" because both sides are lowercased. A null or empty text shows
     * everything. A new list is built on each call, so results from an earlier search never pile
     * up.
     */
    public void filter(String text) {
        procuracoesExibir = new ArrayList<>();
        if(text != null && text.length() > 0) {
            for(Procuracao procuracao : procuracoes) {
                // Each item needs a procurador with a non-null name, because both are dereferenced
                // here.
                if(procuracao.getProcurador().getNome().toLowerCase().contains(text.toLowerCase())) {
                    procuracoesExibir.add(procuracao);
                }
            }
        } else {
            procuracoesExibir.addAll(procuracoes);
        }
        if (callback != null) {
            // The first flag is true when no rows are visible. The second says whether a search
            // caused that. For example, text "x" with no matches reports (true, true), while
            // setItems with an empty list reports (true, false).
            callback.verificarListaVazia(procuracoesExibir.size() > 0 ? false : true, text != null && text.length() > 0);
        }
        // A full refresh, because the whole visible list has been replaced.
        notifyDataSetChanged();
    }

    public AssembleiaProcuracaoAdapter(List<Procuracao> procuracoes, Callback callback) {
        this.procuracoes = procuracoes;
        this.callback = callback;
        this.procuracoesExibir = new ArrayList<>();
        // Copied into a separate list, so filter can replace procuracoesExibir without touching
        // the source.
        this.procuracoesExibir.addAll(procuracoes);
    }

    @Override
    public int getItemCount() {
        return procuracoesExibir.size();
    }

    public void setItems(List<Procuracao> procuracoes) {
        this.procuracoes = procuracoes;
        // Passing null drops any active search and shows all new items. The callback is notified
        // as well.
        filter(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_procuracao, parent, false);
        return new ViewHolderAssembleiaProcuracao(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Procuracao procuracao = procuracoesExibir.get(position);
        if (getItemViewType(position) == VIEW_TYPE_PROCURACAO) {
            ViewHolderAssembleiaProcuracao viewHolderProcuracao = (ViewHolderAssembleiaProcuracao) holder;
            viewHolderProcuracao.bind(procuracao);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < procuracoesExibir.size() ? VIEW_TYPE_PROCURACAO : VIEW_TYPE_CARREGAR_MAIS;
    }

    class ViewHolderAssembleiaProcuracao extends BaseViewHolder<Procuracao> {

        final View rootView;
        final TextView tvProcurador;
        final TextView tvDocumento;

        private ViewHolderAssembleiaProcuracao(View itemView) {
            super(itemView);
            rootView = itemView;
            tvProcurador = itemView.findViewById(R.id.tvProcurador);
            tvDocumento = itemView.findViewById(R.id.tvDocumento);
        }

        @Override
        public void bind(final Procuracao procuracao) {
            tvProcurador.setText(procuracao.getProcurador().getNome());
            tvDocumento.setText(procuracao.getProcurador().getDocumento());

            // Set again on each bind so the click reports this row's current item. callback is
            // checked at click time because it may be null.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callback != null) {
                        callback.abrirMenuProcuracao(procuracao);
                    }

                }
            });
        }
    }
}
