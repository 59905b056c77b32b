package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

/**
 * Card for one visitor in the access release visitor search. It also holds its own "mais" button,
 * progress bar and container for loading more results.
 */
public class LiberacaoDeAcessoVisitanteViewholder extends RecyclerView.ViewHolder {

    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante;
    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante;
    public TextView txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante;
    public RelativeLayout rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer;
    public ProgressBar pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando;
    public Button bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais;
    public CardView cvLiberacaoAcessoCriarPesquisaVisitanteAdapter;

    /**
     * Lookups happen once here. A layout without one of these ids leaves that field null; the
     * casts still pass, and it fails only when the field is first used.
     */
    public LiberacaoDeAcessoVisitanteViewholder(View itemView) {
        super(itemView);
        txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante = (TextView) itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteNomeVisitante);
        txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante = (TextView) itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteDocumentoVisitante);
        txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante = (TextView) itemView.findViewById(R.id.txtLiberacaoAcessoCriarPesquisaVisitanteCPFVisitante);
        rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer = (RelativeLayout) itemView.findViewById(R.id.rlLiberacaoAcessoCriarPesquisaVisitanteBotaoMaisContainer);
        pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando = (ProgressBar) itemView.findViewById(R.id.pbLiberacaoAcessoCriarPesquisaVisitanteAdapterCarregando);
        bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais = (Button) itemView.findViewById(R.id.bntLiberacaoAcessoCriarPesquisaVisitanteAdapterBotaoMais);
        cvLiberacaoAcessoCriarPesquisaVisitanteAdapter = (CardView) itemView.findViewById(R.id.cvLiberacaoAcessoCriarPesquisaVisitanteAdapter);
    }
}
