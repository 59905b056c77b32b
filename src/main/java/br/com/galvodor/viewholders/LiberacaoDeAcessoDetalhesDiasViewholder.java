/*
 * RecyclerView holder that finds its single TextView once, by the id
 * txtLiberacaoAcessoDetalhesHorario, so binding code can set its text without searching the row
 * again.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class LiberacaoDeAcessoDetalhesDiasViewholder extends RecyclerView.ViewHolder {
    public TextView txtLiberacaoAcessoDetalhesDias;

    public LiberacaoDeAcessoDetalhesDiasViewholder(View itemView) {
        super(itemView);
        txtLiberacaoAcessoDetalhesDias = itemView.findViewById(R.id.txtLiberacaoAcessoDetalhesHorario);
    }
}
