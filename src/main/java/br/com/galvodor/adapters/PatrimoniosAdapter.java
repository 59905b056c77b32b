/*
 * Binds Patrimonio items into cards. Empty fields show "-", and a round icon is tinted with the
 * colour of the item's situation. A card tap calls the PatrimonioDelegate's post. When management
 * is permitted, a menu button opens a popup whose edit and delete entries call editarPatrimonio
 * and excluirPatrimonio. The permission flag and the delegate are fixed at construction and shared
 * by every holder.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.PatrimonioDelegate;
import br.com.galvodor.models.Patrimonio;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

public class PatrimoniosAdapter extends BaseAdapter<Patrimonio> {

    private final PatrimonioDelegate delegate;
    private final boolean podeGerenciarPatrimonio;

    public PatrimoniosAdapter(PatrimonioDelegate delegate, boolean ehPermitido) {
        this.delegate = delegate;
        this.podeGerenciarPatrimonio = ehPermitido;
    }

    @Override
    public BaseViewHolder<Patrimonio> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PatrimonioViewHolder(getViewLayout(parent, R.layout.adapter_patrimonio));
    }

    class PatrimonioViewHolder extends BaseViewHolder<Patrimonio> {

        private View patrimonioCardContainer;
        private ImageView imagemPatrimonio;
        private TextView patrimonioNumero;
        private TextView cardMenuPatrimonio;
        private TextView patrimonioDescricao;
        private TextView patrimonioMarcaModelo;
        private TextView patrimonioLocalizacao;
        private TextView patrimonioData;

        PatrimonioViewHolder(View itemView) {

            super(itemView, delegate);

            patrimonioCardContainer = findViewById(R.id.patrimonioCardContainer);
            imagemPatrimonio = findViewById(R.id.imagemPatrimonio);
            patrimonioNumero = findViewById(R.id.patrimonioNumero);
            cardMenuPatrimonio = findViewById(R.id.cardMenuPatrimonio);
            patrimonioDescricao = findViewById(R.id.patrimonioDescricao);
            patrimonioMarcaModelo = findViewById(R.id.patrimonioMarcaModelo);
            patrimonioLocalizacao = findViewById(R.id.patrimonioLocalizacao);
            patrimonioData = findViewById(R.id.patrimonioData);

        }

        @Override
        public void bind(Patrimonio patrimonio) {

            // The menu button is only made visible. Nothing in bind sets it back to hidden.
            if (podeGerenciarPatrimonio) cardMenuPatrimonio.setVisibility(View.VISIBLE);

            // The cast requires the ImageView background to be a GradientDrawable. Its fill is set
            // to the colour resource from the item's situation.
            final GradientDrawable bolinha = (GradientDrawable) imagemPatrimonio.getBackground();
            bolinha.setColor(ContextCompat.getColor(itemView.getContext(), patrimonio.getSituacao().getCorId()));

            patrimonioDescricao.setText(getValorCampo(patrimonio.getDescricao()));
            // A null or zero purchase date counts as absent and is shown as "-".
            patrimonioData.setText(
                    patrimonio.getDataCompra() != null && patrimonio.getDataCompra() != 0
                            ? Util.dataFormatadaString(itemView.getContext(), patrimonio.getDataCompra())
                            : getValorCampo(null)
            );
            patrimonioLocalizacao.setText(getValorCampo(patrimonio.getLocalizacao()));

            String marca = patrimonio.getMarca() != null && !patrimonio.getMarca().isEmpty() ? patrimonio.getMarca() : null;
            // Marca "X" with modelo "Y" gives "X/Y". Marca "X" with no modelo gives "X". No marca
            // gives null, shown as "-", even when a modelo exists.
            String marcaModelo = patrimonio.getModelo() != null && !patrimonio.getModelo().isEmpty() && marca != null ? marca.concat("/").concat(patrimonio.getModelo()) : marca;

            patrimonioMarcaModelo.setText(getValorCampo(marcaModelo));
            patrimonioNumero.setText(getValorCampo(patrimonio.getNumeroPatrimonio()));

            // Both listeners are set again on every bind. A recycled holder therefore acts on the
            // patrimonio it is currently showing.
            patrimonioCardContainer.setOnClickListener(v -> delegate.post(patrimonio));

            cardMenuPatrimonio.setOnClickListener(v -> {

                final PopupMenu menu = new PopupMenu(itemView.getContext(), v);
                menu.getMenuInflater().inflate(R.menu.menu_card_patrimonios, menu.getMenu());

                menu.setOnMenuItemClickListener(item -> {
                    // Returns false for any menu item other than edit or delete, so the popup does
                    // not treat it as handled.
                    switch (item.getItemId()) {
                        case R.id.menu_editar:
                            delegate.editarPatrimonio(patrimonio);
                            return true;
                        case R.id.menu_excluir:
                            delegate.excluirPatrimonio(patrimonio);
                            return true;
                    }
                    return false;
                });

                menu.show();

            });

        }

        /**
         * Converts null or empty text to "-" so no field is left blank.
         */
        private String getValorCampo(String content) {
            return content == null || content.isEmpty() ? "-" : content;
        }

    }
}
