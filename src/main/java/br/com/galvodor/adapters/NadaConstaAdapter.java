/*
 * Shows request history grouped by month, one RecyclerView row per map entry. Each row puts the
 * entry's key in a header and builds one card per NadaConsta into a LinearLayout, each showing the
 * request date in the zone from Util.obterTimeZone. Tapping a card passes that item's
 * idHistoricoNadaConsta to the NadaConstaItemClick listener. Rows appear in the map's iteration
 * order.
 */
package br.com.galvodor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.models.NadaConsta;
import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;

public class NadaConstaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    protected NadaConstaItemClick listener;
    private final Resources recursos;
    /**
     * Keys are the month headers and values the items shown under them; the entry order decides
     * the row order.
     */
    private Map<String, List<NadaConsta>> listaAgrupada;
    private DateTimeZone timeZone;

    public NadaConstaAdapter(Context context, NadaConstaItemClick listener, Map<String, List<NadaConsta>> listaAgrupada, Activity activity) {
        this.context = context;
        this.activity = activity;
        this.listener = listener;
        recursos = context.getResources();
        this.listaAgrupada = listaAgrupada;
        this.timeZone = Util.obterTimeZone(activity);
    }

    /**
     * Implemented by the screen to act on the history entry behind a tapped card.
     */
    public interface NadaConstaItemClick {
        void clickMenu(int idHistoricoNadaConsta);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_nadaconsta_pedidos, parent, false);
        return new NadaConstaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NadaConstaViewHolder viewHolderItem = (NadaConstaViewHolder) holder;

        // Key and value are both looked up by the same position, so header and list match only
        // while the map iterates its keys and values in the same order; copying the key set and
        // value array costs a pass over the map for every bind.
        String mes = (String) new ArrayList(listaAgrupada.keySet()).get(position);
        List<NadaConsta> listaNadaConstaDoMes = (List<NadaConsta>) listaAgrupada.values().toArray()[position];

        prepararNadaConsta(viewHolderItem, mes, listaNadaConstaDoMes);
    }

    @Override
    public int getItemCount() {
        return listaAgrupada.size();
    }

    private class NadaConstaViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMesAgrupamento;
        private LinearLayout llCards;

        NadaConstaViewHolder(final View itemView) {
            super(itemView);
            txtMesAgrupamento = itemView.findViewById(R.id.txt_mes_agrupamento);
            llCards = itemView.findViewById(R.id.ll_cards);
        }
    }

    private void prepararNadaConsta(NadaConstaViewHolder viewHolderItem, String mes, List<NadaConsta> listaNadaConstaDoMes) {
        viewHolderItem.txtMesAgrupamento.setText(mes);
        // Recycled holders still contain the previous month's cards, so they are removed before
        // rebuilding.
        viewHolderItem.llCards.removeAllViews();

        int i = 0;
        for (final NadaConsta nadaConsta : listaNadaConstaDoMes) {
            i++;
            View cardView = activity.getLayoutInflater().inflate(R.layout.layout_nada_consta_itens, null);
            TextView txtDataSolicitacao = cardView.findViewById(R.id.txt_data_solicitacao);
            final RelativeLayout rlDownloadLayout = cardView.findViewById(R.id.rl_download_layout);
            // The id is kept as a string tag and parsed back on click, so the listener receives
            // the id of the item that built this card.
            rlDownloadLayout.setTag(String.valueOf(nadaConsta.getIdHistoricoNadaConsta()));

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = Integer.parseInt(rlDownloadLayout.getTag().toString());
                    listener.clickMenu(id);
                }
            });

            String dataCompleta = recursos.getString(R.string.nadaconsta_historico_item_list) + " " + Util.dataParaString(context, nadaConsta.getDataSolicitacao(),timeZone, recursos.getString(R.string.cobrancas_data_vencimento));
            txtDataSolicitacao.setText(dataCompleta);

            // The counter reaches the list size only on the last card, whose divider line is
            // hidden.
            if (i == listaNadaConstaDoMes.size()) cardView.findViewById(R.id.vw_linha_divisora).setVisibility(View.GONE);
            viewHolderItem.llCards.addView(cardView);
        }
    }

    /**
     * Only replaces the reference; the list refreshes after the caller runs one of the adapter's
     * notify methods.
     */
    public void setItemListAgrupada(Map<String, List<NadaConsta>> lista) {
        this.listaAgrupada = lista;
    }
}
