/*
 * Plain holder for a row's description text and selection indicator image; callers assign both.
 */
package br.com.galvodor.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

public class TipoOcorrenciaViewHolder {

    public TextView descricao;
    public ImageView indicadorSelecao;

}
