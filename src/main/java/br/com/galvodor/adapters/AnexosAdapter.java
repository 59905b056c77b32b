/*
 * Binds attachment items to one of two row styles, picked for the whole adapter by whether an
 * AnexoDelegate was given. With a delegate, rows are edit previews: the image URL prefix comes
 * from the delegate, and delete and tap events go back to it. Without one, rows load images from a
 * fixed base URL, and a tap opens PostagemImagemActivity with the tapped guid and the full item
 * list.
 */
package br.com.galvodor.adapters;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.galvodor.R;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.viewholders.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnexosAdapter extends BaseAdapter<Anexo> {
    private AnexoDelegate anexoDelegate;

    public AnexosAdapter(List<Anexo> items, AnexoDelegate anexoDelegate) {
        super(items);
        this.anexoDelegate = anexoDelegate;
    }
    public AnexosAdapter(List<Anexo> anexos) {
        super(anexos);
    }

    @Override
    public BaseViewHolder<Anexo> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen only by whether a delegate exists, and viewType is ignored, so
        // every row in one adapter uses the same holder. The edit holder relies on this when it
        // calls the delegate without a null check.
        if(anexoDelegate != null) {
            return new AnexosViewHolderEdicao(getViewLayout(parent, R.layout.layout_preview_anexo_edicao));
        } else {
            return new ViewHolder(getViewLayout(parent, R.layout.adapter_anexo));
        }
    }


    private class AnexosViewHolderEdicao extends BaseViewHolder<Anexo> {

        private final View excluirAnexo;
        private final View listaAnexosContainer;
        private final ImageView imagePreviewAnexo;

        public AnexosViewHolderEdicao(View itemView) {
            super(itemView);
            excluirAnexo = findViewById(R.id.excluirAnexo);
            listaAnexosContainer = findViewById(R.id.listaAnexosContainer);
            imagePreviewAnexo = findViewById(R.id.activity_malote_digital_imagem);
        }

        @Override
        public void bind(final Anexo anexo) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) listaAnexosContainer.getLayoutParams();
            int margin = (int) itemView.getResources().getDimension(R.dimen.margin_padrao);
            // Margins are set again on each bind because recycled views keep their old params.
            // Every row gets a left margin, and only the last position also gets a right one, so
            // the strip ends with the same gap it starts with.
            marginLayoutParams.setMargins(margin,0,0,0);
            if(getAdapterPosition() == items.size()-1) {
                marginLayoutParams.setMargins(margin, 0, margin, 0);
            }
            listaAnexosContainer.setLayoutParams(marginLayoutParams);

            // The preview URL is the delegate's prefix with the attachment guid appended.
            new DisplayUtil().displayCenterCropLoadPadrao(anexo.getTipoAnexo(),anexoDelegate.getUrlDoAnexo().concat(anexo.getGuidAnexo()), imagePreviewAnexo);

            excluirAnexo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anexoDelegate.excluirAnexo(anexo);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    anexoDelegate.anexoSelecionado(anexo);
                }
            });
        }
    }

    public interface AnexoDelegate {
        String getUrlDoAnexo();
        void excluirAnexo(Anexo anexo);
        void anexoSelecionado(Anexo anexo);
    }


    public class ViewHolder extends BaseViewHolder<Anexo> {

        private static final String ARG_ANEXOS = "arg_anexos";
        private final ImageView anexoImageView;


        public ViewHolder(View itemView) {
            super(itemView);
            anexoImageView = findViewById(R.id.anexoImageView);
        }

        @Override
        public void bind(final Anexo anexo) {

            // The same base prefix is also sent below as anexo_base_url, next to the guid.
            String url = "https://cdn.example/" + anexo.getGuidAnexo();
            new DisplayUtil().displayComLoadPadrao(anexo.getTipoAnexo(),url, anexoImageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(itemView.getContext(), PostagemImagemActivity.class);
                    intent.putExtra("arg_id", anexo.getGuidAnexo());
                    // The whole item list goes to the viewer, and arg_id holds the guid of the
                    // tapped attachment.
                    intent.putExtra(ARG_ANEXOS, (ArrayList) items);
                    intent.putExtra("anexo_base_url", "https://cdn.example/");
                    itemView.getContext().startActivity(intent);
                }
            });

        }
    }
}
