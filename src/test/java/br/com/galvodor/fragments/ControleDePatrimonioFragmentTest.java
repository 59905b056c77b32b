/*
 * Runs the asset-control screens end to end under Robolectric, with a backend started from a seed
 * file and a manager signed in before each test. Each test starts on the container activity's
 * assets page and moves through the tabbed lists, the create form, the search form and its
 * results, the detail screen and a card's popup menu, asserting on texts, toasts, field errors and
 * intents. Screens started from another screen are reached with abrir, and their results are
 * handed back explicitly through shadowOf(...).receiveResult. The private helpers take the place
 * of user interaction with the date picker, the tab pager and the barcode scanner.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import br.com.galvodor.R;
import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarPatrimonioActivity;
import br.com.galvodor.activities.DetalhePatrimonioActivity;
import br.com.galvodor.activities.PatrimonioResultadoPesquisaActivity;
import br.com.galvodor.activities.PesquisarPatrimonioActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;
import br.com.galvodor.codereader.BarcodeCaptureActivity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.vision.barcode.Barcode;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ControleDePatrimonioFragmentTest {

    private ContainerActivity principal;

    /** The manager signs in and opens the assets entry of the menu. */
    @Before
    public void abrirPatrimonios() {
        // Started before entrarComoSindico, so the sign-in and every list that follows already
        // work against the seeded data.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        principal = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        // The banner that the first main screen opens is left behind.
        abrir(principal, BannerActivity.class);
        noMenu(principal, "Controle de patrimônio");
        clicar(principal, "Controle de patrimônio");
    }

    @Test
    public void listaOsAtivosSemeadosEAbreUm() {
        // The active tab lists the active assets; the inactive one sits in the second tab.
        View ativos = aba(0);
        View inativos = aba(1);
        esperar(() -> comTexto(ativos, "Aspirador de pó"));
        esperar(() -> comTexto(inativos, "Bebedouro"));
        // Proves that the first tab filters instead of listing everything: the asset found in the
        // second tab must be missing from the first.
        assertNull(comTexto(ativos, "Bebedouro"));
        clicar(principal, "Cadeira de escritório");
        // Tapping a row starts the detail activity, which abrir returns so that its views can be
        // read.
        DetalhePatrimonioActivity detalhe = abrir(principal, DetalhePatrimonioActivity.class);
        // The detail shows fields of the tapped asset beyond its description, so these texts are
        // only on this screen and not on the list row.
        naTela(detalhe, "Flexform/Giro");
        naTela(detalhe, "PAT-0001");
        naTela(detalhe, "Administração");
    }

    @Test
    public void novoPatrimonioComCodigoLidoEntraNaLista() {
        // Waiting for a seeded row first means the list has loaded before the add button is used.
        naTela(principal, "Cadeira de escritório");
        principal.findViewById(R.id.fabAdicionarPatrimonio).performClick();
        CriarPatrimonioActivity criar = abrir(principal, CriarPatrimonioActivity.class);
        ((EditText) criar.findViewById(R.id.patrimonioDescricaoForm)).setText("Mesa de reunião");

        // The scan result is handed to the form, and a code of this shape must land in the number
        // field unchanged, as the next line checks.
        lerCodigo(criar, R.id.patrimonioFormScanner, "PAT-0100");
        assertEquals("PAT-0100", ((EditText) criar.findViewById(R.id.patrimonioNumeroForm)).getText().toString());

        criar.findViewById(R.id.aplicarFormButton).performClick();
        // The test moves on only once saving has made the form finish.
        esperar(criar::isFinishing);
        assertEquals("Patrimônio cadastrado com sucesso", ShadowToast.getTextOfLatestToast());
        // The container receives the form's own intent, result code and result data, as it would
        // when the form returns, before the list is checked for the new row.
        shadowOf(principal).receiveResult(criar.getIntent(), shadowOf(criar).getResultCode(), shadowOf(criar).getResultIntent());
        noMenu(principal, "Mesa de reunião");
        naTela(principal, "PAT-0100");
    }

    @Test
    public void pesquisaPorDescricaoMostraSoOsAchados() {
        naTela(principal, "Cadeira de escritório");
        // The search opens from the options menu item, clicked through the shadow rather than by
        // tapping a toolbar view.
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        PesquisarPatrimonioActivity pesquisa = abrir(principal, PesquisarPatrimonioActivity.class);
        ((EditText) pesquisa.findViewById(R.id.patrimonioDescricaoFiltro)).setText("aspirador");
        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();
        PatrimonioResultadoPesquisaActivity resultado = abrir(pesquisa, PatrimonioResultadoPesquisaActivity.class);
        naTela(resultado, "Aspirador de pó");
        // comTexto gives null when no view holds the text, so this checks that a non-matching
        // asset is left out of the results.
        assertNull(comTexto(resultado.getWindow().getDecorView(), "Cadeira de escritório"));
    }

    /** An end date before the start is refused, and the search then goes without it. */
    @Test
    public void dataFinalRecusadaNaoVaiNaPesquisa() {
        naTela(principal, "Cadeira de escritório");
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        PesquisarPatrimonioActivity pesquisa = abrir(principal, PesquisarPatrimonioActivity.class);
        // Day 10 and then day 5 of the same month and year make the end date fall before the
        // start, which the form refuses with the toast checked below.
        escolherDia(pesquisa, R.id.patrimonioDataCompraInicioFiltro, 10);
        escolherDia(pesquisa, R.id.patrimonioDataCompraFimFiltro, 5);
        assertEquals(pesquisa.getString(R.string.cobrancas_data_final), ShadowToast.getTextOfLatestToast());

        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();
        // The results screen is not opened here; its start intent is taken from the shadow so that
        // the filter extras can be read.
        Intent busca = esperar(() -> shadowOf(pesquisa).getNextStartedActivity());
        // 0 and not the default -1 shows that the extra is still sent, but with no end date, so
        // the refused date was cleared and not kept.
        assertEquals(0L, busca.getLongExtra("dataCompraFim", -1));
    }

    /**
     * Opens the field's date picker, sets the given day in a fixed year and month (month index 5,
     * zero-based as in DatePicker), confirms it and idles the main looper.
     */
    private static void escolherDia(Activity tela, int campo, int dia) {
        tela.findViewById(campo).performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateDate(2025, 5, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work queued by the confirm click, so the field and any toast are up to
        // date before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    private View aba(int posicao) {
        // The pager is looked up through esperar, and so is the page's view in the next line,
        // because a fragment's view is null until it has been created.
        ViewPager abas = esperar(() -> principal.findViewById(R.id.controleDePatrimoniosViewPager));
        // Pages come from the TabsFragmentAdapter by position, so 0 and 1 follow the adapter's
        // order.
        return esperar(() -> ((TabsFragmentAdapter) abas.getAdapter()).getItem(posicao).getView());
    }

    @Test
    public void descricaoVaziaNaoSalvaECodigoLidoInvalidoLimpaONumero() {
        naTela(principal, "Cadeira de escritório");
        principal.findViewById(R.id.fabAdicionarPatrimonio).performClick();
        CriarPatrimonioActivity criar = abrir(principal, CriarPatrimonioActivity.class);
        EditText numero = criar.findViewById(R.id.patrimonioNumeroForm);
        numero.setText("PAT-0200");
        // A scanned value with an extra part after the number is refused: a toast appears and the
        // number typed before the scan is cleared, not kept.
        lerCodigo(criar, R.id.patrimonioFormScanner, "PAT-0200-12345678");
        assertEquals("Código inválido", ShadowToast.getTextOfLatestToast());
        assertEquals("", numero.getText().toString());

        criar.findViewById(R.id.aplicarFormButton).performClick();
        EditText descricao = criar.findViewById(R.id.patrimonioDescricaoForm);
        // String.valueOf turns a missing error into the text "null", so the assertion fails
        // plainly when no error was set.
        assertEquals("Este campo é obrigatório", String.valueOf(descricao.getError()));
        // With no description the form neither saves nor closes.
        assertFalse(criar.isFinishing());
    }

    @Test
    public void codigoLidoNaPesquisaAbreOPatrimonioOuAvisaQueNaoHa() {
        naTela(principal, "Cadeira de escritório");
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        PesquisarPatrimonioActivity pesquisa = abrir(principal, PesquisarPatrimonioActivity.class);
        // A number absent from the seed gives only a toast; a seeded number then opens that
        // asset's detail directly, with no results list in between.
        lerCodigo(pesquisa, R.id.patrimonioFiltroScanner, "PAT-0999");
        esperar(() -> "Nenhum patrimônio encontrado com este número".equals(ShadowToast.getTextOfLatestToast()));
        lerCodigo(pesquisa, R.id.patrimonioFiltroScanner, "PAT-0002");
        DetalhePatrimonioActivity detalhe = abrir(pesquisa, DetalhePatrimonioActivity.class);
        naTela(detalhe, "Aspirador de pó");
    }

    @Test
    public void patrimonioExcluidoComConfirmacaoSaiDaLista() {
        View ativos = aba(0);
        View linha = esperar(() -> comTexto(ativos, "Aspirador de pó"));
        // Climbs the parents from the matched text view up to its card container, so the menu
        // button clicked belongs to this row and not to another card.
        while (linha.getId() != R.id.patrimonioCardContainer) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.cardMenuPatrimonio).performClick();
        PopupMenu opcoes = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the delete item, because no on-screen popup
        // item is tapped in this test.
        shadowOf(opcoes).getOnMenuItemClickListener().onMenuItemClick(opcoes.getMenu().findItem(R.id.menu_excluir));
        // The confirmation dialog must be accepted; deletion goes ahead only after this.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogBottonOk).performClick();
        esperar(() -> "Patrimônio excluído".equals(ShadowToast.getTextOfLatestToast()));
        // The row must disappear, and the next line checks that another asset is still listed, so
        // the list was not simply emptied.
        esperar(() -> comTexto(ativos, "Aspirador de pó") == null);
        naTela(principal, "Cadeira de escritório");
    }

    /** The barcode screen opened from that button reads the given code. */
    private static void lerCodigo(Activity tela, int botao, String lido) {
        // Camera permission is granted before the click, so the test does not depend on a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        tela.findViewById(botao).performClick();
        Intent leitor = shadowOf(tela).getNextStartedActivity();
        // Confirms that the button started BarcodeCaptureActivity before a result is returned for
        // that intent.
        assertEquals(BarcodeCaptureActivity.class.getName(), leitor.getComponent().getClassName());
        // A Barcode with only rawValue set goes back as RESULT_OK for the very intent that was
        // started, under the extra key "Barcode".
        Barcode codigo = new Barcode();
        codigo.rawValue = lido;
        shadowOf(tela).receiveResult(leitor, Activity.RESULT_OK, new Intent().putExtra("Barcode", codigo));
    }
}
