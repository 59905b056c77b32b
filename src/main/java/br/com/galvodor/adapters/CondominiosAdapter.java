/*
 * Shows contracts as selectable rows. Each row has a title built from segment and object,
 * optionally led by the company name, plus an optional street line, a tinted selection icon and a
 * badge counting pending notifications. Tapping a row posts its Contrato to the delegate. The
 * constructor passes no list to BaseAdapter.
 */
package br.com.galvodor.adapters;

import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.util.Util;
import br.com.galvodor.viewholders.BaseViewHolder;

public class CondominiosAdapter extends BaseAdapter<Contrato> {

    /**
     * When true, the title is the company name followed by the block and unit text; otherwise it
     * is only the segment and object.
     */
    private boolean mostrarCondominio;
    private BaseAdapter.Delegate<Contrato> delegate;

    public CondominiosAdapter(boolean mostrarCondominio, BaseAdapter.Delegate<Contrato> delegate) {
        this.mostrarCondominio = mostrarCondominio;
        this.delegate = delegate;
    }

    @Override
    public BaseViewHolder<Contrato> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CondominiosViewholder(getViewLayout(parent, R.layout.adapter_condominios));
    }

    public class CondominiosViewholder extends BaseViewHolder<Contrato> {

        private final View itemViewContainer;
        private final TextView nome;
        private final Button indicadorNotificacoes;
        private final ImageView indicadorSelecao;
        private final TextView logradouro;

        CondominiosViewholder(View view) {
            super(view);
            itemViewContainer = view.findViewById(R.id.itemViewContainer);
            nome = view.findViewById(R.id.nome_condominio);
            indicadorNotificacoes = view.findViewById(R.id.condominios_indicador_notificacoes);
            indicadorSelecao = view.findViewById(R.id.indicadorSelecao);
            logradouro = view.findViewById(R.id.logradouro);
        }

        @Override
        public void bind(final Contrato item) {

            String segmento = item.getNomeSegmento();
            // String.valueOf turns a null object into the text "null" instead of throwing.
            String condominio = String.valueOf(item.getObjeto());

            // A null segment becomes empty; otherwise surrounding spaces are trimmed. For example,
            // segment " Bloco A " with object "101" gives "Bloco A / 101", and a null segment
            // gives "101".
            String segmentoTratado = item.getNomeSegmento() == null ? "" : segmento.trim();

            String segComCondominio = "";

            if (segmentoTratado.length() > 0) {
                segComCondominio = segmentoTratado + " / " + condominio;
            } else {
                segComCondominio = "" + condominio;
            }

            if (mostrarCondominio) {
                // This branch passes the raw, untrimmed and possibly null segment, with two format
                // strings, to Util.retornaBlocoUnidade; segComCondominio is not used here.
                nome.setText(item.getEmpresa().getNomeFormatado(itemView.getContext()) + ", " + Util.retornaBlocoUnidade(itemView.getResources()
                                .getString(R.string.format_dois_parametro_barra)
                        , itemView.getResources().getString(R.string.format_um_parametro), condominio, segmento));
            } else {
                nome.setText(segComCondominio);
            }

            // A null or empty street clears the text and removes the line with GONE, so a recycled
            // row shows no earlier address.
            if (item.getLogradouro() != null && !item.getLogradouro().isEmpty()) {
                logradouro.setText(item.getLogradouro());
                logradouro.setVisibility(View.VISIBLE);
            } else {
                logradouro.setText("");
                logradouro.setVisibility(View.GONE);
            }

            // The icon is tinted on every bind with the customizable colour for selection screen
            // texts.
            indicadorSelecao.setColorFilter(itemView.getResources().getColor(R.color.personalizavel_textos_tela_selecao), PorterDuff.Mode.SRC_ATOP);

            final int notificacoesPendentes = item.getNotificacoesPendentes();
            // A count of zero or less hides the badge with INVISIBLE, which keeps its space in the
            // layout.
            if (notificacoesPendentes > 0) {
                indicadorNotificacoes.setText(String.valueOf(notificacoesPendentes));
                indicadorNotificacoes.setVisibility(View.VISIBLE);
            } else {
                indicadorNotificacoes.setVisibility(View.INVISIBLE);
            }
            // Rebound on each bind so the tap posts the contract this holder shows now.
            itemViewContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.post(item);
                }
            });
        }
    }

}
