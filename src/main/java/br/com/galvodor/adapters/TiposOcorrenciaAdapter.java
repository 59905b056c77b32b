/*
 * Supplies occurrence types to an AdapterView, each row showing the type's description and a
 * tinted selection indicator. Count, items and IDs are read from listaItens, which setItemList can
 * replace, rather than from the list ArrayAdapter stores; getView reuses rows by keeping a
 * TipoOcorrenciaViewHolder in the view's tag.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.TipoOcorrencia;
import br.com.galvodor.viewholders.TipoOcorrenciaViewHolder;

import java.util.List;

public class TiposOcorrenciaAdapter extends ArrayAdapter<TipoOcorrencia> {

    private Resources recursos;
    private TipoOcorrenciaViewHolder viewHolder;

    private List<TipoOcorrencia> listaItens;
    private Context context;

    public TiposOcorrenciaAdapter(Context context, List<TipoOcorrencia> itemList) {
        super(context, R.layout.adapter_tipos_ocorrencia, itemList);
        listaItens = itemList;
        this.context = context;
        recursos = context.getResources();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the AdapterView asks for no rows.
        if (listaItens != null)
            return listaItens.size();

        return 0;
    }

    @Override
    public TipoOcorrencia getItem(int position) {
        if (listaItens != null)
            return listaItens.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the type's own ID, so an item's ID follows the data rather than its position.
        if (listaItens != null)
            return listaItens.get(position).getIDTipoOcorrencia();

        return 0;
    }

    public List<TipoOcorrencia> getItemList() {
        return listaItens;
    }

    /**
     * Only swaps the reference; no notify call is made, so the host must refresh the view to show
     * the new list.
     */
    public void setItemList(List<TipoOcorrencia> itemList) {
        this.listaItens = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A new row builds its holder once and stores it as the tag; recycled rows fetch it back,
        // avoiding repeated findViewById lookups.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = layoutInflater.inflate(R.layout.adapter_tipos_ocorrencia, null);

            viewHolder = new TipoOcorrenciaViewHolder();
            viewHolder.descricao = v.findViewById(R.id.descricao_tipo_ocorrencia);

            viewHolder.indicadorSelecao = v.findViewById(R.id.indicadorSelecao);

            v.setTag(viewHolder);
        } else {
            viewHolder = (TipoOcorrenciaViewHolder) v.getTag();
        }

        TipoOcorrencia tipoOcorrencia = listaItens.get(position);

        viewHolder.descricao.setText(tipoOcorrencia.getDescricao());

        // SRC_ATOP paints the color over the icon's opaque pixels only, keeping its shape but
        // coloring it textos_branco.
        viewHolder.indicadorSelecao.setColorFilter(context.getResources().getColor(R.color.textos_branco), android.graphics.PorterDuff.Mode.SRC_ATOP);

        return v;
    }

}
