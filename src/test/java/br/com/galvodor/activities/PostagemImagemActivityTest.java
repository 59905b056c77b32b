/*
 * A Robolectric test signs in as a resident, opens the lost-and-found entry and creates a post
 * with a title, a description and two images, each attached through anexar. After the post is
 * sent, the test finds the new post in the feed, checks that both image views show their files,
 * and taps the second image to open the gallery. anexar copies a file into the app's cache,
 * answers the file picker with it, and waits until the attachment list reaches the given count.
 * Other tests in the package can call anexar, since it is static and not private.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.mostra;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.adapters.TabsFragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * A new post's images: a lost-and-found post created with two photos shows both in the feed; its
 * second photo tapped opens the gallery on that photo with both in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostagemImagemActivityTest {

    /** Attaches the stand-in's file through the picker that the attach button opens, and waits for its upload. */
    static void anexar(CriacaoPostagemActivity criacao, String arquivo, int anexados) throws Exception {
        // The file goes into the app's external cache directory, so a file Uri can point to it.
        File foto = new File(criacao.getExternalCacheDir(), arquivo);
        // Files.copy throws if the target file already exists, so each file name is attached once
        // per cache.
        Files.copy(Path.of("stubs/backend/arquivos", arquivo), foto.toPath());
        criacao.findViewById(R.id.criacao_postagem_anexar).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The file picker, past the screens started for a result before it (this one among them).
        Intent seletor = esperar(() -> {
            // Each call takes the next recorded start-for-result, so polling walks past earlier
            // starts until the ACTION_OPEN_DOCUMENT one.
            Intent aberta = shadowOf(criacao).getNextStartedActivityForResult().intent;
            return Intent.ACTION_OPEN_DOCUMENT.equals(aberta.getAction()) ? aberta : null;
        });
        // The picker's answer is RESULT_OK with the copied file's Uri as data.
        shadowOf(criacao).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        RecyclerView anexos = criacao.findViewById(R.id.recyclerViewListarAnexos);
        // anexados is the expected total: 1 after the first file, 2 after the second.
        esperar(() -> anexos.getAdapter().getItemCount() == anexados);
    }

    @Test
    public void imagensDaNovaPostagemAparecemNoFeedENaGaleria() throws Exception {
        ContainerActivity principal = Telas.entrarComoMorador();
        NossoCondominio.abrirEntrada(principal, "Achados e perdidos", "Chave encontrada");
        principal.findViewById(R.id.fab).performClick();
        CriacaoPostagemActivity criacao = abrir(principal, CriacaoPostagemActivity.class);
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Guarda-chuva achado");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Ficou no hall do Bloco B.");
        anexar(criacao, "chave-frente.jpg", 1);
        anexar(criacao, "chave-verso.jpg", 2);
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        // The finished creation screen is handed back to the main screen, which then shows the new
        // post.
        Telas.devolver(principal, criacao);

        View linha = naTela(principal, "Guarda-chuva achado");
        // Climbs up from the title view to the first ancestor that holds a second image view: the
        // post's own row.
        while (linha.findViewById(R.id.post_image2) == null) {
            linha = (View) linha.getParent();
        }
        mostra(linha.findViewById(R.id.post_image1), "chave-frente.jpg");
        mostra(linha.findViewById(R.id.post_image2), "chave-verso.jpg");
        linha.findViewById(R.id.post_image2).performClick();

        PostagemImagemActivity galeria = abrir(principal, PostagemImagemActivity.class);
        ViewPager paginas = galeria.findViewById(R.id.vp_img_comunicado);
        TabsFragmentAdapter imagens = (TabsFragmentAdapter) paginas.getAdapter();
        assertEquals(2, imagens.getCount());
        // ViewPager indexes from zero, so 1 is the second image, the one tapped.
        assertEquals(1, paginas.getCurrentItem());
        // requireView is the page fragment's view at index 1, whose image must show the second
        // file.
        mostra(imagens.getItem(1).requireView().findViewById(R.id.img_comunicado), "chave-verso.jpg");
    }
}
