/*
 * Offers every TipoChegadaSegura constant as a tappable option showing its icon and name, and
 * hands the chosen constant to the delegate. The list is fixed at construction from the enum, so
 * items and order follow the enum's declaration order.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.galvodor.R;
import br.com.galvodor.enums.TipoChegadaSegura;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.Arrays;

public class TiposChegadaChegadaAdapter extends BaseAdapter<TipoChegadaSegura> {

    private Delegate<TipoChegadaSegura> delegate;

    public TiposChegadaChegadaAdapter(Delegate<TipoChegadaSegura> delegate) {
        // Arrays.asList gives a fixed-size list over values(), so the set of options cannot grow
        // or shrink.
        super(Arrays.asList(TipoChegadaSegura.values()));
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<TipoChegadaSegura> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TipoChegaSeguraViewHolder(getViewLayout(parent, R.layout.adapter_tipo_chegada_segura));
    }

    class TipoChegaSeguraViewHolder extends BaseViewHolder<TipoChegadaSegura> {

        private ImageView iconeDaChegada;
        private TextView nomeToTipoDaChegada;
        private View layoutOpcaoChegada;

        TipoChegaSeguraViewHolder(@NonNull View itemView) {
            super(itemView);
            iconeDaChegada = findViewById(R.id.imageViewTipoDeChegada);
            nomeToTipoDaChegada = findViewById(R.id.nomeDoTipoDaChegada);
            layoutOpcaoChegada = findViewById(R.id.layoutOpcaoChegada);
        }

        @Override
        public void bind(final TipoChegadaSegura data) {
            iconeDaChegada.setImageResource(data.getIdIcone());
            nomeToTipoDaChegada.setText(data.getIdNomeString());

            // The click is bound to the option layout rather than itemView, and rebound on each
            // bind so a recycled row posts the constant it currently shows.
            layoutOpcaoChegada.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    delegate.post(data);
                }
            });
        }
    }
}
