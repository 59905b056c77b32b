/*
 * Feeds a list of Recurso items to an AdapterView, drawing each row as the resource name over its
 * image. Count, item and id all read the adapter's own listaItens reference, so setItemList swaps
 * what later rows render. getView reuses rows through a RecursoViewholder kept in the view tag.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import br.com.galvodor.R;
import br.com.galvodor.models.Recurso;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.viewholders.RecursoViewholder;

import java.util.List;

public class RecursoReservaAdapter extends ArrayAdapter<Recurso>  {

    /**
     * Held separately from the list passed to super; every override reads this field, and
     * setItemList replaces it.
     */
    private List<Recurso> listaItens;
    private Context context;

    public RecursoReservaAdapter(Context context, List<Recurso> itens) {
        super(context, R.layout.adapter_recursos, itens);
        this.listaItens = itens;
        this.context = context;
        context.getResources();
    }

    /**
     * A null list counts as empty. Because of this, getView is never asked for a row while the
     * list is null, which is why it reads listaItens without a check.
     */
    @Override
    public int getCount() {
        if(this.listaItens != null)
            return this.listaItens.size();
        else
            return 0;
    }

    @Override
    public Recurso getItem(int position) {
        if(this.listaItens != null)
            return this.listaItens.get(position);
        else
            return null;
    }

    /**
     * Uses the resource's own id, so the AdapterView reports the Recurso id, not the row position,
     * in its item callbacks.
     */
    @Override
    public long getItemId(int position) {
        if(this.listaItens != null)
            return this.listaItens.get(position).getIdRecurso();
        else
            return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RecursoViewholder recursoViewholder;

        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and cached in the tag, so a recycled row skips findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.adapter_recurso_reserva, null);

            recursoViewholder = new RecursoViewholder();
            recursoViewholder.nome = convertView.findViewById(R.id.recurso_nome2);
            recursoViewholder.recursoBg = convertView.findViewById(R.id.recurso_bg2);

            convertView.setTag(recursoViewholder);
        } else {
            recursoViewholder = (RecursoViewholder) convertView.getTag();
        }
        Recurso item = listaItens.get(position);

        recursoViewholder.nome.setText(item.getNome());

        // The image is loaded into the cached background view every time, so a recycled row
        // replaces the previous resource's picture.
        new DisplayUtil().displayComLoadPadrao(null, item.getUrlImagem(), recursoViewholder.recursoBg);

        return convertView;
    }

    public List<Recurso> getItemList() {
        return this.listaItens;
    }
    public void setItemList(List<Recurso> listaItens) {
        this.listaItens = listaItens;
    }
}
