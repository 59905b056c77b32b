/*
 * RecyclerView holder for a card row that caches ten child views, each found once by id in the
 * constructor. Besides the name, document, start date, end date and status text, it exposes a menu
 * layout, the card itself and a container holding a more button and a progress bar. Nothing here
 * sets text, visibility or listeners; all of that is left to the code that binds the row.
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

public class LiberacaoDeAcessoViewHolder extends RecyclerView.ViewHolder {
    public TextView txtLiberacaoAcessoNomeVisitante;
    public TextView txtLiberacaoAcessoDocumentoVisitante;
    public TextView txtLiberacaoAcessoDataInicial;
    public TextView txtLiberacaoAcessoDataFinal;
    public LinearLayout llLiberacaoAcessoMenu;
    /**
     * The button, its progress bar and their container are looked up like the other views; which
     * of them is visible is decided entirely by the binding code.
     */
    public Button bntLiberacaoAcessoAdapterBotaoMais;
    public ProgressBar pbLiberacaoAcessoAdapterCarregando;
    public RelativeLayout rlLiberacaoAcessoBotaoMaisContainer;
    public CardView cvLiberacaoAcessoAdapterCardView;
    public TextView txtLiberacaoAcessoStatus;

    /**
     * Each lookup searches the whole itemView tree, which is why it happens once here and not on
     * every bind.
     */
    public LiberacaoDeAcessoViewHolder(View itemView) {
        super(itemView);
        txtLiberacaoAcessoNomeVisitante = itemView.findViewById(R.id.txtLiberacaoAcessoNomeVisitante);
        txtLiberacaoAcessoDocumentoVisitante = itemView.findViewById(R.id.txtLiberacaoAcessoDocumentoVisitante);
        txtLiberacaoAcessoDataInicial = itemView.findViewById(R.id.txtLiberacaoAcessoDataInicial);
        txtLiberacaoAcessoDataFinal = itemView.findViewById(R.id.txtLiberacaoAcessoDataFinal);
        llLiberacaoAcessoMenu = itemView.findViewById(R.id.llLiberacaoAcessoMenu);
        bntLiberacaoAcessoAdapterBotaoMais = itemView.findViewById(R.id.bntLiberacaoAcessoAdapterBotaoMais);
        pbLiberacaoAcessoAdapterCarregando = itemView.findViewById(R.id.pbLiberacaoAcessoAdapterCarregando);
        rlLiberacaoAcessoBotaoMaisContainer = itemView.findViewById(R.id.rlLiberacaoAcessoBotaoMaisContainer);
        cvLiberacaoAcessoAdapterCardView = itemView.findViewById(R.id.cvLiberacaoAcessoAdapterCardView);
        txtLiberacaoAcessoStatus = itemView.findViewById(R.id.txtLiberacaoAcessoStatus);
    }
}
