/*
 * Shows the image attachments of a post, or of a list passed directly, as swipeable full-screen
 * pages that open on the attachment whose id was passed. onCreate reads the extras, keeps only
 * image attachments, and gives each one an ImagemPostagemFragment in a ViewPager, recording which
 * page to show first. The fragments call esconderControler through GaleriaListener to fade the
 * close button in or out. When the storage permission is granted for INSERIR_IMAGEM_CODE, the
 * fragment on the current page is asked to save its image; when it is refused, a toast or a dialog
 * leading to the app's settings is shown.
 */
package br.com.galvodor.activities;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.fragments.ImagemPostagemFragment;
import br.com.galvodor.models.Anexo;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.AppInfo;
import br.com.galvodor.util.ComunidadesApp;
import br.com.galvodor.util.Util;

import java.util.ArrayList;

public class PostagemImagemActivity extends AppCompatActivity implements ImagemPostagemFragment.GaleriaListener {

    /**
     * Intent extra keys: ARG_COMUNICADO carries a Postagem whose attachments are shown when no
     * "arg_anexos" list is given, and ARG_ID carries the guid of the attachment to open first.
     */
    public final static String ARG_COMUNICADO = "arg_comunicado";
    public final static String ARG_ID = "arg_id";
    /**
     * Request code checked in onRequestPermissionsResult; only a grant for this code leads to
     * saving an image.
     */
    public final static int INSERIR_IMAGEM_CODE = 3;

    private Postagem postagem;
    /**
     * Starts empty, so the isEmpty check in onCreate falls back to the Postagem when no list extra
     * was passed.
     */
    private ArrayList<Anexo> anexos = new ArrayList<>();
    /**
     * Stays null when the "anexo_base_url" extra is absent, and is passed as-is to every fragment.
     */
    private String anexoBaseURL;

    private ViewPager mViewPager;
    private FrameLayout mLayoutFechar;
    private TabsFragmentAdapter adapter;
    /**
     * Page to open first; it stays 0 when no image attachment matches the passed id.
     */
    private int mIndiceInicial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comunicado_imagem);

        Bundle bundle = getIntent().getExtras();
        String mIdAnexo;

        // Without extras, neither the pager adapter nor the close listener is set, so the screen
        // stays empty.
        if (bundle != null) {
            if (!bundle.containsKey("arg_anexos")) {
                postagem = (Postagem) bundle.getSerializable(ARG_COMUNICADO);
            } else {
                anexos = (ArrayList<Anexo>) bundle.getSerializable("arg_anexos");
            }

            if (bundle.containsKey("anexo_base_url")) {
                anexoBaseURL = bundle.getString("anexo_base_url");
            }

            mIdAnexo = bundle.getString(ARG_ID);
            mLayoutFechar = findViewById(R.id.fl_botaoFechar);
            mViewPager = findViewById(R.id.vp_img_comunicado);
            adapter = new TabsFragmentAdapter(getSupportFragmentManager());
            // index counts only image attachments, so it matches the page position. Example: [pdf,
            // jpg A, png B] with id B gives A page 0 and B page 1, so mIndiceInicial is 1.
            int index = 0;
            if (!anexos.isEmpty()) {
                for (Anexo anexo : anexos) {
                    if (Util.arquivoEhImagem(anexo.getTipoAnexo())) {
                        adapter.addFragment(
                                ImagemPostagemFragment.newInstance(anexo.getGuidAnexo(), anexo.getNomeArquivo(), anexo.getTipoAnexo(), anexoBaseURL),
                                null
                        );

                        if (mIdAnexo.equals(anexo.getGuidAnexo())) {
                            mIndiceInicial = index;
                        }
                        index++;
                    }
                }
            } else {
                for (Anexo anexo : postagem.getListaAnexo()) {
                    if (Util.arquivoEhImagem(anexo.getTipoAnexo())) {
                        adapter.addFragment(
                                ImagemPostagemFragment.newInstance(anexo.getGuidAnexo(), anexo.getNomeArquivo(), anexo.getTipoAnexo(), anexoBaseURL),
                                null
                        );

                        if (mIdAnexo.equals(anexo.getGuidAnexo())) {
                            mIndiceInicial = index;
                        }

                        index++;
                    }
                }
            }

            // The adapter is set only after all fragments are added, so setCurrentItem can reach
            // any page.
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(mIndiceInicial);
            mLayoutFechar.setOnClickListener(fechar);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ComunidadesApp) getApplication()).sendTrackerScreenView("Detelhes de imagens");
    }

    /**
     * supportFinishAfterTransition runs a return transition before finishing, when one was set up
     * by the caller.
     */
    private View.OnClickListener fechar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            supportFinishAfterTransition();
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_comunicado_imagem, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Esconder ou mostrar o controler
     */
    @Override
    public void esconderControler(boolean controlerVisivel) {
        // Each call replaces the animator listener, so only the latest fade's start or end handler
        // runs.
        if (controlerVisivel) {
            mLayoutFechar.animate()
                    .alpha(1.0f)
                    .setListener(mostrarBotaoFechar);
        } else {
            mLayoutFechar.animate()
                    .alpha(0.0f)
                    .setListener(esconderBotaoFechar);
        }
    }

    /**
     * Made visible at the start so the fade-in can be seen.
     */
    private AnimatorListenerAdapter mostrarBotaoFechar = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationStart(Animator animation) {
            mLayoutFechar.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Made invisible only after the fade-out ends, so the fade stays visible and the hidden button
     * then stops taking clicks.
     */
    private AnimatorListenerAdapter esconderBotaoFechar = new AnimatorListenerAdapter() {

        @Override
        public void onAnimationEnd(Animator animation) {
            mLayoutFechar.setVisibility(View.INVISIBLE);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is read, as one permission is requested at a time.
        if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
            switch (requestCode) {
                case INSERIR_IMAGEM_CODE:
                    // Fragments were added in page order, so the current pager position indexes
                    // the fragment on screen.
                    int position = mViewPager.getCurrentItem();
                    ImagemPostagemFragment fragment = (ImagemPostagemFragment) adapter.getFragments().get(position);
                    fragment.salvarImagem();
                    break;
            }
        } else {
            // When a rationale should be shown, a short toast is enough. Otherwise, as after a
            // denial with "don't ask again", a dialog offers to open the app's settings page,
            // where the permission can be granted by hand.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, getResources().getString(R.string.alerta_app_sem_permissao2), Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder message = new AlertDialog.Builder(this);
                message.setMessage(R.string.alerta_app_sem_permissao)
                        .setPositiveButton(R.string.popup_confirmacao, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppInfo.showInstalledAppDetails(PostagemImagemActivity.this);
                            }
                        });

                message.setNegativeButton(getString(R.string.popup_rejeicao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                message.create().show();
            }
        }
    }
}
