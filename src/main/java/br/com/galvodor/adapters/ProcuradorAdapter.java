/*
 * Lists Procurador entries in Android's built-in two-line row, with the name on the first line and
 * the document on the second. A tap passes the bound Procurador to the ProcuradorCallback. With
 * the one-argument constructor there is no callback, so taps do nothing.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.models.Procurador;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class ProcuradorAdapter extends BaseAdapter<Procurador> {

    /**
     * Null when the adapter is built with the one-argument constructor.
     */
    private ProcuradorCallback procuradorCallback;

    public ProcuradorAdapter(List<Procurador> items) {
        super(items);
    }

    public ProcuradorAdapter(List<Procurador> items, ProcuradorCallback procuradorCallback) {
        super(items);
        this.procuradorCallback = procuradorCallback;
    }

    @Override
    public BaseViewHolder<Procurador> onCreateViewHolder(ViewGroup parent, int viewType) {
        // A framework layout, so the holder looks up android.R.id.text1 and android.R.id.text2.
        return new ViewHolder(getViewLayout(parent, android.R.layout.simple_list_item_2));
    }

    public class ViewHolder extends BaseViewHolder<Procurador> {

        private final TextView text1;
        private final TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);
            text1 = findViewById(android.R.id.text1);
            text2 = findViewById(android.R.id.text2);
        }

        @Override
        public void bind(final Procurador procurador) {

            text1.setText(procurador.getNome());
            text2.setText(procurador.getDocumento());

            // Set again on every bind so a recycled row reports the Procurador it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // o callback e opcional quando o adapter e criado sem ele
                    if (procuradorCallback != null) {
                        procuradorCallback.procuradorSelecionado(procurador);
                    }
                }
            });
        }
    }

    public interface ProcuradorCallback {
        void procuradorSelecionado(Procurador procurador);
    }
}
