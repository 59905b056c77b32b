/*
 * Builds the menu header: a card holding the user's initials, an app logo loaded through Glide,
 * and a settings icon tinted to the header text color. Views are looked up and styled during
 * construction. Click handling exists only after setListener, which stores the listener and then
 * wires the three tap targets to three different listener methods.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.galvodor.OnMenuTopInteractionListener;
import br.com.galvodor.R;

import com.bumptech.glide.Glide;

public class HeaderMenuLayout extends LinearLayout {

    private TextView txtIniciais;
    private ImageView imgLogo;
    private ImageView imgSettings;
    private CardView cvIniciaisBackground;
    private OnMenuTopInteractionListener listener;

    public HeaderMenuLayout(Context context) {
        super(context);
        onCreateView(context);
    }

    public HeaderMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public HeaderMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    public void setListener(OnMenuTopInteractionListener listener) {
        this.listener = listener;
        setOnClickListeners();
    }

    /**
     * The settings icon is tinted inline the same way the banner tints its icons. A null drawable
     * leaves the inflated image untouched.
     */
    private void onCreateView(Context context) {
        inflate(context, R.layout.layout_header_menu, this);

        findViews();
        configurarLogoCenter();

        Drawable myIcon = ContextCompat.getDrawable(getContext(), R.drawable.icon_setting);
        if (myIcon != null) {
            Drawable mutate = DrawableCompat.wrap(myIcon);
            DrawableCompat.setTint(mutate, ContextCompat.getColor(getContext(), R.color.texto_menu_drawer_header));
            imgSettings.setImageDrawable(mutate);
        }
    }

    /**
     * Glide loads the resource into imgLogo asynchronously and ties the request to that view, so
     * the logo can appear after construction returns.
     */
    private void configurarLogoCenter() {
        Glide
                .with(imgLogo)
                .load(R.drawable.icone_login)
                .into(imgLogo);
    }

    private void findViews() {
        cvIniciaisBackground = findViewById(R.id.layout_header_menu_iniciais_container);
        txtIniciais = findViewById(R.id.layout_header_menu_text_view_letra_inicial);
        imgLogo = findViewById(R.id.layout_header_menu_app_icon);
        imgSettings = findViewById(R.id.layout_header_menu_setting);
    }

    /**
     * The text is shown as given; this class does not shorten or uppercase it.
     */
    public void setIniciais(String texto) {
        txtIniciais.setText(texto);
    }

    /**
     * The lambdas read the listener field when a tap happens, so a later setListener takes effect
     * for all three targets. This method is re-run on every setListener call.
     */
    private void setOnClickListeners() {
        cvIniciaisBackground.setOnClickListener(view -> listener.onClickUsuarioInfo());
        imgLogo.setOnClickListener(view -> listener.onClickIconApp());
        imgSettings.setOnClickListener(view -> listener.onClickMenuConfiguracao());
    }
}
