/*
 * Lists Papel profiles as tappable rows and reports the tapped one through a BaseAdapter.Delegate.
 * Profiles that Util.ehPerfilCondomino accepts show a fixed string resource instead of their own
 * name. Every row's selection indicator is tinted with the same configurable colour.
 */
package br.com.galvodor.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

public class PerfilAdapter extends BaseAdapter<Papel> {

    private Delegate<Papel> delegate;

    public PerfilAdapter(Delegate<Papel> delegate) {
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Papel> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PerfisViewholder(getViewLayout(parent, R.layout.adapter_perfis));
    }


    private class PerfisViewholder extends BaseViewHolder<Papel>{

        private View itemViewContainer;
        private final TextView nome;
        private ImageView indicadorSelecao;

        PerfisViewholder(View itemView) {
            super(itemView);
            itemViewContainer = itemView.findViewById(R.id.itemViewContainer);
            nome = itemView.findViewById(R.id.nome_perfil);
            indicadorSelecao = itemView.findViewById(R.id.indicadorSelecao);

        }

        @Override
        public void bind(final Papel data) {

            if (Util.ehPerfilCondomino(data)) {
                nome.setText(R.string.perfil_condomino_associado);
            } else {
                nome.setText(data.getNome());
            }
            // SRC_ATOP keeps the icon's shape and fills it with the colour.
            indicadorSelecao.setColorFilter(
                    itemView.getResources().getColor(R.color.personalizavel_textos_tela_selecao),
                    PorterDuff.Mode.SRC_ATOP);

            // A new listener is created on each bind so it captures this row's Papel. A recycled
            // row then posts the item it is currently showing.
            itemViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.post(data);
                }
            });
        }
    }
}
