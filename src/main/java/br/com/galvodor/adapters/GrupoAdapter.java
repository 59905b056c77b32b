/*
 * Lists groups, showing each group's name next to its first letter in upper case. A tap hands the
 * DetalheGrupo to the delegate. Holders are built from the adapter_grupo layout through
 * BaseAdapter's getViewLayout, and the rows are filled in bind.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.DetalheGrupo;
import br.com.galvodor.viewholders.BaseViewHolder;

public class GrupoAdapter extends BaseAdapter<DetalheGrupo> {

    private Delegate<DetalheGrupo> delegate;

    public GrupoAdapter(Delegate<DetalheGrupo> delegate){
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<DetalheGrupo> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GrupViewHolder(getViewLayout(parent, R.layout.adapter_grupo), delegate);
    }

    public class GrupViewHolder extends BaseViewHolder<DetalheGrupo>{

        /**
         * Field initializers run after the super constructor returns, so the holder's view is
         * already set when these lookups happen.
         */
        private final TextView grupoLetraNomeTextView = findViewById(R.id.adapter_grupo_letra_nome);
        private final TextView grupoNomeTextView = findViewById(R.id.adapter_grupo_nome);

        public GrupViewHolder(View itemView, Delegate<DetalheGrupo> delegate) {
            super(itemView, delegate);
        }

        @Override
        public void bind(final DetalheGrupo data) {
            grupoNomeTextView.setText(data.getNome());
            // The name must be non-null and non-empty, because an empty name makes charAt(0)
            // throw; for example "ana" gives the letter "A".
            String letraNome = data.getNome().charAt(0) + "";
            grupoLetraNomeTextView.setText(letraNome.toUpperCase());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts through the adapter's delegate field, which here is the same object
                    // the holder received in its constructor.
                    GrupoAdapter.this.delegate.post(data);
                }
            });
        }
    }
}
