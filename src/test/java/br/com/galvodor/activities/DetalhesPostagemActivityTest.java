/*
 * Robolectric tests of a social network post's detail screen. A helper opens the seeded post from
 * the feed and waits for a seeded comment to show. The tests cover liking and unliking while
 * polling the backend's like count, and writing a comment through the comment screen. They also
 * cover a manager removing a post with a justification, the adapter's insert notices for a new
 * header and footer, loading more than fifty comments, and opening a post whose author name is
 * blank. Child activities are opened with abrir, and their results are handed back with
 * receiveResult.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.adapters.DetalhesPostagemAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A post of the social network opened from the feed: like and unlike, comment and removal with a
 * justification, checked on screen and in the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetalhesPostagemActivityTest {

    private static final String POSTAGEM = "https://app.example/web/api/rest/social/clientes/1/postagens/1";

    /** Opens the social network feed from the menu and the seeded post "Festa junina". */
    private DetalhesPostagemActivity abrirPostagem(ContainerActivity principal) {
        NossoCondominio.abrirEntrada(principal, "Rede social", "Festa junina");
        Telas.clicar(principal, "Festa junina");
        DetalhesPostagemActivity detalhes = abrir(principal, DetalhesPostagemActivity.class);
        naTela(detalhes, "Conte comigo para a quadrilha!");
        return detalhes;
    }

    @Test
    public void curteDescurteEComentaAPostagem() {
        DetalhesPostagemActivity detalhes = abrirPostagem(Telas.entrarComoMorador());

        detalhes.findViewById(R.id.post_curtir).performClick();
        // Polling the backend proves the like was sent: the seeded count 2 rises to 3, and the
        // second click brings it back to 2.
        esperar(() -> backend("GET", POSTAGEM, null).contains("\"numCurtidas\":3"));
        detalhes.findViewById(R.id.post_curtir).performClick();
        esperar(() -> backend("GET", POSTAGEM, null).contains("\"numCurtidas\":2"));

        RecyclerView lista = detalhes.findViewById(R.id.detalhes_postagem_lista);
        // The comment button is the list's last row; scrolling there makes the RecyclerView bind
        // it, and the wait lasts until findViewById finds it.
        lista.scrollToPosition(lista.getAdapter().getItemCount() - 1);
        esperar(() -> detalhes.<View>findViewById(R.id.det_postagem_comentar)).performClick();
        Intent pedido = shadowOf(detalhes).peekNextStartedActivity();
        CriacaoComentarioActivity comentario = abrir(detalhes, CriacaoComentarioActivity.class);
        ((EditText) comentario.findViewById(R.id.criacao_comentario_texto)).setText("Levo as bandeirinhas.");
        comentario.findViewById(R.id.criacao_comentario_postar).performClick();
        esperar(comentario::isFinishing);
        // The comment screen's result carries no data here, only RESULT_OK; after it arrives the
        // new comment must show alongside the seeded one.
        shadowOf(detalhes).receiveResult(pedido, Activity.RESULT_OK, null);
        naTela(detalhes, "Levo as bandeirinhas.");
        naTela(detalhes, "Conte comigo para a quadrilha!");
    }

    @Test
    public void sindicoRemovePostagemDeOutroComJustificativa() {
        DetalhesPostagemActivity detalhes = abrirPostagem(NossoCondominio.entrarComoSindico());

        // The removal item is clicked through the shadow, as a tap on the options menu would do.
        shadowOf(detalhes).clickMenuItem(R.id.menu_remover);
        Intent pedido = shadowOf(detalhes).peekNextStartedActivity();
        JustificativaRemocaoPostagemActivity justificativa = abrir(detalhes, JustificativaRemocaoPostagemActivity.class);
        ((EditText) justificativa.findViewById(R.id.justificativa_texto)).setText("Fora das regras");
        justificativa.findViewById(R.id.justificativa_postar).performClick();
        shadowOf(detalhes).receiveResult(pedido, Activity.RESULT_OK, shadowOf(justificativa).getResultIntent());

        // Once the justification result arrives the post screen must close, and the backend's post
        // must then be inactive and hold the justification text.
        esperar(detalhes::isFinishing);
        String postagem = backend("GET", POSTAGEM, null);
        assertTrue(postagem, postagem.contains("\"ativo\":0") && postagem.contains("\"justificativaExclusao\":\"Fora das regras\""));
    }

    @Test
    public void cabecalhoERodapeNovosSaoInseridosNaLista() {
        DetalhesPostagemActivity detalhes = abrirPostagem(Telas.entrarComoMorador());
        RecyclerView lista = detalhes.findViewById(R.id.detalhes_postagem_lista);
        DetalhesPostagemAdapter adapter = (DetalhesPostagemAdapter) lista.getAdapter();
        List<Integer> inseridos = new ArrayList<>();
        // Records the start position of each insert notice the adapter sends.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int inicio, int quantidade) {
                inseridos.add(inicio);
            }
        });

        adapter.setHeader(new View(detalhes));
        adapter.setFooter(new View(detalhes));
        // The header must be announced as inserted at index 1 and the footer at the last index of
        // the updated item count.
        assertEquals(Arrays.asList(1, adapter.getItemCount() - 1), inseridos);
    }

    @Test
    public void postagemComMaisDeCinquentaComentariosMostraTodos() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // Fifty comments added to the seeded one give 51 comments on the post.
        for (int i = 1; i <= 50; i++) {
            backend("POST", "https://app.example/web/api/rest/social/clientes/1/postagens/comentarios",
                    "{\"idPostagem\": 1, \"conteudo\": \"Comentário " + i + "\", \"ativo\": 1, \"nomeUsuarioCriacao\": \"Maria\", \"papelCriacao\": -1}");
        }
        DetalhesPostagemActivity detalhes = abrirPostagem(principal);
        RecyclerView lista = detalhes.findViewById(R.id.detalhes_postagem_lista);
        // The post, 51 comments, the loading footer and the comment button.
        esperar(() -> lista.getAdapter().getItemCount() == 54);
        // Index 52 lies after the post (0) and the 51 comments (1 to 51), so scrolling there
        // brings the end of the comment list into view.
        lista.scrollToPosition(52);
        naTela(detalhes, "Comentário 50");
    }

    @Test
    public void postagemDeAutorSemNomeAbre() {
        ContainerActivity principal = Telas.entrarComoMorador();
        NossoCondominio.abrirEntrada(principal, "Rede social", "Festa junina");
        // The author's name is blanked after the feed has loaded, so only the detail screen
        // receives the post with an empty name.
        backend("PUT", POSTAGEM, "{\"nomeUsuarioCriacao\": \"\"}");
        Telas.clicar(principal, "Festa junina");
        DetalhesPostagemActivity detalhes = abrir(principal, DetalhesPostagemActivity.class);
        naTela(detalhes, "Conte comigo para a quadrilha!");
        // Both the seeded comment and the post body must still show when the author's name is
        // empty.
        naTela(detalhes, "Vamos organizar a festa junina no salão.");
    }
}
