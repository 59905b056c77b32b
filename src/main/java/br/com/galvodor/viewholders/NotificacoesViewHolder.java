/*
 * Plain holder of three TextViews, a LinearLayout and an ImageView for one row, each null until
 * the caller sets it.
 */
package br.com.galvodor.viewholders;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NotificacoesViewHolder {

    public TextView titulo;
    public TextView mensagem;
    public TextView data;
    public LinearLayout container;
    public ImageView icone;
    public TextView indicador;
}
