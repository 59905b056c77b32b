/*
 * RecyclerView holder for a message card that looks up twelve child views once by id. Eight of
 * them, the seven TextViews and the menu, are final and cannot be reassigned after construction.
 * The container, more button, card and progress bar are plain public fields that other code may
 * replace. No text, visibility or listener is set here.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class MensagensFaleComViewHolder extends RecyclerView.ViewHolder {

    public final TextView txtViewLetraInicial;
    public final TextView txtViewNome;
    public final TextView txtViewConteudo;
    public final TextView txtViewNomeAssunto;
    public final TextView mensagemContadorNum;
    public final LinearLayout menu;
    public final TextView txtViewDataCriacao;
    public final TextView txtViewhoraCriacao;
    public RelativeLayout rlContainerBotaoVerMais;
    public Button bntVerMais;
    public CardView cardView;
    public ProgressBar carregando;

    public MensagensFaleComViewHolder(View itemView) {
        super(itemView);

        // The lookups run in a different order from the declarations; each final field must still
        // be assigned exactly once in this constructor, or the class does not compile.
        txtViewLetraInicial = itemView.findViewById(R.id.txtView_letra_inicial_fale_com);
        txtViewNome = itemView.findViewById(R.id.txtView_remetente_fale_com);
        txtViewNomeAssunto = itemView.findViewById(R.id.txtView_assunto_fale_com);
        txtViewConteudo = itemView.findViewById(R.id.txtView_conteudo_fale_com);
        txtViewDataCriacao = itemView.findViewById(R.id.txtView_data_criacao_fale_com);
        txtViewhoraCriacao = itemView.findViewById(R.id.txtView_hora_criacao_fale_com);
        mensagemContadorNum = itemView.findViewById(R.id.fale_com_contador_num);
        menu = itemView.findViewById(R.id.postagem_menu_fale_com);
        rlContainerBotaoVerMais = itemView.findViewById(R.id.fale_com_adapter_botao_mais_container);
        bntVerMais = itemView.findViewById(R.id.fale_com_adapter_botao_mais);
        cardView = itemView.findViewById(R.id.faleComAdapterCardView);
        carregando = itemView.findViewById(R.id.faleComAdapterCarregando);
    }
}
