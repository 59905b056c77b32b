/*
 * An ArrayAdapter that shows DadosPessoa names, each with a white-tinted selection indicator.
 * getView inflates a row only once and keeps its views in a PessoaUnidadeViewHolder stored as the
 * view's tag. Recycled rows reuse that holder. The count, item and id methods read listaItens,
 * which is the constructor's list until setItemList replaces it.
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
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.viewholders.PessoaUnidadeViewHolder;

import java.util.List;

public class PessoaUnidadeAdapter extends ArrayAdapter<DadosPessoa> {

    private Context context;
    private Resources recursos;

    private List<DadosPessoa> listaItens;
    /**
     * Holds only the holder of the row most recently handled in getView. Each row's own holder is
     * kept in its tag.
     */
    private PessoaUnidadeViewHolder viewHolder;

    public PessoaUnidadeAdapter(Context context, List<DadosPessoa> itemList) {
        super(context, R.layout.adapter_pessoa_unidade, itemList);
        this.listaItens = itemList;
        this.context = context;
        this.recursos = context.getResources();
    }

    /**
     * Retorna a quantidade de objetos da lista
     */
    @Override
    public int getCount() {
        // Counts listaItens, not ArrayAdapter's internal list. After setItemList, inherited
        // methods such as add still operate on the list passed to the constructor.
        return this.listaItens != null ? this.listaItens.size() : 0;
    }

    /**
     * Retorna o objeto na posicao informada
     */
    @Override
    public DadosPessoa getItem(int position) {
        return this.listaItens != null ? this.listaItens.get(position) : null;
    }

    /**
     * Retorna o id do objeto na posicao informada
     */
    @Override
    public long getItemId(int position) {
        // Uses the person's id as the row id, or 0 when there is no list.
        return this.listaItens != null ? this.listaItens.get(position).getIdPessoa() : 0;
    }

    public List<DadosPessoa> getItemList() {
        return this.listaItens;
    }

    public void setItemList(List<DadosPessoa> itemList) {
        this.listaItens = itemList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent, the layout parameters of the row's root view from the XML are
            // not applied.
            convertView = inflater.inflate(R.layout.adapter_pessoa_unidade, null);
            this.viewHolder = new PessoaUnidadeViewHolder();
            this.viewHolder.nome = convertView.findViewById(R.id.nomePessoaUnidade);
            this.viewHolder.indicadorSelecao = convertView.findViewById(R.id.indicadorSelecao);
            convertView.setTag(this.viewHolder);
        } else {
            //view ja instanciada, recupera a partir das tags.
            this.viewHolder = (PessoaUnidadeViewHolder) convertView.getTag();
        }

        // The item is read from listaItens directly, matching getCount and getItem.
        final DadosPessoa item = this.listaItens.get(position);
        this.viewHolder.nome.setText(item.getNome());
        this.viewHolder.indicadorSelecao.setColorFilter(context.getResources().getColor(R.color.textos_branco), PorterDuff.Mode.SRC_ATOP);
        return convertView;
    }
}
