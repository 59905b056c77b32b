/*
 * Shows one page of menus in a GridView whose column count the caller sets. bindMenus installs a
 * new adapter built from the given list. For each grid cell the adapter inflates a row layout, or
 * reuses a recycled one, and binds the MenuItemLayout inside it to the menu at that position.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;

import java.util.List;

public class PageMenuLayout extends ConstraintLayout {

    private GridView gridViewMenus;

    public PageMenuLayout(Context context) {
        super(context);
        onCreateView(context);
    }

    public PageMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public PageMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    private void onCreateView(Context context) {
        inflate(context, R.layout.layout_page_menu, this);

        gridViewMenus = findViewById(R.id.layout_pager_menu_grid_view);
    }

    /**
     * Takes effect on the next grid layout; it does not rebuild the adapter.
     */
    public void setColumns(int quantidade) {
        gridViewMenus.setNumColumns(quantidade);
    }

    /**
     * A new adapter is created on each call, so the list and click callback passed last are the
     * ones used.
     */
    public void bindMenus(List<Menu> menus, Menu.OnItemMenuClicked menuClicked) {
        gridViewMenus.setAdapter(new PageMenuAdapter(getContext(), menus, menuClicked));
    }

    /**
     * Passes 0 as the layout resource to ArrayAdapter because getView inflates adapter_menu_item
     * itself instead of using the default text row.
     */
    private static class PageMenuAdapter extends ArrayAdapter<Menu> {
        private final List<Menu> menus;
        private Menu.OnItemMenuClicked menuClicked;

        public PageMenuAdapter(@NonNull Context context, List<Menu> menus, Menu.OnItemMenuClicked menuClicked) {
            super(context, 0, menus);
            this.menus = menus;
            this.menuClicked = menuClicked;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled view is reused as is, and only inflated when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(
                                R.layout.adapter_menu_item,
                                parent,
                                false
                        );
            }

            // The row layout must contain a MenuItemLayout with this id. It is rebound on every
            // call, because a recycled row still shows its previous menu.
            MenuItemLayout menuItemLayout = convertView.findViewById(R.id.adapter_menu_item_layout_menu_item);
            menuItemLayout.bindMenu(menus.get(position), menuClicked);

            return convertView;
        }
    }
}
