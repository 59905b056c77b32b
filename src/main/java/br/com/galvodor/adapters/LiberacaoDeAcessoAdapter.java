/*
 * Binds access-release records into cards that show the visitor's full name, document, start and
 * end dates, and a status badge. Every user action goes to the LiberacaoDeAcessoInterface
 * listener: tapping a card selects the record, the "see more" footer asks for the next page, and a
 * popup menu offers edit and delete. The menu is wired only outside search mode and only for users
 * holding the manage permission. The list is kept by reference, so removeItem changes the caller's
 * own list and then redraws every row.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.interfaces.LiberacaoDeAcessoInterface;
import br.com.galvodor.models.LiberacaoDeAcessoModel;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.LiberacaoDeAcessoViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTimeZone;

public class LiberacaoDeAcessoAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private LiberacaoDeAcessoInterface listener;
    /**
     * When true, every row hides its popup menu, whatever the user's permissions.
     */
    private boolean isPesquisa;
    /**
     * This is the caller's list object, not a copy. Changes made by removeItem are visible to the
     * caller, and the caller's appends show up after a notify.
     */
    private ArrayList<LiberacaoDeAcessoModel> acessosLiberadosList;

    public LiberacaoDeAcessoAdapter(ArrayList<LiberacaoDeAcessoModel> acessosLiberadosList, Activity activity, boolean isPesquisa, LiberacaoDeAcessoInterface listener){
        this.acessosLiberadosList = acessosLiberadosList;
        this.activity = activity;
        this.listener = listener;
        this.isPesquisa = isPesquisa;
    }

    @Override
    public LiberacaoDeAcessoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_liberacao_de_acesso, parent, false);
        return new LiberacaoDeAcessoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiberacaoDeAcessoViewHolder viewHolder = (LiberacaoDeAcessoViewHolder) holder;

        // The record is captured as final so the click listeners created below act on the record
        // bound at this moment, not on whatever the holder shows later.
        final LiberacaoDeAcessoModel acessoLiberado = acessosLiberadosList.get(position);

//      Visitante do acesso liberado
        String nomeCompleto = activity.getString(R.string.liberacao_de_acesso_nome_completo, acessoLiberado.getNomeVisitante(), acessoLiberado.getSobrenomeVisitante() != null ? acessoLiberado.getSobrenomeVisitante() : "");

//      Documento do acesso liberado
        String documentoVisitante = acessoLiberado.getDocumentoVisitante();

//      Data inicial da liberação
        Date date = new Date(acessoLiberado.getDataInicioLiberacao());
        // The start date is always formatted. It uses the same zone and format string as the end
        // date, so both columns read alike.
        String dataInicial = Util.dataParaString(activity, date, DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")), activity.getString(R.string.atendimento_data_solicitacao_formato));

        // A release with no end timestamp is open-ended and shows "-" in the end-date column.
        String dataFinal;
        if(acessoLiberado.getDataFimLiberacao() != null){
//      Data final da liberação
            Date fimLiberacao = new Date(acessoLiberado.getDataFimLiberacao());
            dataFinal = Util.dataParaString(activity, fimLiberacao, DateTimeZone.forTimeZone(TimeZone.getTimeZone("Ect/UTC")), activity.getString(R.string.atendimento_data_solicitacao_formato));
        }else{
            dataFinal = "-";
        }

//        Status do acesso liberado
        viewHolder.txtLiberacaoAcessoStatus.setVisibility(View.VISIBLE);
        // The status value supplies both the badge drawable and its text resource, so a status
        // with no value here cannot be bound.
        viewHolder.txtLiberacaoAcessoStatus.setBackground(ContextCompat.getDrawable(activity, acessoLiberado.getStatusAprovacao().getBackgroundResourceId()));
        viewHolder.txtLiberacaoAcessoStatus.setText(acessoLiberado.getStatusAprovacao().getIdNome());
        viewHolder.txtLiberacaoAcessoStatus.setAllCaps(true);


//      Seta os textos dos campos
        viewHolder.txtLiberacaoAcessoNomeVisitante.setText(nomeCompleto);
        viewHolder.txtLiberacaoAcessoDocumentoVisitante.setText(documentoVisitante);
        viewHolder.txtLiberacaoAcessoDataInicial.setText(dataInicial);
        viewHolder.txtLiberacaoAcessoDataFinal.setText(dataFinal);

        // The footer appears only on the last row, and only when the size is a multiple of 10. A
        // shorter count is treated as the final page. For example, with 20 items row 19 shows it;
        // with 23 items no row does.
        if(position == (acessosLiberadosList.size() - 1) && (acessosLiberadosList.size() % 10 == 0)){
            viewHolder.rlLiberacaoAcessoBotaoMaisContainer.setVisibility(View.VISIBLE);
            viewHolder.bntLiberacaoAcessoAdapterBotaoMais.setVisibility(View.VISIBLE);
            viewHolder.pbLiberacaoAcessoAdapterCarregando.setVisibility(View.GONE);
        }else{
            // Holders are recycled. A holder that showed the footer at row 19 would keep it when
            // reused for row 5 unless it is hidden here.
            viewHolder.rlLiberacaoAcessoBotaoMaisContainer.setVisibility(View.GONE);
        }

//      Seta o clique no cardView do acesso liberado
        viewHolder.cvLiberacaoAcessoAdapterCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAcessoLiberadoSelecionado(acessoLiberado);
            }
        });


        // The button is swapped for the progress bar before the listener loads more. The spinner
        // stays until the row is bound again, which either hides the footer or resets it to the
        // button.
        viewHolder.bntLiberacaoAcessoAdapterBotaoMais.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.pbLiberacaoAcessoAdapterCarregando.setVisibility(View.VISIBLE);
                viewHolder.bntLiberacaoAcessoAdapterBotaoMais.setVisibility(View.GONE);
                listener.onBotaoVerMaisClicado();
            }
        });

//      Fora da pesquisa, o menu só aparece para quem tem permissão de gerenciar a liberação de acesso
        if(!isPesquisa && Util.usuarioPossuiPermissao("O_GER_LIBERACAO_ACESSO", "F_LIBERACAO_ACESSO", viewHolder.itemView.getContext())){
            viewHolder.llLiberacaoAcessoMenu.setTag(position);
            viewHolder.llLiberacaoAcessoMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap, anchored to the tapped view.
                    PopupMenu menu = new PopupMenu(v.getContext(), v);
                    MenuInflater inflater = menu.getMenuInflater();
                    inflater.inflate(R.menu.popup_comunicado, menu.getMenu());
                    menu.show();

                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.menu_popup_news_editar:
                                    listener.onBotaoEditarClicado(acessoLiberado);
                                    return true;
                                case R.id.menu_popup_news_remover:
                                    // Deletion goes to the listener only after the user confirms
                                    // the alert. The adapter does not drop the row itself, so the
                                    // caller must call removeItem or reload.
                                    Util.criarAlertaOkCallback(activity, activity.getString(R.string.liberacao_de_acesso_titulo_exclusao), R.string.popup_confirmacao, R.string.popup_rejeicao, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            listener.onBotaoExluirClicado(acessoLiberado);
                                        }
                                    });
                                    return true;
                                // Returning false leaves clicks on other items unconsumed.
                                default:
                                    return false;
                            }
                        }
                    });
                }
            });
        }else{
            viewHolder.llLiberacaoAcessoMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Lookup and removal rely on the model's equals. Null lists, null items and items not in the
     * list are ignored. The whole list is redrawn rather than just one position, so position-based
     * state such as the footer is recalculated.
     */
    public void removeItem(LiberacaoDeAcessoModel acessoLiberado){
        if(acessosLiberadosList != null && acessoLiberado != null && acessosLiberadosList.contains(acessoLiberado)){
            acessosLiberadosList.remove(acessoLiberado);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return acessosLiberadosList.size();
    }
}
