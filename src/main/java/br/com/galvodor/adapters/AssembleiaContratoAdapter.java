/*
 * Lists the contracts of an assembly with their unit, inadimplente flag and voting status. It uses
 * the same footer scheme as the assembly list: one extra load-more row past the list until
 * setAtingiuUltimaPagina(true). Unit labels come from the given ProdutoNomenclatura. The row menu
 * appears only with the assembly management permission, checked once in the constructor, and its
 * taps go to Callback.abrirMenu with the icon as anchor.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.ContratoVotoAssembleia;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class AssembleiaContratoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ASSEMBLEIA = 0;
    private static final int VIEW_TYPE_CARREGAR_MAIS = 1;

    private List<ContratoVotoAssembleia> contratosVotoAssembleia;
    private boolean atingiuUltimaPagina = false;
    private Callback callback;
    /**
     * Read on every bind to decide whether the row menu icon is shown.
     */
    private boolean possuiPermissaoGer;
    private ProdutoNomenclatura produtoNomenclatura;

    public AssembleiaContratoAdapter(List<ContratoVotoAssembleia> contratosVotoAssembleia, Callback callback, Context context, ProdutoNomenclatura produtoNomenclatura) {
        this.contratosVotoAssembleia = contratosVotoAssembleia;
        this.callback = callback;
        this.possuiPermissaoGer = Util.usuarioPossuiPermissao(
                "O_GER_ASSEMBLEIA",
                "F_ASSEMBLEIA",
                context
        );
        this.produtoNomenclatura = produtoNomenclatura;
    }

    /**
     * Only the flag changes, so a notify call is needed for the footer row to appear or disappear.
     */
    public void setAtingiuUltimaPagina(boolean atingiuUltimaPagina) {
        this.atingiuUltimaPagina = atingiuUltimaPagina;
    }

    @Override
    public int getItemCount() {
        // Example: 5 contracts with more pages pending gives 6 rows, with the button at position
        // 5. After the last page the count is 5.
        return contratosVotoAssembleia.size() + (atingiuUltimaPagina ? 0 : 1);
    }

    public void setItems(List<ContratoVotoAssembleia> contratosVotoAssembleia) {
        this.contratosVotoAssembleia = contratosVotoAssembleia;
        notifyDataSetChanged();
    }

    public void addItem(ContratoVotoAssembleia contratoVotoAssembleia) {
        this.contratosVotoAssembleia.add(contratoVotoAssembleia);
        notifyDataSetChanged();
    }

    /**
     * position must be between 0 and the current size, or List.add throws
     * IndexOutOfBoundsException. The full notify rebinds every row, not just the inserted one.
     */
    public void addItem(int position, ContratoVotoAssembleia contratoVotoAssembleia) {
        this.contratosVotoAssembleia.add(position, contratoVotoAssembleia);
        notifyDataSetChanged();
    }

    public void addItems(List<ContratoVotoAssembleia> contratosVotoAssembleia) {
        this.contratosVotoAssembleia.addAll(contratosVotoAssembleia);
        notifyDataSetChanged();
    }

    public void removeItem(ContratoVotoAssembleia contratoVotoAssembleia) {
        this.contratosVotoAssembleia.remove(contratoVotoAssembleia);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ASSEMBLEIA) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_assembleia_contrato, parent, false);
            return new ViewHolderContratoVotoAssembleia(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_carregar_mais, parent, false);
            return new ViewHolderCarregarMais(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class matches getItemViewType: positions below the list size are contracts,
        // and the one after is the footer.
        if (holder instanceof ViewHolderContratoVotoAssembleia) {
            ContratoVotoAssembleia contratoVotoAssembleia = contratosVotoAssembleia.get(position);
            ((ViewHolderContratoVotoAssembleia) holder).bind(contratoVotoAssembleia);
        } else {
            ((ViewHolderCarregarMais) holder).bind(callback);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < contratosVotoAssembleia.size() ? VIEW_TYPE_ASSEMBLEIA : VIEW_TYPE_CARREGAR_MAIS;
    }

    class ViewHolderContratoVotoAssembleia extends BaseViewHolder<ContratoVotoAssembleia> {

        private TextView tvUnidadeLabel;
        private TextView tvUnidade;
        private TextView tvInadimplente;
        private TextView tvStatus;
        private ImageView imgViewMenu;
        private ImageView imgViewStatus;

        @Override
        public void bind(final ContratoVotoAssembleia contratoVotoAssembleia) {
            Context context = tvUnidade.getContext();

            // With a segment name, the label comes from blocoUnidade and the value joins segment
            // and object with a slash, so segment "A" and object "101" shows "A/101". Otherwise
            // only the object is shown, under the unidade label.
            if (contratoVotoAssembleia.getNomeSegmento() != null) {
                tvUnidadeLabel.setText(produtoNomenclatura.blocoUnidade(getContext()));
                tvUnidade.setText(contratoVotoAssembleia.getNomeSegmento() + "/" + contratoVotoAssembleia.getObjeto());
            } else {
                tvUnidadeLabel.setText(produtoNomenclatura.unidade());
                tvUnidade.setText(contratoVotoAssembleia.getObjeto());
            }

            // The boolean is turned into the yes or no string resource.
            tvInadimplente.setText(contratoVotoAssembleia.isInadimplente() ? R.string.sim : R.string.nao);

            tvStatus.setText(contratoVotoAssembleia.getStatus().stringResourceId);
            // Icon, tint and label all come from the resource ids on the status enum.
            imgViewStatus.setImageResource(contratoVotoAssembleia.getStatus().drawableResourceId);
            imgViewStatus.setColorFilter(
                    ContextCompat.getColor(context, contratoVotoAssembleia.getStatus().colorResourceId),
                    PorterDuff.Mode.SRC_ATOP
            );

            // Visibility is set in both branches because recycled holders keep the previous state.
            // GONE removes the icon's space, unlike the INVISIBLE used in the assembly list.
            if (possuiPermissaoGer) {
                imgViewMenu.setVisibility(View.VISIBLE);
                // The listener is made again on each bind so it captures the contract now shown,
                // and it goes on the icon itself, which is also passed as the anchor.
                imgViewMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.abrirMenu(contratoVotoAssembleia, imgViewMenu);
                        }
                    }
                });
            } else {
                imgViewMenu.setVisibility(View.GONE);
            }
        }

        private ViewHolderContratoVotoAssembleia(View rootView) {
            super(rootView);
            tvUnidadeLabel = rootView.findViewById(R.id.tvUnidadeLabel);
            tvUnidade = rootView.findViewById(R.id.tvUnidade);
            tvInadimplente = rootView.findViewById(R.id.tvInadimplente);
            tvStatus = rootView.findViewById(R.id.tvStatus);
            imgViewMenu = rootView.findViewById(R.id.imgViewMenu);
            imgViewStatus = rootView.findViewById(R.id.imgViewStatus);
        }
    }

    class ViewHolderCarregarMais extends RecyclerView.ViewHolder {
        final View rootView;
        final Button buttonCarregarMais;

        public ViewHolderCarregarMais(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.buttonCarregarMais = rootView.findViewById(R.id.buttonCarregarMais);
        }

        void bind(final Callback callback) {
            buttonCarregarMais.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.carregarMais();
                }
            });
        }
    }

    /**
     * Receives the footer's load-more tap and the menu tap, with the contract and the view the
     * menu should anchor to.
     */
    public interface Callback {
        void carregarMais();
        void abrirMenu(ContratoVotoAssembleia contratoVotoAssembleia, View ancora);
    }
}
