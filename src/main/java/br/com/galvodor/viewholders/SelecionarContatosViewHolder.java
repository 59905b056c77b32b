/*
 * Caches one contact row's views and carries the row's model and a callback, so the adapter can
 * bind the row and react to selection. The constructor stores the listener first, then looks up
 * each child view by id. mItem is left null until the adapter assigns it. Unlike the occurrence
 * holder, these fields are not final and can be reassigned after construction.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.ContatosFaleComCondominoInterface;
import br.com.galvodor.models.SelecionarContatos;

public class SelecionarContatosViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts null. The adapter sets it when binding, and it stays null for any holder that was
     * never bound.
     */
    public SelecionarContatos mItem;
    public ContatosFaleComCondominoInterface listener;
    public  TextView txtLetraInicial;
    public  TextView txtNome;
    public  ImageView imgPapel;
    public  TextView unidadeContato;
    public CheckBox cbView;
    public  CardView cardView;
    public RelativeLayout rlContainerBotaoVerMais;
    public Button bntVerMais;
    public ProgressBar carregando;


    /**
     * Any lookup whose id is absent from itemView's layout leaves that field null.
     */
    public SelecionarContatosViewHolder(View itemView, ContatosFaleComCondominoInterface listener) {
        super(itemView);
        this.listener = listener;
        txtLetraInicial = itemView.findViewById(R.id.txt_letra_inicial_fale_com);
        txtNome = itemView.findViewById(R.id.txt_remetente_fale_com);
        imgPapel = itemView.findViewById(R.id.imgView_papeis_pessoas_fale_com);
        unidadeContato = itemView.findViewById(R.id.txt_unidade_contato_fale_com);
        cbView = itemView.findViewById(R.id.cb_contato);
        cardView = itemView.findViewById(R.id.fale_com_adapter_card_view);
        rlContainerBotaoVerMais = itemView.findViewById(R.id.fale_com_contato_adapter_botao_mais_container);
        bntVerMais  = itemView.findViewById(R.id.fale_com_contatos_adapter_botao_mais);
        carregando = itemView.findViewById(R.id.fale_com_contato_adapter_carregando);
    }
}
