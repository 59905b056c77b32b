/*
 * Supplies ViewPager pages, one per Postagem, each showing title, plain-text description and
 * creation date. Each page is inflated when the pager asks for it, added to the container, and
 * itself returned as the page key, so isViewFromObject is an identity check and destroyItem just
 * removes the view. All pages share one click listener given at construction.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import br.com.galvodor.R;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.Util;

import java.util.List;

import org.joda.time.DateTimeZone;

public class NewsAdapter extends PagerAdapter {
    Context mContext;
    LayoutInflater layoutInflater;
    private List<Postagem> mListaPostagens;
    View.OnClickListener itemClickListener;
    private Resources mResource;
    private DateTimeZone timeZone;
    public NewsAdapter(Context context, List<Postagem> itemList, View.OnClickListener listener) {
        mContext = context;
        mListaPostagens = itemList;
        mResource = mContext.getResources();
        // Dates use the device's default zone as read when the adapter is created.
        this.timeZone = DateTimeZone.getDefault();
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListaPostagens.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // A fresh page is inflated on every call; pages aren't reused between positions.
        layoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.news_adapter, null);

        itemView.setOnClickListener(itemClickListener);

        TextView txtTitulo = itemView.findViewById(R.id.home_news_titulo);
        TextView txtDescricao = itemView.findViewById(R.id.home_news_desc);
        TextView txtData = itemView.findViewById(R.id.home_news_data);

        Postagem item = mListaPostagens.get(position);

        txtTitulo.setText(item.getTitulo());

        String descricao = item.getDescricao();
        // Descriptions with markup are parsed and flattened to plain text; others are shown as
        // they are.
        if (Util.hasHTML(descricao, true))
            txtDescricao.setText(Html.fromHtml(item.getDescricao()).toString());
        else
            txtDescricao.setText(descricao);

        txtData.setText(Util.dataParaString(mContext, item.getDataCriacao(),timeZone, mResource.getString(R.string.detalhes_data_vencimento)));

        // The page must be in the container before it is returned, since destroyItem later removes
        // that same view.
        collection.addView(itemView);
        return itemView;
    }

    // Recebe a lista de itens
    public void setItemList(List<Postagem> lista) {
        // Only replaces the reference; getCount reads the new list, but the pager changes its
        // pages only after notifyDataSetChanged.
        mListaPostagens = lista;
    }
}
