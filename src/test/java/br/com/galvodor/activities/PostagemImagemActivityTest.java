package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.fragments.ImagemPostagemFragment;
import br.com.galvodor.adapters.TabsFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post's images: the seeded lost-and-found post with two photos, its second photo tapped in the
 * feed, opens the gallery on that photo with both in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostagemImagemActivityTest {

    @Test
    public void imagemDaPostagemAbreAGaleriaComTodasAsImagens() {
        ContainerActivity principal = Telas.entrarComoMorador();
        NossoCondominio.abrirEntrada(principal, "Achados e perdidos", "Chave encontrada");
        View linha = naTela(principal, "Chave encontrada");
        while (linha.findViewById(R.id.post_image2) == null) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.post_image2).performClick();

        PostagemImagemActivity galeria = abrir(principal, PostagemImagemActivity.class);
        ViewPager paginas = galeria.findViewById(R.id.vp_img_comunicado);
        TabsFragmentAdapter imagens = (TabsFragmentAdapter) paginas.getAdapter();
        assertEquals(2, imagens.getCount());
        assertEquals(1, paginas.getCurrentItem());
        assertEquals("chave-frente", imagens.getItem(0).getArguments().getString(ImagemPostagemFragment.ARG_GUID));
        assertEquals("chave-verso", imagens.getItem(1).getArguments().getString(ImagemPostagemFragment.ARG_GUID));
        assertNotNull(galeria.findViewById(R.id.img_comunicado));
    }
}
