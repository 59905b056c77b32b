/*
 * Plain holder of two TextViews and a ViewGroup, each null until assigned.
 */
package br.com.galvodor.viewholders;

import android.view.ViewGroup;
import android.widget.TextView;

public class NadaConstaViewholder{

    public TextView mes_referencia_pedido;
    public ViewGroup menuContexto;
    public TextView mes;
}
