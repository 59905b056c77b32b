/*
 * Turns each List<Menu> item into one page holding a PageMenuLayout, so the adapter's items are
 * pages of menus rather than single entries. Every page gets the same click callback and column
 * count, both fixed at construction.
 */
package br.com.galvodor.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;
import br.com.galvodor.viewholders.BaseViewHolder;
import br.com.galvodor.views.components.PageMenuLayout;

import java.util.List;

public class ViewPagerMenuAdapter extends BaseAdapter<List<Menu>> {

    private final Menu.OnItemMenuClicked menuClicked;
    private final int numColumns;

    public ViewPagerMenuAdapter(Menu.OnItemMenuClicked menuClicked, int numColumns) {
        this.menuClicked = menuClicked;
        this.numColumns = numColumns;
    }

    @NonNull
    @Override
    public BaseViewHolder<List<Menu>> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(getViewLayout(parent, R.layout.adapter_layout_page_menu));
    }

    private class ViewHolder extends BaseViewHolder<List<Menu>> {
        private final PageMenuLayout pageMenuLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            pageMenuLayout = itemView.findViewById(R.id.adapter_layout_page_menu_layout_page_menu);
        }

        @Override
        public void bind(List<Menu> data) {
            // The page's whole menu list goes to the layout together with the shared callback, and
            // then the column count from the constructor is applied.
            pageMenuLayout.bindMenus(data, menuClicked);
            pageMenuLayout.setColumns(numColumns);
        }
    }
}
