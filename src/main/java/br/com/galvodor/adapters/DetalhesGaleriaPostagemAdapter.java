/*
 * Serves ViewPager pages, one per Anexo of the Postagem given to the constructor. Each page's
 * image is loaded by DisplayUtil from the build-config base URL followed by the attachment's guid.
 * A tap on an image passes the post, that guid and the tapped view to the listener's clickGaleria.
 * instantiateItem returns the page view itself as the key object, which is why isViewFromObject
 * compares by identity and destroyItem removes that object.
 */
package br.com.galvodor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.R;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.DisplayUtil;

import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class DetalhesGaleriaPostagemAdapter extends PagerAdapter {

    private Context context;
    private List<Anexo> listaAnexos;
    private final String urlAnexos;
    private final DetalhesPostagemAdapter.DetalhesPostagemListener listener;
    private final Postagem postagem;

    public DetalhesGaleriaPostagemAdapter(Context context, Postagem postagem, DetalhesPostagemAdapter.DetalhesPostagemListener listener) {

        this.context = context;
        this.postagem = postagem;
        this.listener = listener;
        // getCount reads the size of this list object on each call.
        this.listaAnexos = postagem.getListaAnexo();
        urlAnexos = BuildConfig.URL_AWS_COMUNICADOS;
    }

    @Override
    public int getCount() { return listaAnexos.size(); }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        // Identity holds because instantiateItem returns the inflated view as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_detalhes_postagem_galeria, container, false);

        ImageView imagem = view.findViewById(R.id.det_postagem_galeria_imagem);
        imagem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position is captured when the page is created; the guid is read only when
                // the image is tapped.
                String guid = listaAnexos.get(position).getGuidAnexo();
                listener.clickGaleria(postagem, guid, v);
            }
        });

        Anexo anexo = listaAnexos.get(position);
        // The guid is appended to the base URL with no separator added.
        String url = urlAnexos + anexo.getGuidAnexo();

        new DisplayUtil().displayComLoadPadrao(null, url, imagem);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // The cast needs the root of adapter_detalhes_postagem_galeria to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }
}
