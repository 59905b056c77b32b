/*
 * Plain holder for a row's selection indicator image and name text; callers fill both fields.
 */
package br.com.galvodor.viewholders;

import android.widget.ImageView;
import android.widget.TextView;

public class PessoaUnidadeViewHolder {
    public ImageView indicadorSelecao;
    public TextView nome;
}
