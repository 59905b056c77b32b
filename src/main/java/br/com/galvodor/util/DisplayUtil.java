/*
 * Loads images into ImageViews through Glide, showing a spinning progress placeholder while
 * loading and an error icon on failure. When a file type is given that Util.arquivoEhImagem does
 * not accept, it skips the load and sets the document icon from Util.retornaImagemDocumento. The
 * display methods vary only in crop style, spinner color, image source or listener, and each
 * builds its own placeholder per call. carregarImagem instead opens PostagemImagemActivity on a
 * single image attachment.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import br.com.galvodor.R;
import br.com.galvodor.activities.PostagemImagemActivity;
import br.com.galvodor.models.Anexo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.util.ArrayList;

public class DisplayUtil {

    /**
     * The first argument is the file type, not a URL: when it is null or an image type, url is
     * loaded and fitted inside the view without cropping; otherwise url is ignored and the type's
     * icon is set.
     */
    public void displayComLoadPadrao(String docValidos, String url, final ImageView imageView) {
        // A new spinner per call, 10 px stroke and 30 px radius, tinted with accent_color; start()
        // makes it animate while it serves as placeholder.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.accent_color
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();
        // Carrega a imagem quando o tipo é imagem ou não foi informado; senão mostra o ícone do documento
        if (Util.arquivoEhImagem(docValidos) || docValidos == null) {
            // Glide shows the spinner until the load finishes and ic_error_load_img if it fails;
            // DiskCacheStrategy.RESOURCE keeps only the decoded result on disk, not the raw
            // download.
            Glide.with(imageView.getContext())
                    .load(url)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerInside()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            // Non-image types get a static icon chosen by the type string, so no request is made
            // and no spinner appears.
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            docValidos
                    )
            );
        }
    }

    /**
     * Same flow as displayComLoadPadrao, but circleCrop clips the loaded image to a circle; the
     * document icon in the else branch is set without clipping.
     */
    public void displayComLoadPadraoImageCircular(String docValidos, String url, final ImageView imageView) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.accent_color
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();
        // Carrega a imagem quando o tipo é imagem ou não foi informado; senão mostra o ícone do documento
        if (Util.arquivoEhImagem(docValidos) || docValidos == null) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerInside()
                    .circleCrop()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            docValidos
                    )
            );
        }
    }

    /**
     * Same flow as displayComLoadPadrao except centerCrop: the image fills the view and the
     * overflow is cut off instead of being letterboxed.
     */
    public void displayCenterCropLoadPadrao(String docValidos, String url, final ImageView imageView) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.accent_color
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();
        // Carrega a imagem quando o tipo é imagem ou não foi informado; senão mostra o ícone do documento
        if (Util.arquivoEhImagem(docValidos) || docValidos == null) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerCrop()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            docValidos
                    )
            );
        }
    }

    /**
     * Loads a local file instead of a URL, deciding image versus document from the name's
     * extension; unlike the string overloads there is no null-type shortcut.
     */
    public void displayCenterCropLoadPadrao(File file, final ImageView imageView) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.accent_color
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();

        // Text after the last dot: foto.jpg gives jpg; a name with no dot gives lastIndexOf -1, so
        // the whole name is used as the type.
        String ultimaParteUrl = file.getName().substring(file.getName().lastIndexOf(".") + 1);

        if (Util.arquivoEhImagem(ultimaParteUrl)) {
            Glide.with(imageView.getContext())
                    .load(file)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerCrop()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            ultimaParteUrl
                    )
            );
        }
    }

    /**
     * Works like the three-argument displayCenterCropLoadPadrao, accent-colored spinner included:
     * imageUrl is only the type tested and passed to the icon lookup, while url is what Glide
     * loads.
     */
    public void displayCenterCropLoadBranco(String imageUrl, String url, final ImageView imageView) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.accent_color
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();
        // Carrega a imagem quando o tipo é imagem ou não foi informado; senão mostra o ícone do documento
        if (Util.arquivoEhImagem(imageUrl) || imageUrl == null) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerCrop()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            imageUrl
                    )
            );
        }
    }

    /**
     * The one variant with a white spinner and a caller-supplied Glide listener, otherwise like
     * displayComLoadPadrao; when the document-icon branch is taken no request starts, so
     * requestListener is never called.
     */
    public void displayComLoadBranco(
            String docValidos, String url, ImageView imageView, RequestListener<Drawable> requestListener
    ) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(imageView.getContext());
        circularProgressDrawable.setStrokeWidth(10.0f);
        circularProgressDrawable.setCenterRadius(30.0f);
        circularProgressDrawable.setColorFilter(
                ContextCompat.getColor(
                        imageView.getContext(),
                        R.color.branco
                ),
                PorterDuff.Mode.SRC_IN
        );
        circularProgressDrawable.start();

        // Carrega a imagem quando o tipo é imagem ou não foi informado; senão mostra o ícone do documento
        if (Util.arquivoEhImagem(docValidos) || docValidos == null) {
            // The listener gets Glide's success or failure callback for this request; its boolean
            // return decides whether Glide still sets the image or error drawable itself.
            Glide.with(imageView.getContext())
                    .load(url)
                    .listener(requestListener)
                    .dontAnimate()
                    .dontTransform()
                    .placeholder(circularProgressDrawable)
                    .centerInside()
                    .error(R.drawable.ic_error_load_img)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imageView);
        } else {
            imageView.setImageDrawable(
                    Util.retornaImagemDocumento(
                            imageView.getContext(),
                            docValidos
                    )
            );
        }
    }

    /**
     * Opens PostagemImagemActivity on a one-item attachment list built from the guid alone: the
     * guid serves as both id and file name, the type is fixed to jpeg, and urlAwsDoAnexo goes
     * along as the base URL extra.
     */
    public void carregarImagem(Context context, String guidDaImage, String urlAwsDoAnexo) {
        ArrayList<Anexo> anexoList = new ArrayList<>();
        Anexo anexo = new Anexo();
        anexo.setGuidAnexo(guidDaImage);
        anexo.setNomeArquivo(guidDaImage);
        anexo.setTipoAnexo("jpeg");
        anexoList.add(anexo);
        Intent intent = new Intent(context, PostagemImagemActivity.class);
        intent.putExtra("arg_id", guidDaImage);
        intent.putExtra("anexo_base_url", urlAwsDoAnexo);
        // The ArrayList goes through putExtra's Serializable overload, so its Anexo items must be
        // serializable for the intent to be delivered.
        intent.putExtra("arg_anexos", anexoList);
        context.startActivity(intent);
    }
}
