/*
 * Drives the message screens under Robolectric with a resident signed in before each test, and
 * checks what they list and send against the seeded backend data. Each test either opens a menu
 * entry's fragment through the session helpers and waits for a seeded subject to appear, or builds
 * the create, contacts, details and search activities straight from the intents the previous
 * screen started. Child results are handed back by hand with receiveResult. So a test must take
 * the started intent before building the child screen, then feed the child's result code and
 * intent back to its parent.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.SessaoDeTeste.abrir;
import static br.com.galvodor.SessaoDeTeste.aguardar;
import static br.com.galvodor.SessaoDeTeste.mostra;
import static br.com.galvodor.SessaoDeTeste.texto;
import static br.com.galvodor.SessaoDeTeste.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.SessaoDeTeste;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarFaleComActivity;
import br.com.galvodor.activities.DetalhesFaleComActivity;
import br.com.galvodor.activities.FaleComPesquisarActivity;
import br.com.galvodor.activities.SelecionarContatosFaleComActivity;
import br.com.galvodor.enums.StatusMensagem;
import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.menu.FaleComCondominoMenu;
import br.com.galvodor.menu.FaleComPorteiroMenu;
import br.com.galvodor.menu.FaleComSindicoMenu;
import br.com.galvodor.menu.FaleComZeladorMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Messages to a resident, the syndic, the doorman and the caretaker, from the menu entries,
 * through the backend stand-in and its default seed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FaleComFragmentTest {

    @Before
    public void entrar() {
        // Runs before every test, so each screen opens under a resident's session; the expected
        // subjects are that user's seeded messages.
        SessaoDeTeste.entrarComoMorador();
    }

    private static View listas(Fragment menu, String texto) {
        // Opens the fragment in a host activity and blocks until the text appears in its content
        // view. Callers can then assert on a list that loads asynchronously, and the root is
        // returned for further lookups.
        View raiz = abrir(menu).findViewById(android.R.id.content);
        aguardar(() -> mostra(raiz, texto));
        return raiz;
    }

    /** Whether the list shows that text in bold, as it shows an unread message. */
    private static boolean negrito(View raiz, String texto) {
        Typeface fonte = texto(raiz, texto).getTypeface();
        // A text with no typeface set counts as not bold; the null check gives false there instead
        // of throwing.
        return fonte != null && fonte.getStyle() == Typeface.BOLD;
    }

    @Test
    public void cadaDestinoListaSuasMensagensRecebidasEEnviadas() {
        View condomino = listas(new FaleComCondominoMenu().getFragment(), "Barulho após as 22h");
        // This second wait runs once the list already shows one subject, so it checks that a
        // further entry of the same destination is listed too.
        aguardar(() -> mostra(condomino, "Vaga de garagem"));
        View sindico = listas(new FaleComSindicoMenu().getFragment(), "Assembleia de janeiro");
        aguardar(() -> mostra(sindico, "Portão da garagem"));
        View porteiro = listas(new FaleComPorteiroMenu().getFragment(), "Encomenda na portaria");
        // The doorman list must not carry the resident-to-resident subject, which shows that the
        // lists are split by destination.
        assertFalse(mostra(porteiro, "Barulho após as 22h"));
        listas(new FaleComZeladorMenu().getFragment(), "Lâmpada queimada no corredor");
    }

    @Test
    public void novaMensagemParaOsContatosEscolhidosApareceNasEnviadas() {
        // Goes through the main screen and its menu, so the create screen is started for result
        // from this activity, which later receives that result.
        ContainerActivity tela = Telas.entrarComoMorador();
        Telas.clicar(Telas.noMenu(tela, "Fale com"));
        Telas.clicar(Telas.noMenu(tela, "Condômino"));
        View raiz = tela.findViewById(android.R.id.content);
        aguardar(() -> mostra(raiz, "Barulho após as 22h"));

        raiz.findViewById(R.id.btn_fale_com_criar).performClick();
        // The create screen is started for a result; its intent is kept because receiveResult
        // later pairs the result with it.
        ShadowActivity.IntentForResult pedidoCriar = shadowOf(tela).getNextStartedActivityForResult();
        CriarFaleComActivity criar = Robolectric.buildActivity(CriarFaleComActivity.class, pedidoCriar.intent).setup().get();

        // Tapping the resident destination starts the contact picker for a result, and the picker
        // is built from that intent.
        criar.findViewById(R.id.llDestinoCondomino).performClick();
        ShadowActivity.IntentForResult pedidoContatos = shadowOf(criar).getNextStartedActivityForResult();
        SelecionarContatosFaleComActivity contatos = Robolectric.buildActivity(SelecionarContatosFaleComActivity.class, pedidoContatos.intent).setup().get();
        View listaContatos = contatos.findViewById(R.id.selecionar_contato_lista);
        // The contact list loads asynchronously, so the row is awaited before tocar taps it.
        aguardar(() -> mostra(listaContatos, "Carlos"));
        tocar(listaContatos, "Carlos");
        contatos.findViewById(R.id.bntSelecionarContatoFalecom).performClick();
        // The picker's result intent is delivered to the create screen by hand; after that, the
        // destination field must show the chosen contact's name.
        shadowOf(criar).receiveResult(pedidoContatos.intent, Activity.RESULT_OK, shadowOf(contatos).getResultIntent());
        assertEquals("Carlos", ((android.widget.TextView) criar.findViewById(R.id.txtDestinoCondomino)).getText().toString());

        ((EditText) criar.findViewById(R.id.edtCriarFaleComAssunto)).setText("Reunião de vizinhos");
        ((EditText) criar.findViewById(R.id.edtCriarFaleComTexto)).setText("Podemos conversar no sábado?");
        criar.findViewById(R.id.bntCriarFaleComEnviar).performClick();
        // Waiting on isFinishing keeps the result code and intent from being read before sending
        // has set them.
        aguardar(criar::isFinishing);
        shadowOf(tela).receiveResult(pedidoCriar.intent, shadowOf(criar).getResultCode(), shadowOf(criar).getResultIntent());

        // The new subject must show in the list once the result comes back.
        aguardar(() -> mostra(raiz, "Reunião de vizinhos"));
        // The backend is queried by part of the subject. The assert message is the whole response,
        // so a failure shows what was stored instead of only the missing creator id.
        String enviada = Telas.backend("GET", "https://api.example/web/api/rest/social/clientes/1/empresas/1/mensagens?assunto=vizinhos", null);
        assertTrue(enviada, enviada.contains("\"idPessoaCriador\":201"));
    }

    @Test
    public void mensagemSemTextoNaoEEnviada() {
        // Only the destination code is passed, which is enough to build the create screen on its
        // own without the list behind it.
        Intent intent = new Intent().putExtra(FaleComFragment.TIPO_MENSAGEM, TipoMensagem.SINDICO.getCodigo());
        CriarFaleComActivity criar = Robolectric.buildActivity(CriarFaleComActivity.class, intent).setup().get();
        ((EditText) criar.findViewById(R.id.edtCriarFaleComAssunto)).setText("Sem texto");
        criar.findViewById(R.id.bntCriarFaleComEnviar).performClick();

        // With a subject but an empty text, sending shows the syndic's missing-text toast and the
        // screen stays open.
        assertEquals(criar.getString(R.string.falecomsindico_sem_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(criar.isFinishing());
    }

    @Test
    public void mensagemAbertaMostraAConversaERecebeResposta() {
        AppCompatActivity tela = abrir(new FaleComCondominoMenu().getFragment());
        View raiz = tela.findViewById(android.R.id.content);
        aguardar(() -> mostra(raiz, "Barulho após as 22h"));
        // Tapping a received subject starts the details activity with a plain intent, which is
        // built here from the shadow's next started activity.
        tocar(raiz, "Barulho após as 22h");

        DetalhesFaleComActivity detalhes = Robolectric.buildActivity(DetalhesFaleComActivity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        RecyclerView conversa = detalhes.findViewById(R.id.selecionarMensagemFaleComDetalhes);
        // The conversation line names the sender and the unit; this wait fails if the details
        // screen never loads the seeded message.
        aguardar(() -> mostra(conversa, "De: Carlos Vizinho (Bloco A/Apto 102)"));

        // The reply button sits inside a conversation row, so it is looked up in the RecyclerView
        // rather than in the activity.
        conversa.findViewById(R.id.imbIcRespFaleComDetalhes).performClick();
        ShadowActivity.IntentForResult pedidoResposta = shadowOf(detalhes).getNextStartedActivityForResult();
        CriarFaleComActivity resposta = Robolectric.buildActivity(CriarFaleComActivity.class, pedidoResposta.intent).setup().get();
        ((EditText) resposta.findViewById(R.id.edtCriarFaleComTexto)).setText("Desculpe, não vai se repetir.");
        resposta.findViewById(R.id.bntCriarFaleComEnviar).performClick();
        aguardar(resposta::isFinishing);
        shadowOf(detalhes).receiveResult(pedidoResposta.intent, shadowOf(resposta).getResultCode(), shadowOf(resposta).getResultIntent());

        // Once the reply's result is delivered, the conversation must hold two entries, and the
        // second must show the reply's recipient line.
        aguardar(() -> conversa.getAdapter().getItemCount() == 2);
        aguardar(() -> mostra(conversa, "Para: Carlos - Apto 102"));
    }

    @Test
    public void mensagemAbertaFicaLidaNaSuaAba() {
        AppCompatActivity tela = abrir(new FaleComCondominoMenu().getFragment());
        View raiz = tela.findViewById(android.R.id.content);
        aguardar(() -> mostra(raiz, "Barulho após as 22h"));
        // Before it is opened, the seeded message is listed in bold, as unread.
        assertTrue(negrito(raiz, "Barulho após as 22h"));
        tocar(raiz, "Barulho após as 22h");
        DetalhesFaleComActivity detalhes = Robolectric.buildActivity(DetalhesFaleComActivity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        // Waiting until the details show the message lets that screen finish loading it before the
        // list is opened again.
        aguardar(() -> mostra(detalhes.findViewById(R.id.selecionarMensagemFaleComDetalhes), "De: Carlos Vizinho"));

        // Opened again, the received tab shows it read.
        View denovo = listas(new FaleComCondominoMenu().getFragment(), "Barulho após as 22h");
        assertFalse(negrito(denovo, "Barulho após as 22h"));
    }

    @Test
    public void pesquisaPeloAssuntoMostraSoAsMensagensQueCombinam() {
        // This intent passes the enum values themselves under the type and status keys, not their
        // codes as the create test does.
        Intent intent = new Intent()
                .putExtra(FaleComFragment.TIPO_MENSAGEM, TipoMensagem.CONDOMINO)
                .putExtra(FaleComFragment.STATUS_MENSAGEM, StatusMensagem.ENVIADA);
        FaleComPesquisarActivity pesquisa = Robolectric.buildActivity(FaleComPesquisarActivity.class, intent).setup().get();
        ((EditText) pesquisa.findViewById(R.id.fale_com_pesquisar_assunto)).setText("barulho");
        pesquisa.findViewById(R.id.fale_com_pesquisar_aplicar_filtro).performClick();

        View resultado = pesquisa.findViewById(R.id.fale_com_pesquisar_fragment_container);
        aguardar(() -> mostra(resultado, "Barulho após as 22h"));
        // Another sent subject must be absent, which shows that the filter narrows the list rather
        // than just containing the match.
        assertFalse(mostra(resultado, "Vaga de garagem"));
    }
}
