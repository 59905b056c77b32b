/*
 * Tests the digital mail bag screens under Robolectric. Each test starts with a resident logged in
 * through SessaoDeTeste and the bag's fragment opened in a host, with its list already showing a
 * seeded entry. Screens started by a tap are taken from the host's shadow and built by hand, and
 * results go back through receiveResult so the list reloads. One test follows a new bag with a PDF
 * from the form to its details, then reads the document's address from the log to fetch its bytes
 * from the backend.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.SessaoDeTeste.abrir;
import static br.com.galvodor.SessaoDeTeste.aguardar;
import static br.com.galvodor.SessaoDeTeste.mostra;
import static br.com.galvodor.SessaoDeTeste.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import br.com.galvodor.R;
import br.com.galvodor.SessaoDeTeste;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.CriarMaloteDigitalActivity;
import br.com.galvodor.activities.MaloteDetalhesActivity;
import br.com.galvodor.activities.MaloteDigitalPesquisarActivity;
import br.com.galvodor.menu.MaloteDigitalMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The digital mail bag, from the menu entry, through the backend stand-in and its default seed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MaloteDigitalFragmentTest {

    /**
     * The host of the bag fragment and its list view, set in entrar and shared by the tests and by
     * detalhes.
     */
    private AppCompatActivity tela;
    private View lista;

    @Before
    public void entrar() {
        SessaoDeTeste.entrarComoMorador();
        tela = abrir(new MaloteDigitalMenu().getFragment());
        lista = tela.findViewById(R.id.recycler_view_malote_digial);
        // Waits until a seeded entry is on the list, so every test starts with the list loaded.
        aguardar(() -> mostra(lista, "Boleto da taxa extra"));
    }

    @Test
    public void listaOsMalotesDoCondominio() {
        assertEquals(true, mostra(lista, "Nota fiscal da portaria"));
        assertEquals(true, mostra(lista, "Maria Moradora"));
    }

    /** The details screen that tapping the entry of that subject opens. */
    private View detalhes(String assunto) {
        // Tapping an entry starts the details screen from the host; its intent is taken from the
        // host's shadow.
        tocar(lista, assunto);
        MaloteDetalhesActivity detalhes = Robolectric.buildActivity(MaloteDetalhesActivity.class,
                shadowOf(tela).getNextStartedActivity()).setup().get();
        // The content root, so a text can be searched for anywhere on the details screen.
        return detalhes.findViewById(android.R.id.content);
    }

    @Test
    public void maloteAbertoMostraSeusDetalhes() {
        View raiz = detalhes("Nota fiscal da portaria");
        // The bag's number is shown after a #; waiting for it ensures the details have loaded.
        aguardar(() -> mostra(raiz, "#2"));
        assertEquals(true, mostra(raiz, "Nota fiscal da portaria"));
        assertEquals(true, mostra(raiz, "boleto-2.pdf"));
    }

    @Test
    public void pesquisaPeloAssuntoMostraSoOsMalotesQueCombinam() {
        // The search screen is built on its own, not started from the list.
        MaloteDigitalPesquisarActivity pesquisa = Robolectric.buildActivity(MaloteDigitalPesquisarActivity.class).setup().get();
        ((EditText) pesquisa.findViewById(R.id.fragment_pesquisar_malote_assunto)).setText("boleto");
        pesquisa.findViewById(R.id.fragment_pesquisar_malote_aplicar_filtro).performClick();

        View resultado = pesquisa.findViewById(R.id.activity_malote_pesquisar_fragment_container);
        aguardar(() -> mostra(resultado, "Boleto da taxa extra"));
        // Matching on the subject leaves out the other seeded entry, whose subject lacks the word.
        assertFalse(mostra(resultado, "Nota fiscal da portaria"));
    }

    @Test
    public void novoMaloteSemCamposObrigatoriosNaoEEnviado() {
        // The add button starts the form for a result, and the form is built from that intent.
        tela.findViewById(R.id.fragment_criar_novo_malote_fab).performClick();
        CriarMaloteDigitalActivity criar = Robolectric.buildActivity(CriarMaloteDigitalActivity.class,
                shadowOf(tela).getNextStartedActivityForResult().intent).setup().get();
        criar.findViewById(R.id.criar_solicitacao_nova).performClick();

        String obrigatorio = criar.getString(R.string.este_campo_e_obrigatorio);
        // After an empty save, both required fields show the same message from the string
        // resource.
        assertEquals(obrigatorio, ((EditText) criar.findViewById(R.id.activity_criar_malote_assunto)).getError().toString());
        assertEquals(obrigatorio, ((EditText) criar.findViewById(R.id.activity_criar_malote_descricao)).getError().toString());
        assertFalse(criar.isFinishing());
    }
    @Test
    public void valorComDigitosAMaisNoCampoNaoFechaOFormulario() {
        tela.findViewById(R.id.fragment_criar_novo_malote_fab).performClick();
        CriarMaloteDigitalActivity criar = Robolectric.buildActivity(CriarMaloteDigitalActivity.class,
                shadowOf(tela).getNextStartedActivityForResult().intent).setup().get();
        EditText valor = criar.findViewById(R.id.activity_criar_malote_valor);
        valor.setText("100");
        String antes = valor.getText().toString();
        // Appending eight more digits to 100 would make eleven characters. The field rejects them,
        // so the text stays 100 and the cursor stays at its end, position 3.
        valor.getText().append("12345678");

        assertEquals(antes, valor.getText().toString());
        assertEquals(valor.length(), valor.getSelectionEnd());
        assertFalse(criar.isFinishing());
    }

    @Test
    public void novoMaloteComSeuDocumentoEntraNaListaEAbreSeusDetalhes() throws Exception {
        tela.findViewById(R.id.fragment_criar_novo_malote_fab).performClick();
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        CriarMaloteDigitalActivity criar = Robolectric.buildActivity(CriarMaloteDigitalActivity.class, pedido).setup().get();
        // Waits for the value date label to show before filling in the fields.
        aguardar(() -> criar.findViewById(R.id.activity_criar_malote_data_valor_label).getVisibility() == View.VISIBLE);
        ((EditText) criar.findViewById(R.id.activity_criar_malote_assunto)).setText("Conta de luz do salão");
        ((EditText) criar.findViewById(R.id.activity_criar_malote_descricao)).setText("Conta de novembro");
        ((EditText) criar.findViewById(R.id.activity_criar_malote_valor)).setText("18990");

        File conta = new File(criar.getExternalCacheDir(), "conta-luz.pdf");
        // A small file whose bytes begin like a PDF, written to the form's cache; the same bytes
        // are read back from the backend at the end.
        Files.write(conta.toPath(), "%PDF conta de luz".getBytes(StandardCharsets.UTF_8));
        criar.findViewById(R.id.criar_solicitacao_anexos).performClick();
        // Idles the looper so the attach dialog is showing before it is taken; after its positive
        // button, another idle lets the picker be started.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent seletor = shadowOf(criar).getNextStartedActivityForResult().intent;
        // The file's Uri comes back as the picker's result, and the form fills the document name
        // field, which ends in .pdf.
        shadowOf(criar).receiveResult(seletor, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(conta)));
        aguardar(() -> ((EditText) criar.findViewById(R.id.activity_criar_malote_nome_arquivo)).getText().toString().endsWith(".pdf"));

        String documento = ((EditText) criar.findViewById(R.id.activity_criar_malote_nome_arquivo)).getText().toString();
        criar.findViewById(R.id.criar_solicitacao_nova).performClick();
        // Saving finishes the form; only its result code goes back, with no data.
        aguardar(criar::isFinishing);
        shadowOf(tela).receiveResult(pedido, shadowOf(criar).getResultCode(), null);
        aguardar(() -> mostra(lista, "Conta de luz do salão"));

        // its details are read under the company's path, from the same records
        View raiz = detalhes("Conta de luz do salão");
        // #3 on the details marks them as loaded for the new bag.
        aguardar(() -> mostra(raiz, "#3"));
        // with the form's file as its document, which opens with the file's bytes
        assertEquals(true, mostra(raiz, documento));
        // Viewing the document needs the write storage permission granted to the app first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        raiz.findViewById(R.id.activity_malote_detalhes_visualizar_documento_container).performClick();
        // The details log the document's address under the URL_DOCUMENTO tag; fetching the first
        // such entry from the backend returns the bytes written to the file.
        assertEquals("%PDF conta de luz", Telas.backend("GET", ShadowLog.getLogsForTag("URL_DOCUMENTO").get(0).msg, null));
    }
}
