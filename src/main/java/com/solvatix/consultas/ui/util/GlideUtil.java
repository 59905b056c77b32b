/*
 * Loads a remote image into an ImageView with Glide at a fixed size. While loading, an animated
 * circular spinner in the app's accent color is shown, and a fixed failure drawable replaces it if
 * the load fails.
 */
package com.solvatix.consultas.ui.util;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.solvatix.consultas.R;

public class GlideUtil {

    public static void carregarImagem(ImageView imagem, String imagemUrl, int largura, int altura) {
        Glide.with(imagem.getContext())
                .load(imagemUrl)
                .override(largura, altura)
                .placeholder(circularProgressDrawable(imagem))
                .error(R.drawable.gc_falha_imagem)
                .into(imagem);
    }

    /**
     * A new spinner is created on every call, with a stroke width of 10 and a center radius of 30.
     * The SRC_IN filter tints its arc with the accent color.
     */
    public static CircularProgressDrawable circularProgressDrawable(ImageView view) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(view.getContext());
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorFilter(BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(ContextCompat.getColor(view.getContext(), R.color.gc_accent_color), BlendModeCompat.SRC_IN));
        // Without start() the placeholder would stay still instead of spinning.
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }
}
