/*
 * Lists selectable items by name and routes taps to an ItemSelecaoDelegate, which decides between
 * single and multiple selection. In single mode each row shows an indicator, and a tap passes its
 * item to delegate.post. In multiple mode each row shows a checkbox whose starting state comes
 * from papelSeleciona and whose changes call post or removerPerfilSelecionado. An icon resource is
 * shown on rows when its id is not 0.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.List;

public class ItensSelecaoAdapter<T extends ActivitySelecaoItens.ItemSelecao> extends BaseAdapter<T>
{

    public interface ItemSelecaoDelegate extends Delegate<ActivitySelecaoItens.ItemSelecao>
    {
        boolean selecaoUnica();

        boolean papelSeleciona(ActivitySelecaoItens.ItemSelecao item);

        void removerPerfilSelecionado(ActivitySelecaoItens.ItemSelecao item);
    }

    private ItemSelecaoDelegate delegate;
    /**
     * Drawable resource for the row icon; 0 means no icon is applied.
     */
    private int adapterIconId;

    public ItensSelecaoAdapter(List<T> items, ItemSelecaoDelegate delegate, int adapterIconId)
    {
        super(items);
        this.delegate = delegate;
        this.adapterIconId = adapterIconId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new SelecaoPapeisViewHolder(getViewLayout(parent, R.layout.adapter_selecao_perfies));
    }

    private class SelecaoPapeisViewHolder extends BaseViewHolder<ActivitySelecaoItens.ItemSelecao>
    {
        private final TextView itemNome;
        private final View adapterIconContainer;
        private final ImageView adapterIcon;
        private final CheckBox checkBoxPerfil;
        private final ImageView indicadorSelecao;
        private final ConstraintLayout perfilAdapterContainer;

        SelecaoPapeisViewHolder(View itemView)
        {
            super(itemView, delegate);
            this.itemNome = findViewById(R.id.itemNome);
            this.adapterIconContainer = findViewById(R.id.item_selecao_adapter_container);
            this.adapterIcon = findViewById(R.id.item_selecao_adapter_icon);
            this.checkBoxPerfil = findViewById(R.id.checkboxItemSelecionado);
            this.indicadorSelecao = findViewById(R.id.indicadorSelecao);
            this.perfilAdapterContainer = findViewById(R.id.itemAdapterContainer);
        }

        @Override
        public void bind(final ActivitySelecaoItens.ItemSelecao data)
        {
            // The icon container is only made visible here, when an icon id was given.
            if (ItensSelecaoAdapter.this.adapterIconId != 0)
            {
                this.adapterIconContainer.setVisibility(View.VISIBLE);
                this.adapterIcon.setImageDrawable(ContextCompat.getDrawable(this.getContext(), ItensSelecaoAdapter.this.adapterIconId));
            }
            this.itemNome.setText(data.nomeAhSerMostrado(itemView.getContext()));
            // The indicator is reset before the mode check, which turns it back on only in single
            // selection.
            this.indicadorSelecao.setVisibility(View.GONE);

            if (ItensSelecaoAdapter.this.delegate.selecaoUnica())
            {
                this.indicadorSelecao.setVisibility(View.VISIBLE);
                this.checkBoxPerfil.setVisibility(View.GONE);
                perfilAdapterContainer.setOnClickListener(view -> delegate.post(data));
            }
            else
            {
                // The whole row acts as the checkbox, so a tap anywhere toggles it and goes
                // through the listener set below.
                perfilAdapterContainer.setOnClickListener(view -> checkBoxPerfil.performClick());
                // The old listener is removed before setChecked; otherwise restoring a recycled
                // checkbox's state would fire the listener captured for the previous item and post
                // or remove that item.
                checkBoxPerfil.setOnCheckedChangeListener(null);
                checkBoxPerfil.setChecked(delegate.papelSeleciona(data));
                checkBoxPerfil.setOnCheckedChangeListener((compoundButton, isChecked) ->
                {
                    // Checking passes the item to delegate.post, and unchecking asks the delegate
                    // to remove it from its selection.
                    if (isChecked)
                    {
                        ItensSelecaoAdapter.this.delegate.post(data);
                    }
                    else
                    {
                        ItensSelecaoAdapter.this.delegate.removerPerfilSelecionado(data);
                    }
                });
            }
        }
    }
}
