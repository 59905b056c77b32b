/*
 * Drives the classifieds feed of a signed-in resident through taps on the real screens under
 * Robolectric. Each test starts from the feed opened in entrar. It then creates, submits twice,
 * removes or leaves untitled a post, and checks the feed, the list the backend stored, or the form
 * errors. Screens started by the feed are built by hand from the intent the container recorded.
 * Their results are handed back with receiveResult, so the container reacts to a new post only
 * after that hand-off.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriacaoPostagemActivity;
import br.com.galvodor.activities.DetalhesPostagemActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feeds of "Nosso condomínio", opened from the menu as the resident, against the backend
 * stand-in's seed.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialContainerFragmentTest {

    /**
     * Rebuilt before each test by entrar; every test taps or reads through this container.
     */
    private ContainerActivity principal;

    @Before
    public void entrar() {
        // Each test gets a new resident session, so the posts one test creates or removes are not
        // seen on another test's screen.
        principal = Telas.entrarComoMorador();
        // The seeded post text is given as what the opened entry must show, so no test starts
        // before the feed has loaded.
        NossoCondominio.abrirEntrada(principal, "Classificados", "Bicicleta à venda");
    }

    /**
     * Builds the creation screen that the container's fab asked for; without the manual build,
     * nothing would run it under Robolectric.
     */
    private CriacaoPostagemActivity abrirCriacao() {
        principal.findViewById(R.id.fab).performClick();
        // The intent is only peeked, not consumed, so a caller can still take it with
        // getNextStartedActivity and route the result back against it.
        return Robolectric.buildActivity(CriacaoPostagemActivity.class, shadowOf(principal).peekNextStartedActivity()).setup().get();
    }

    @Test
    public void feedDeClassificadosMostraSoOsClassificados() {
        // comTexto yields null when no view under the decor view shows the text, so this passes
        // only if that text is absent from the classifieds view.
        assertNull(comTexto(principal.getWindow().getDecorView(), "Chave encontrada"));
    }

    @Test
    public void classificadoCriadoApareceNoFeed() {
        CriacaoPostagemActivity criacao = abrirCriacao();
        // Consumes the request left by abrirCriacao so the same intent can be paired with the
        // result below.
        Intent pedido = shadowOf(principal).getNextStartedActivity();
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Sofá de dois lugares");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sofá retrátil, retirar no Bloco A.");
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        // The result intent is read only after the screen finishes, which is when the submission
        // has ended.
        esperar(criacao::isFinishing);
        shadowOf(principal).receiveResult(pedido, Activity.RESULT_OK, shadowOf(criacao).getResultIntent());
        naTela(principal, "Sofá de dois lugares");
        // The seeded post must still be listed, so the new post is added to the feed rather than
        // replacing it.
        naTela(principal, "Bicicleta à venda");
    }

    @Test
    public void segundoToqueEmEnviarNaoDuplicaOClassificado() {
        CriacaoPostagemActivity criacao = abrirCriacao();
        ((EditText) criacao.findViewById(R.id.criacao_postagem_titulo)).setText("Sofá de dois lugares");
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sofá retrátil, retirar no Bloco A.");
        View enviar = criacao.findViewById(R.id.criacao_postagem_enviar);
        // The first tap submits; the guarded second tap below matches a user tapping twice before
        // the button changes state.
        enviar.performClick();
        // a disabled button takes no tap
        if (enviar.isEnabled()) enviar.performClick();
        esperar(criacao::isFinishing);
        // Reads what the backend stored, so a duplicate is caught even if the feed on screen would
        // hide it.
        String feed = Telas.backend("GET", "https://app.example/web/api/rest/social/clientes/1/postagens/empresas/1", null);
        // split with limit -1 keeps trailing empty pieces, so the match count is the piece count
        // minus one: one match gives two pieces, 2 - 1 = 1. The feed text is the failure message.
        assertEquals(feed, 1, feed.split("Sofá de dois lugares", -1).length - 1);
    }

    @Test
    public void classificadoRemovidoPeloAutorSaiDoFeed() {
        // Tapping the seeded post starts its details screen, which abrir then builds.
        Telas.clicar(principal, "Bicicleta à venda");
        DetalhesPostagemActivity detalhes = abrir(principal, DetalhesPostagemActivity.class);
        naTela(detalhes, "Bicicleta aro 26");
        // Removal needs the confirmation dialog's positive button; the menu item alone only opens
        // it.
        shadowOf(detalhes).clickMenuItem(R.id.menu_remover);
        ((AlertDialog) esperar(ShadowDialog::getLatestDialog)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hands the details result back to the feed so it reloads.
        Telas.devolver(principal, detalhes);
        // Polls until the removed post's text is gone, since the reload is not immediate.
        esperar(() -> comTexto(principal.getWindow().getDecorView(), "Bicicleta à venda") == null);
        // With the seed's only classified removed, the feed must show its empty notice.
        naTela(principal, "Nenhuma postagem.");
    }

    @Test
    public void classificadoSemTituloMostraAMensagemDoApp() {
        CriacaoPostagemActivity criacao = abrirCriacao();
        ((EditText) criacao.findViewById(R.id.criacao_postagem_descricao)).setText("Sem título");
        // Only the description is filled before this tap.
        criacao.findViewById(R.id.criacao_postagem_enviar).performClick();
        // The title error must be the app's own string resource, not a generic one.
        assertEquals(criacao.getString(R.string.criacaoPostagem_validacao_titulo),
                ((TextInputLayout) criacao.findViewById(R.id.criacao_postagem_titulo_container)).getError().toString());
        // The filled description gets no error, so validation marks each field on its own.
        assertNull(((TextInputLayout) criacao.findViewById(R.id.criacao_postagem_descricao_container)).getError());
        // A failed validation keeps the form open.
        assertFalse(criacao.isFinishing());
    }
}
