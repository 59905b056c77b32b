/*
 * Lists Menu entries by name as submenu rows; a tap lets the tapped Menu itself decide what to do,
 * through its onMenuClick given the adapter's shared callback.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.viewholders.BaseViewHolder;

public class SubMenusAdapter extends BaseAdapter<Menu>  {

    private final Menu.OnItemMenuClicked onMenuClick;

    public SubMenusAdapter(Menu.OnItemMenuClicked onMenuClicked) {
        this.onMenuClick = onMenuClicked;
    }

    @NonNull
    @Override
    public BaseViewHolder<Menu> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored.
        return new MenuViewHolder(
                getViewLayout(parent, R.layout.adapter_sub_menus)
        );
    }

    public class MenuViewHolder extends BaseViewHolder<Menu> {

        private final TextView menuNome;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            menuNome = itemView.findViewById(R.id.adapter_menu_nome_menu);
        }

        @Override
        public void bind(Menu data) {
            menuNome.setText(data.getNome());

            // The listener is reset on every bind so a recycled row acts on the Menu it now shows.
            itemView.setOnClickListener(view -> data.onMenuClick(onMenuClick));
        }
    }
}
