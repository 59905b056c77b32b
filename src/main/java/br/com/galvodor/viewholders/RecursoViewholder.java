/*
 * Plain holder for one row's name, value and capacity texts, background image, context-menu group
 * and capacity layout; callers assign every field.
 */
package br.com.galvodor.viewholders;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RecursoViewholder {

    public TextView nome, valor, capacidade;
    public ImageView recursoBg;
    public ViewGroup menuContexto;
    public LinearLayout layoutCapacidade;


}
