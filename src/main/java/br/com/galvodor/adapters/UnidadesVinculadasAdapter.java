/*
 * Binds ContratoAssembleia items into list rows of linked units, each holder built from layout
 * adapter_unidades_vinculada. The adapter holds three values fixed at construction: the delegate
 * that receives a tapped contract, a flag for whether financial rows are shown, and a
 * ProdutoNomenclatura that supplies the block and unit label texts. onCreateViewHolder passes the
 * delegate into each ViewHolder. The holder's constructor writes the labels once, and its bind
 * fills in the per-contract values.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.models.ContratoAssembleia;
import br.com.galvodor.nomenclutura.produto.ProdutoNomenclatura;
import br.com.galvodor.viewholders.BaseViewHolder;

public class UnidadesVinculadasAdapter extends BaseAdapter<ContratoAssembleia> {
    //region  [Atributos]
    private Delegate<ContratoAssembleia> delegate;
    /**
     * When false, bind hides the delinquency and release-status rows of every item.
     */
    private boolean possuiFinanceiro;
    /**
     * Read in each ViewHolder constructor, so it has to be non-null before the first holder is
     * created.
     */
    private ProdutoNomenclatura nomenclatura;

    //endregion
    //region [Constructor]
    public UnidadesVinculadasAdapter(Delegate<ContratoAssembleia> delegate, boolean possuiFinanceiro, ProdutoNomenclatura nomenclatura) {
        this.delegate = delegate;
        this.possuiFinanceiro = possuiFinanceiro;
        this.nomenclatura = nomenclatura;
    }
    //endregion
    //region [Override]
    @NonNull
    @Override
    public BaseViewHolder<ContratoAssembleia> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewLayout(parent, R.layout.adapter_unidades_vinculada), delegate);
    }
    //endregion
    private class ViewHolder extends BaseViewHolder<ContratoAssembleia> {
        //region [Atributos]
        private final ConstraintLayout adataperUnidadeVinduladasContainer;
        private final TextView adataperUnidadeVinduladasBlocoLabel;
        private final TextView adataperUnidadeVinduladasBloco;
        private final TextView adataperUnidadeVinduladasUnidadeLabel;
        private final TextView adataperUnidadeVinduladasUnidade;
        private final TextView adataperUnidadeVinduladasInadimplente;
        private final TextView adataperUnidadeVinduladasStatusLiberacao;
        private final View adataperUnidadeVinduladaInadimplenteLayout;
        private final View adapterUnidadeStatusLayout;
        //endregion
        //region [Constructor]
        public ViewHolder(View itemView, Delegate<ContratoAssembleia> delegate) {
            super(itemView, delegate);

            adataperUnidadeVinduladasContainer = findViewById(R.id.adataper_unidade_vinduladas_container);
            adataperUnidadeVinduladasBlocoLabel = findViewById(R.id.adataper_unidade_vinduladas_bloco_label);
            adataperUnidadeVinduladasBloco = findViewById(R.id.adataper_unidade_vinduladas_bloco);
            adataperUnidadeVinduladasUnidadeLabel = findViewById(R.id.adataper_unidade_vinduladas_unidade_label);
            adataperUnidadeVinduladasUnidade = findViewById(R.id.adataper_unidade_vinduladas_unidade);
            adataperUnidadeVinduladasInadimplente = findViewById(R.id.adataper_unidade_vinduladas_inadimplent);
            adataperUnidadeVinduladasStatusLiberacao = findViewById(R.id.adataper_unidade_vinduladas_status_liberacao);
            adataperUnidadeVinduladaInadimplenteLayout = findViewById(R.id.adapter_unidade_inadimplent_layout);
            adapterUnidadeStatusLayout = findViewById(R.id.adapter_unidade_status_layout);

            // These labels depend only on the nomenclature, not on the contract, so they are set
            // once per holder rather than on every bind.
            adataperUnidadeVinduladasBlocoLabel.setText(nomenclatura.bloco());
            adataperUnidadeVinduladasUnidadeLabel.setText(nomenclatura.unidade());
        }

        //endregion
        @Override
        public void bind(ContratoAssembleia contrato) {
            // The listener is replaced on each bind, so a recycled row posts the contract it now
            // shows, not the one it showed before.
            adataperUnidadeVinduladasContainer.setOnClickListener(view -> delegate.post(contrato));

            // Reset to "-" first, so a recycled row whose new contract has no segment name does
            // not keep the previous name.
            adataperUnidadeVinduladasBloco.setText("-");
            if(contrato.getNomeSegmento() != null){
                adataperUnidadeVinduladasBloco.setText(contrato.getNomeSegmento());
            }
            adataperUnidadeVinduladasUnidade.setText(contrato.getObjeto());

            // Maps the boolean to the sim or nao string resource; for example, a contract with
            // isInadimplente true shows the sim text.
            int inadimplenteTexto = contrato.isInadimplente() ? R.string.sim : R.string.nao;
            adataperUnidadeVinduladasInadimplente.setText(inadimplenteTexto);
            // getStatus() is dereferenced directly, so each contract needs a non-null status; the
            // text comes from that status's stringResourceId.
            adataperUnidadeVinduladasStatusLiberacao.setText(contrato.getStatus().stringResourceId);

            if (!possuiFinanceiro) {
                adataperUnidadeVinduladaInadimplenteLayout.setVisibility(View.GONE);
                adapterUnidadeStatusLayout.setVisibility(View.GONE);
            }
        }
    }
}
