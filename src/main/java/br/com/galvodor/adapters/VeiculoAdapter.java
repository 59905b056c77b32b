/*
 * Lists Veiculo items in rows from layout adapter_veiculos, each showing color, brand, model and
 * plate through formatted string resources. The adapter keeps one VeiculoDegate with two roles. It
 * receives a tapped vehicle through post, and on every bind its abilitarCardMenu decides whether
 * the row's card menu is shown. When the menu is shown, a popup from menu_adapter_veiculos routes
 * the edit and remove choices to editarVeiculo and excluirVeiculo. Otherwise the menu is hidden
 * and its listener cleared.
 */
package br.com.galvodor.adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.viewholders.BaseViewHolder;

public class VeiculoAdapter extends BaseAdapter<Veiculo> {
    //region [Atributtes]
    private VeiculoDegate veiculoDegate;
    //endregion
    //region [Constructors]
    public VeiculoAdapter(VeiculoDegate veiculoDegate) {
        this.veiculoDegate = veiculoDegate;
    }
    //endregion
    //region [Overrides]
    @NonNull
    @Override
    public BaseViewHolder<Veiculo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VeiculoViewHolder(getViewLayout(parent, R.layout.adapter_veiculos));
    }
    //endregion
    //region [Interface VeiculoDegate extends Delegate]
    public interface VeiculoDegate extends Delegate<Veiculo> {
        void editarVeiculo(Veiculo veiculo);

        void excluirVeiculo(Veiculo veiculo);

        /**
         * Asked again on every bind, so its answer can change over time, and each row follows the
         * answer it got when last bound.
         */
        boolean abilitarCardMenu();
    }
    //endregion
    //region [Inner Classes]
    class VeiculoViewHolder extends BaseViewHolder<Veiculo> {

        //region Atributos
        private View cardVeiculoMenu;
        private View dadosDoVeiculoContainer;

        private TextView veiculoPlaca;
        private TextView veiculoModelo;
        private TextView veiculoCor;
        private TextView veiculoMarca;
        private ImageView imageView4;
        //endregion

        VeiculoViewHolder(View itemView) {
            super(itemView);
            veiculoPlaca = itemView.findViewById(R.id.veiculoPlaca);
            imageView4 = itemView.findViewById(R.id.imageView4);

            cardVeiculoMenu = itemView.findViewById(R.id.cardVeiculoMenu);
            veiculoPlaca = itemView.findViewById(R.id.veiculoPlaca);
            veiculoModelo = itemView.findViewById(R.id.veiculoModelo);
            veiculoCor = itemView.findViewById(R.id.veiculoCor);
            veiculoMarca = itemView.findViewById(R.id.veiculoMarca);

            dadosDoVeiculoContainer = itemView.findViewById(R.id.dadosDoVeiculoContainer);

        }

        @Override
        public void bind(final Veiculo veiculo) {
            // Each field falls back to "-" when null before being inserted into its format
            // resource, and the brand uses getNome of the nested marca object; for example, a null
            // model gives the veiculoModelo text filled with "-".
            veiculoCor.setText(itemView.getContext().getString(R.string.veiculoCor, (veiculo.getCor() != null ? veiculo.getCor() : "-")));
            veiculoMarca.setText(itemView.getContext().getString(R.string.veiculoMarca, (veiculo.getMarca() != null ? veiculo.getMarca().getNome() : "-")));
            veiculoModelo.setText(itemView.getContext().getString(R.string.veiculoModelo, (veiculo.getModelo() != null ? veiculo.getModelo() : "-")));
            veiculoPlaca.setText(itemView.getContext().getString(R.string.veiculoPlaca, (veiculo.getPlaca() != null ? veiculo.getPlaca() : "-")));

            dadosDoVeiculoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    veiculoDegate.post(veiculo);
                }
            });

            if (VeiculoAdapter.this.veiculoDegate.abilitarCardMenu()) {
                cardVeiculoMenu.setVisibility(View.VISIBLE);
                // The cast assumes the image's background is a GradientDrawable; any other
                // drawable type throws ClassCastException here.
                final GradientDrawable bg = (GradientDrawable) imageView4.getBackground();
                bg.setColor(ContextCompat.getColor(itemView.getContext(), R.color.actionBar));

                cardVeiculoMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final android.widget.PopupMenu menu = new android.widget.PopupMenu(itemView.getContext(), cardVeiculoMenu);
                        menu.getMenuInflater().inflate(R.menu.menu_adapter_veiculos, menu.getMenu());
                        menu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                // Returning true consumes the edit or remove choice, and any other
                                // id returns false so the menu handles it.
                                switch (item.getItemId()) {
                                    case R.id.menu_editar:
                                        VeiculoAdapter.this.veiculoDegate.editarVeiculo(veiculo);
                                        return true;
                                    case R.id.menu_remover:
                                        VeiculoAdapter.this.veiculoDegate.excluirVeiculo(veiculo);
                                        return true;
                                    default:
                                        return false;
                                }
                            }
                        });
                        menu.show();
                    }
                });
            } else {
                cardVeiculoMenu.setVisibility(View.GONE);
                // Clearing the listener stops a recycled row from keeping a popup set up by an
                // earlier bind that enabled the menu.
                cardVeiculoMenu.setOnClickListener(null);
            }

        }
    }
    //endregion
}
