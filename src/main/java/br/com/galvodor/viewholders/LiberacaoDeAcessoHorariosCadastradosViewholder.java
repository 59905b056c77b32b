/*
 * RecyclerView holder that looks up a day label, a time label and a delete ImageButton from the
 * row once, at construction. It sets no text and attaches no listeners; the code that binds the
 * row reads these public fields to fill the labels and handle the button.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class LiberacaoDeAcessoHorariosCadastradosViewholder extends RecyclerView.ViewHolder {

    public TextView txtLiberacaoAcessoDetalhesDia;
    public TextView txtLiberacaoAcessoDetalhesHorario;
    public ImageButton imbLiberacaoAcessoExcluirHorario;

    public LiberacaoDeAcessoHorariosCadastradosViewholder(View itemView) {
        super(itemView);
        txtLiberacaoAcessoDetalhesDia = itemView.findViewById(R.id.txtLiberacaoAcessoDetalhesDia);
        txtLiberacaoAcessoDetalhesHorario = itemView.findViewById(R.id.txtLiberacaoAcessoDetalhesHorario);
        imbLiberacaoAcessoExcluirHorario = itemView.findViewById(R.id.imbLiberacaoAcessoExcluirHorario);
    }
}
