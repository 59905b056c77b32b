/*
 * Shows a tappable banner with a title, a value, two tinted icons and two colored divider lines,
 * and forwards taps on its root view to a listener. Every constructor inflates the banner layout
 * into this view and sets up the icons and dividers right away. Callers then fill the texts with
 * bindText and attach behavior with setListener.
 */
package br.com.galvodor.views.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import br.com.galvodor.OnMenuBannerInteractionListener;
import br.com.galvodor.R;

public class BannerMenuLayout extends LinearLayout {

    private TextView valorTextView;
    private TextView tituloTextView;
    private ImageView imgLamp;
    private ImageView imgSet;
    private View lLinhaDivisoriaBannerTop;
    private View lLinhaDivisoriaBannerBottom;
    private View layoutBannerRootVeiw;

    public BannerMenuLayout(Context context) {
        super(context);
        onCreateView(context);
    }

    public BannerMenuLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        onCreateView(context);
    }

    public BannerMenuLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateView(context);
    }

    /**
     * Runs once from each constructor. findViews must come first because the icon and divider
     * steps read the fields it assigns; moving it later would make those steps dereference null
     * views.
     */
    public void onCreateView(Context context) {
        inflate(context, R.layout.layout_banner_menu, this);

        findViews();
        configurarIconLeft();
        configurarIconRight();
        configurarLinhaDivisoriaColor();
    }

    private void findViews() {
        layoutBannerRootVeiw = findViewById(R.id.layout_banner_menu_root_view);
        imgLamp = findViewById(R.id.imvLamp);
        tituloTextView = findViewById(R.id.layout_banner_nenu_titulo);
        valorTextView = findViewById(R.id.layout_banner_nenu_valor);
        imgSet = findViewById(R.id.imvSet);

        lLinhaDivisoriaBannerTop = findViewById(R.id.layout_banner_menu_divisoria_top);
        lLinhaDivisoriaBannerBottom = findViewById(R.id.linha_divisoria_banner_bottom);
    }

    /**
     * Both texts are replaced on each call, so binding again overwrites the previous title and
     * value.
     */
    public void bindText(String titulo, String valor){
        tituloTextView.setText(titulo);
        valorTextView.setText(valor);
    }

    /**
     * Both dividers get the same color resource as the icon tint, so the lines and icons match.
     */
    private void configurarLinhaDivisoriaColor() {
        lLinhaDivisoriaBannerTop.setBackgroundResource(R.color.texto_menu_drawer_header);
        lLinhaDivisoriaBannerBottom.setBackgroundResource(R.color.texto_menu_drawer_header);
    }

    private void configurarIconLeft() {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_sugestoes);
        configurarIconsColor(icon, imgLamp);
    }

    private void configurarIconRight() {
        Drawable icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_set);
        configurarIconsColor(icon, imgSet);
    }

    /**
     * DrawableCompat.wrap lets setTint work through the compat layer on older platform levels. If
     * the drawable could not be loaded (null), the image view keeps whatever the inflated layout
     * gave it.
     */
    private void configurarIconsColor(Drawable icon, ImageView imageView) {
        if (icon != null) {
            Drawable mutate = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(mutate, ContextCompat.getColor(getContext(), R.color.texto_menu_drawer_header));
            imageView.setImageDrawable(mutate);
        }
    }

    /**
     * The listener is captured in the lambda, so calling this again installs a new click handler
     * in place of the old one. Only the root view reacts to taps; the inner texts and icons do not
     * get their own handlers here.
     */
    public void setListener(OnMenuBannerInteractionListener listener){
        layoutBannerRootVeiw.setOnClickListener(v -> listener.onClickBanner());
    }
}
