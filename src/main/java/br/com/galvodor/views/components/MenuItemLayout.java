/*
 * Shows one menu entry as an icon and a name, binding both from a Menu object and routing taps
 * through that Menu. The child views are found right after inflation in the constructor.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.Menu;

import com.bumptech.glide.Glide;

public class MenuItemLayout extends ConstraintLayout {

    private TextView nameMenu;
    private ImageView icoMenu;

    public MenuItemLayout(Context context) {
        super(context);
        onCreate(context);
    }

    public MenuItemLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreate(context);
    }

    public MenuItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreate(context);
    }

    private void onCreate(Context context) {
        inflate(context, R.layout.layout_menu_item, this);

        icoMenu = findViewById(R.id.layout_menu_item_menu_ico);
        nameMenu = findViewById(R.id.layout_menu_item_menu_name);
    }

    /**
     * The icon is whatever menu.getIcone returns, handed to Glide to load asynchronously. On a tap
     * the Menu itself receives the menuClicked callback and decides what to do with it. Binding
     * again replaces the click handler, which matters when a grid reuses this view for a different
     * menu.
     */
    public void bindMenu(Menu menu, Menu.OnItemMenuClicked menuClicked) {
        nameMenu.setText(menu.getNome());
        Glide
                .with(getContext())
                .load(menu.getIcone())
                .into(icoMenu);
        this.setOnClickListener(view -> menu.onMenuClick(menuClicked));
    }
}
