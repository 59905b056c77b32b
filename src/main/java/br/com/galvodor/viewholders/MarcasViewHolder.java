/*
 * RecyclerView holder that finds its single TextView, nomeMarca, once at construction so binding
 * code can set the row's text directly.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class MarcasViewHolder extends RecyclerView.ViewHolder {

    public TextView nomeMarca;

    public MarcasViewHolder(View itemView) {
        super(itemView);
        nomeMarca = itemView.findViewById(R.id.nomeMarca);
    }
}
