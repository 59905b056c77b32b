/*
 * Holds references to one occurrence row's views, looked up once in the constructor so the
 * RecyclerView adapter can bind each recycled row without searching the view tree again. Every
 * field is public and final, so the adapter reads and changes the views directly while binding,
 * but cannot swap them for other views.
 */
package br.com.galvodor.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

public class OcorrenciaViewHolder extends RecyclerView.ViewHolder {

    public final TextView txtViewTipo;
    public final TextView ocorrenciaDataEncerramentoLabelText;
    public final TextView ocorrenciaStatusTextView;
    public final TextView ocorrenciaDataEncerramentoLabel;
    public final TextView txtViewLabelNotificante;
    public final TextView txtViewResponsavel;
    public final TextView txtViewLabelInfratora;
    public final TextView txtViewNotificante;
    public final TextView txtViewInfratora;
    public final TextView txtViewData;
    public final RelativeLayout rlContainerBotaoVerMais;
    public final Button bntVerMais;
    public final CardView cardView;
    public final ProgressBar carregando;
    public final LinearLayout menu;
    public final ImageView imagemMenu;
    public final ConstraintLayout clContainerOcorrencia;

    /**
     * Each lookup searches the given row view by id. An id missing from the inflated layout leaves
     * its field null for the holder's whole life, since final fields cannot be reassigned later.
     */
    public OcorrenciaViewHolder(View view) {
        super(view);
        txtViewTipo = view.findViewById(R.id.ocorrencia_adapter_txt_tipo);
        // The field ocorrenciaDataEncerramentoLabelText gets the view with id
        // ..._txt_data_encerramento, and ocorrenciaDataEncerramentoLabel gets the one with id
        // ..._txt_data_encerramento_label. Bind them by id, not by field name.
        ocorrenciaDataEncerramentoLabelText = view.findViewById(R.id.ocorrencia_adapter_txt_data_encerramento);
        ocorrenciaStatusTextView = view.findViewById(R.id.ocorrencia_adapter_txt_status);
        ocorrenciaDataEncerramentoLabel = view.findViewById(R.id.ocorrencia_adapter_txt_data_encerramento_label);
        txtViewLabelNotificante = view.findViewById(R.id.ocorrencia_adapter_txt_unidade_notificante_label);
        txtViewResponsavel = view.findViewById(R.id.ocorrencia_adapter_txt_responsavel);
        txtViewLabelInfratora = view.findViewById(R.id.ocorrencia_adapter_txt_unidade_infratora_label);
        txtViewNotificante = view.findViewById(R.id.ocorrencia_adapter_txt_unidade_notificante);
        txtViewInfratora = view.findViewById(R.id.ocorrencia_adapter_txt_unidade_infratora);
        txtViewData = view.findViewById(R.id.ocorrencia_adapter_txt_data);
        rlContainerBotaoVerMais = view.findViewById(R.id.ocorrencia_adapter_rl_botao_mais_container);
        bntVerMais  = view.findViewById(R.id.ocorrencia_adapter_btn_mais);
        cardView = view.findViewById(R.id.ocorrencia_adapter_card_view);
        // The "ver mais" container, its button and the progress bar are looked up in every row,
        // whatever the adapter later shows in that row.
        carregando = view.findViewById(R.id.ocorrencia_adapter_pb_carregando);
        menu = view.findViewById(R.id.ocorrencia_adapter_ll_menu);
        imagemMenu = view.findViewById(R.id.ocorrencia_adapter_imagem_menu);
        clContainerOcorrencia = view.findViewById(R.id.ocorrencia_view_container);
    }

}
