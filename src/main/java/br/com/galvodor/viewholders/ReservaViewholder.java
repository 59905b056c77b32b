/*
 * Plain holder for one row's views: eight text views, a cancel icon, the value layout, the status
 * container and a context-menu group. Nothing is assigned here; the adapter fills every field.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReservaViewholder {
    public TextView nome, unidade, horario, statusDesc, label, data, valor, valorLabel;
    public ImageView cancelar_icon;
    public View valor_layout;
    public LinearLayout statusContainer;
    public ViewGroup menuContexto;
}
