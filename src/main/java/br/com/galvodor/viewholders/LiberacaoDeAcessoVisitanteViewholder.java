/*
 * Holds seven child views of one result row, found once by id in the constructor. Three are
 * TextViews for name, document and CPF text; the rest are a card, a container, a more button and a
 * progress bar. The class sets no text and attaches no listeners, so what is shown and what
 * happens on a click are left to the code that owns the holder.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class LiberacaoDeAcessoVisitanteViewholder extends RecyclerView.ViewHolder {

    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante;
    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante;
    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante;
    /**
     * Container, progress bar and button are separate fields so binding code can change each one's
     * visibility on its own.
     */
    public RelativeLayout rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer;
    public ProgressBar pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando;
    public Button bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais;
    public CardView cvLiberacaoAcessoCriarPesquisaVisitanteAdapter;

    /**
     * Lookups happen once here. A layout without one of these ids leaves that field null, and it
     * fails only when the field is first used.
     */
    public LiberacaoDeAcessoVisitanteViewholder(View itemView) {
        // itemView is assigned by the superclass constructor, which is why every lookup comes
        // after super.
        super(itemView);
        txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante = itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante);
        txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante = itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante);
        txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante = itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante);
        rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer = itemView.findViewById(R.id.rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer);
        pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando = itemView.findViewById(R.id.pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando);
        bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais = itemView.findViewById(R.id.bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais);
        cvLiberacaoAcessoCriarPesquisaVisitanteAdapter = itemView.findViewById(R.id.cvLiberacaoAcessoCriarPesquisaVisitanteAdapter);
    }
}
