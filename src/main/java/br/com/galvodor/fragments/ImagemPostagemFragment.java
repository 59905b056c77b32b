/*
 * Shows one attachment image, loaded from the base URL joined with the image guid, with a save
 * button that queues a background download. The host must implement GaleriaListener. The load
 * callbacks record whether the image arrived and tell the host to update its controls. Tapping the
 * image fades the save button and a background overlay in or out, and this works only after a
 * successful load. Saving checks write-storage permission first. If it is granted, it enqueues
 * DownloadImageService with the image name, guid and base URL; otherwise it requests the
 * permission.
 */
package br.com.galvodor.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.JobIntentService;
import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.services.DownloadImageService;
import br.com.galvodor.util.DisplayUtil;
import br.com.galvodor.util.Permission;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImagemPostagemFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreateView; the guid is also the
     * path appended to the base URL.
     */
    public static final String ARG_NOME = "arg_nome";
    public static final String ARG_TIPO = "arg_tipo";
    public static final String ARG_GUID = "arg_guid";
    public static final String ANEXO_BASE_URL = "anexo_base_url";
    /**
     * Request code passed with the storage permission request in salvarImagem.
     */
    public static final int INSERIR_IMAGEM_CODE = 3;

    private GaleriaListener mListener;
    private Resources recursos;
    private Activity activity;

    private String mNomeImg;
    private String mTipoImg;
    private String mGuidImg;
    private String urlAnexos;
    /**
     * Set only in onResourceReady and never reset, so once true the tap toggle stays active for
     * the life of this instance.
     */
    private boolean sucessoAoCarregarImagem;

    private View backgroundView;
    private ImageView mImageView;
    private TextView mLl_botaoSalvar;

    public static Fragment newInstance(String guide, String nomeImagem, String tipoImagem, String baseURL) {
        Bundle args = new Bundle();
        args.putString(ARG_GUID, guide);
        args.putString(ARG_NOME, nomeImagem);
        args.putString(ARG_TIPO, tipoImagem);
        args.putString(ANEXO_BASE_URL, baseURL);

        Fragment instance = new ImagemPostagemFragment();
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement GaleriaListener fails here with a ClassCastException
            // naming the host, so the fragment cannot attach to it.
            mListener = ((GaleriaListener) context);
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comunicado_imagem, container, false);

        activity = getActivity();

        Bundle b = this.getArguments();

        // Without an activity or arguments the bare layout is returned with no views wired and no
        // image requested.
        if (activity != null && b != null) {
            recursos = activity.getResources();

            mLl_botaoSalvar = v.findViewById(R.id.ll_botaoSalvar);
            mImageView = v.findViewById(R.id.img_comunicado);
            backgroundView = v.findViewById(R.id.backgroundView);

            mNomeImg = b.getString(ARG_NOME);
            mTipoImg = b.getString(ARG_TIPO);
            mGuidImg = b.getString(ARG_GUID);

            // The base URL is taken only when present and non-null; otherwise urlAnexos keeps its
            // previous value.
            if (b.containsKey(ANEXO_BASE_URL) && b.getString(ANEXO_BASE_URL) != null) {
                urlAnexos = b.getString(ANEXO_BASE_URL);
            }

            //Carregar imagem
            String urlImagem = urlAnexos + mGuidImg;

            RequestListener listener = new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Caso aconteça um erro no carregamento da imagem fecha os botões de salvar e permuta a visibilidade do control
                    mLl_botaoSalvar.setVisibility(View.GONE);
                    //permuta a visibilidade do control
                    mListener.esconderControler(true);
                    // Returning false lets the image library carry on with its default failure
                    // handling on the target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Must be set before any toggle can act, because mudarVisibilidadeBotoes
                    // ignores calls while this is false.
                    sucessoAoCarregarImagem = true;
                    //libera o botao baixar
                    mLl_botaoSalvar.setVisibility(View.VISIBLE);
                    //permuta a visibilidade do control
                    mListener.esconderControler(true);
                    return false;
                }
            };

            DisplayUtil displayUtil = new DisplayUtil();
            displayUtil.displayComLoadBranco(null, urlImagem, mImageView, listener);

            mLl_botaoSalvar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toast is shown before the permission check, so it also appears when the
                    // tap ends in a permission request.
                    Toast.makeText(activity, R.string.nadaconsta_dialog_download, Toast.LENGTH_SHORT).show();
                    salvarImagem();
                }
            });

            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An alpha of exactly 0 means the button is hidden, so the tap shows it; any
                    // other alpha, including a fade still in progress such as 0.4, hides it.
                    mudarVisibilidadeBotoes(mLl_botaoSalvar.getAlpha() == 0.0f);
                }
            });

            // This takes effect only if the load has already succeeded by this point; otherwise
            // the call does nothing.
            mudarVisibilidadeBotoes(true);

        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the same flag to the host, then fades the save button and the overlay together toward
     * alpha 1 or 0.
     */
    private void mudarVisibilidadeBotoes(boolean visibilidade) {
        if (sucessoAoCarregarImagem) {
            mListener.esconderControler(visibilidade);

            if (visibilidade) {
                // Views are made visible when the fade-in starts, so the rising alpha can be seen.
                mLl_botaoSalvar.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mLl_botaoSalvar.setVisibility(View.VISIBLE);
                        backgroundView.setVisibility(View.VISIBLE);
                    }
                });

                backgroundView.animate().alpha(1.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        backgroundView.setVisibility(View.VISIBLE);
                    }
                });

            } else {

                // On fade-out the overlay becomes GONE but the button only INVISIBLE, so the
                // button keeps its layout space.
                backgroundView.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        backgroundView.setVisibility(View.GONE);
                    }
                });

                mLl_botaoSalvar.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mLl_botaoSalvar.setVisibility(View.INVISIBLE);
                    }
                });


            }

        }
    }

    public void salvarImagem() {
        // The download is queued only when write-storage permission is already held; otherwise
        // this tap only requests it.
        if (Permission.VerificaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Intent i = new Intent(activity, DownloadImageService.class);
            i.putExtra("NOME_IMAGEM", mNomeImg);
            i.putExtra("GUIDE", mGuidImg);
            i.putExtra("BASE_URL", urlAnexos);
            // enqueueWork needs the same job id on every enqueue for a given service class, so
            // this constant must not differ between calls.
            JobIntentService.enqueueWork(activity, DownloadImageService.class, 1245, i);

        } else {
            Permission.SolicitaPermissao(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, INSERIR_IMAGEM_CODE);
        }
    }

    /**
     * Implemented by the host to show or hide its own controls; both load callbacks pass true.
     */
    public interface GaleriaListener {
        void esconderControler(boolean showControll);
    }


}
