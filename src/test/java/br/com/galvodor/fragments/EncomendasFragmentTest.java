/*
 * Runs the parcels module end to end under Robolectric with a seeded backend, for both the manager
 * and a resident: the three status tabs, creating, collecting, cancelling and editing a parcel,
 * the search screen, a notification that opens a parcel, and the form and server error messages.
 * Static helpers reach the list, select a tab of the ViewPager and return its page, drive picker
 * activities and return their answers, refresh a tab and open a parcel from the to-collect tab,
 * and the tests are composed from them. Results of child activities are returned explicitly with
 * receiveResult or Telas.devolver, and the main looper is idled after clicks and tab changes so
 * queued work has run before the next assertion. Lists are checked by the presence and absence of
 * sender names.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.devolver;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.PortariaTeste;
import br.com.galvodor.activities.ActivityCancelarEncomenda;
import br.com.galvodor.activities.ActivityCriarEncomenda;
import br.com.galvodor.activities.ActivityEncomendaFiltro;
import br.com.galvodor.activities.ActivityEncomendaResultadoFiltro;
import br.com.galvodor.activities.ActivityRetirarEncomenda;
import br.com.galvodor.activities.ActivitySelecaoBloco;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.DescricaoEncomendaActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.menu.NotificacoesMenu;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.Calendar;

/** A tall screen, so that every row of the short lists is laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class EncomendasFragmentTest {

    /**
     * Tab positions, in the order the pager's adapter pages them; pagina passes them directly to
     * setCurrentItem and to getItem.
     */
    static final int A_RETIRAR = 0;
    static final int RETIRADAS = 1;
    static final int CANCELADAS = 2;

    /** The manager of the seeded condominium on the menu's Encomendas entry. */
    static ContainerActivity encomendasDoSindico() {
        // The server is started from the seed file before sign-in, so the manager's list and every
        // parcel the tests name come from that data.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity container = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        return abrirEncomendas(container);
    }

    static ContainerActivity abrirEncomendas(ContainerActivity container) {
        clicar(noMenu(container, "Encomendas"));
        // Idling after the menu tap runs the fragment change queued by the click before the caller
        // looks for the tabs.
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** The tab's page brought up, once it shows the text. */
    static View aba(ContainerActivity container, int aba, String texto) {
        // Selecting the tab first lets the pager set its page up before the text is searched for.
        Fragment pagina = pagina(container, aba);
        // While the page's view is still null the condition stays null, so comTexto is never
        // handed a missing view.
        esperar(() -> pagina.getView() == null ? null : comTexto(pagina.getView(), texto));
        // Returns the page's root view, not the matched text view, so callers can search the whole
        // tab for other rows.
        return pagina.getView();
    }

    static Fragment pagina(ContainerActivity container, int aba) {
        ViewPager abas = container.findViewById(R.id.encomendasViewPager);
        // setCurrentItem followed by idling lets the pager attach the page before the adapter is
        // asked for the fragment at that position.
        abas.setCurrentItem(aba);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) abas.getAdapter()).getItem(aba);
    }

    @Test
    public void sindicoVeAsEncomendasDeTodasAsUnidadesEmCadaAba() {
        ContainerActivity container = encomendasDoSindico();
        View aRetirar = aba(container, A_RETIRAR, "Loja Virtual");
        // The manager sees several senders and a unit label in block/unit form in the same tab,
        // while a parcel of another status must not appear here.
        assertFalse(comTexto(aRetirar, "Farmácia Popular") == null);
        assertFalse(comTexto(aRetirar, "Bloco A/Apto 102") == null);
        assertNull(comTexto(aRetirar, "Correios"));
        // Each later tab is selected and must show a parcel of its own status while leaving out
        // one from another tab.
        View retiradas = aba(container, RETIRADAS, "Correios");
        assertNull(comTexto(retiradas, "Loja Virtual"));
        View canceladas = aba(container, CANCELADAS, "Livraria Central");
        assertNull(comTexto(canceladas, "Correios"));
        // The add button is visible to the manager; the resident test below checks the opposite.
        assertEquals(View.VISIBLE, container.findViewById(R.id.btnCadastrarEncomenda).getVisibility());
    }

    @Test
    public void moradorVeSoAsEncomendasDaSuaUnidade() {
        ContainerActivity container = abrirEncomendas(Telas.entrarComoMorador());
        View aRetirar = aba(container, A_RETIRAR, "Loja Virtual");
        // A parcel the manager sees in the same tab must be missing for the resident, so the list
        // is limited to the resident's unit.
        assertNull(comTexto(aRetirar, "Farmácia Popular"));
        aba(container, RETIRADAS, "Correios");
        aba(container, CANCELADAS, "Livraria Central");
        // isShown is false when the view or any of its parents is not visible, so this checks that
        // the resident cannot see the button at all.
        assertFalse(container.findViewById(R.id.btnCadastrarEncomenda).isShown());
    }

    /** Opens the picker from the field, taps the item and hands its answer back to the screen. */
    static void escolher(Activity tela, int campo, Class<? extends Activity> seletor, int lista, String item) {
        tela.findViewById(campo).performClick();
        // The picker opened by the field's click is returned by abrir so its list can be searched
        // and tapped.
        Activity selecao = abrir(tela, seletor);
        // The picker's list must contain the item before it is tapped.
        esperar(() -> comTexto(selecao.findViewById(lista), item));
        PortariaTeste.clicar(selecao.findViewById(lista), item);
        // The picker's own intent, result code and data go back to the calling screen as its
        // activity result, which is how the chosen value reaches the field.
        shadowOf(tela).receiveResult(selecao.getIntent(), shadowOf(selecao).getResultCode(),
                shadowOf(selecao).getResultIntent());
    }

    /** The tab as the user sees it again on coming back to the list, which reloads it. */
    static View recarregada(ContainerActivity container, int aba, String texto) {
        ((SwipeRefreshLayout.OnRefreshListener) pagina(container, aba)).onRefresh();
        return aba(container, aba, texto);
    }

    /** The details of the to-collect parcel from that sender, opened from its row. */
    static DescricaoEncomendaActivity detalhes(ContainerActivity container, String remetente) {
        // Finds the sender's text in the to-collect tab and taps it, which starts the detail
        // activity.
        clicar(comTexto(aba(container, A_RETIRAR, remetente), remetente));
        DescricaoEncomendaActivity detalhes = abrir(container, DescricaoEncomendaActivity.class);
        // The detail must show this note before it is returned, so detalhes only fits parcels
        // whose details carry it.
        naTela(detalhes, "Caixa média, deixada na portaria");
        return detalhes;
    }


    /** The manager's new-parcel form, opened from the list, with its block field shown. */
    private static ActivityCriarEncomenda novaEncomenda(ContainerActivity container) {
        // The to-collect list is loaded before the add button is tapped.
        aba(container, A_RETIRAR, "Loja Virtual");
        container.findViewById(R.id.btnCadastrarEncomenda).performClick();
        ActivityCriarEncomenda criar = abrir(container, ActivityCriarEncomenda.class);
        // Later steps pick a block through this field, so the form is handed back only once the
        // block container is shown.
        esperar(() -> criar.findViewById(R.id.criar_encomenda_bloco_container).isShown());
        return criar;
    }

    @Test
    public void sindicoCadastraEncomendaDeUmaUnidadeQueEntraEmARetirar() {
        ContainerActivity container = encomendasDoSindico();
        ActivityCriarEncomenda criar = novaEncomenda(container);
        // The unit is chosen after the block, in the same order a user follows on the form.
        escolher(criar, R.id.criar_encomenda_edt_bloco, ActivitySelecaoBloco.class, R.id.recyclerViewBlocos, "Bloco B");
        escolher(criar, R.id.criar_encomenda_edt_unidade, SelecaoUnidadeReservaActivity.class, R.id.lista_condominios, "Apto 201");
        ((EditText) criar.findViewById(R.id.criar_encomenda_edt_destinatario)).setText("Ana Lima");
        ((EditText) criar.findViewById(R.id.criar_encomenda_edt_remetente)).setText("Mercado Livre");
        criar.findViewById(R.id.criar_encomenda_btn_salvar).performClick();

        // Takes the latest AlertDialog only once it holds the OK button; the null checks cover
        // both no dialog yet and a dialog without that button.
        AlertDialog confirmacao = esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonOK) != null
                ? ShadowAlertDialog.getLatestAlertDialog() : null);
        // The new protocol is shown zero-padded to three digits, the same form the search by
        // protocol uses.
        assertEquals("Encomenda #006 cadastrada com sucesso.",
                ((TextView) confirmacao.findViewById(R.id.dialog_criacao_encomenda_texto)).getText().toString());
        confirmacao.findViewById(R.id.buttonOK).performClick();
        // Confirming the dialog finishes the form.
        assertTrue(criar.isFinishing());
        // The tab is reloaded and must show the new sender, and its row must carry the chosen
        // block and unit and the recipient typed in.
        View aRetirar = recarregada(container, A_RETIRAR, "Mercado Livre");
        assertFalse(comTexto(aRetirar, "Bloco B/Apto 201") == null);
        assertFalse(comTexto(aRetirar, "Ana Lima") == null);
    }

    @Test
    public void encomendaRetiradaPassaParaRetiradas() {
        ContainerActivity container = encomendasDoSindico();
        DescricaoEncomendaActivity detalhes = detalhes(container, "Loja Virtual");
        shadowOf(detalhes).clickMenuItem(R.id.menu_popup_encomenda_retirada);
        ActivityRetirarEncomenda retirar = abrir(detalhes, ActivityRetirarEncomenda.class);
        // Fields are filled only once the latest dialog is no longer showing.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) retirar.findViewById(R.id.retirar_encomenda_edt_responsavel)).setText("João Morador");
        ((EditText) retirar.findViewById(R.id.retirar_encomenda_edt_numero_documento)).setText("52998224725");
        retirar.findViewById(R.id.retirar_encomenda_btn_registrar).performClick();
        esperar(retirar::isFinishing);
        // The collect screen finishes with RESULT_OK, the result then handed back to the details
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(retirar).getResultCode());

        // After the result comes back, the details show the new status and the name typed as the
        // person who collected it.
        devolver(detalhes, retirar);
        naTela(detalhes, "Retirada");
        naTela(detalhes, "João Morador");
        // The collected tab is reloaded and must show the parcel alongside another parcel of that
        // status.
        View retiradas = recarregada(container, RETIRADAS, "Loja Virtual");
        assertFalse(comTexto(retiradas, "Correios") == null);
        // The to-collect tab is reloaded until a remaining parcel shows, so the absence check runs
        // on a loaded list and not on an empty one.
        assertNull(comTexto(recarregada(container, A_RETIRAR, "Farmácia Popular"), "Loja Virtual"));
    }

    @Test
    public void encomendaCanceladaComJustificativaPassaParaCanceladas() {
        ContainerActivity container = encomendasDoSindico();
        DescricaoEncomendaActivity detalhes = detalhes(container, "Loja Virtual");
        shadowOf(detalhes).clickMenuItem(R.id.menu_popup_encomenda_excluir);
        ActivityCancelarEncomenda cancelar = abrir(detalhes, ActivityCancelarEncomenda.class);
        ((EditText) cancelar.findViewById(R.id.cancelar_encomenda_justificativa)).setText("Devolvida ao remetente");
        // The justification is typed before cancelling; the test further below shows that an empty
        // one is refused.
        cancelar.findViewById(R.id.cancelar_encomenda_btn_cancelar).performClick();
        esperar(cancelar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cancelar).getResultCode());

        devolver(detalhes, cancelar);
        // The details then show both the justification and the cancelled status.
        naTela(detalhes, "Devolvida ao remetente");
        naTela(detalhes, "Cancelada");
        recarregada(container, CANCELADAS, "Loja Virtual");
        // As in the collect test, a parcel still to be collected must show before the cancelled
        // one is checked missing from the tab.
        assertNull(comTexto(recarregada(container, A_RETIRAR, "Farmácia Popular"), "Loja Virtual"));
    }

    /** The manager's parcel search, opened from the Encomendas list. */
    static ActivityEncomendaFiltro filtroDoSindico() {
        // Shared by the search tests, so each starts from a freshly seeded server and the
        // manager's list.
        ContainerActivity container = encomendasDoSindico();
        // The list must be loaded before the search icon in the options menu is clicked.
        aba(container, A_RETIRAR, "Loja Virtual");
        shadowOf(container).clickMenuItem(R.id.icon_pesquisa);
        return abrir(container, ActivityEncomendaFiltro.class);
    }

    /** Applies the search: the results show the parcel from that sender and none of the others. */
    static void soEncontra(ActivityEncomendaFiltro filtro, String remetente) {
        // Apply opens the results screen, which abrir returns for checking.
        filtro.findViewById(R.id.encomendaAplicarFiltroButton).performClick();
        ActivityEncomendaResultadoFiltro resultado = abrir(filtro, ActivityEncomendaResultadoFiltro.class);
        naTela(resultado, remetente);
        // Every sender name in the seed other than the expected one must be absent; each name also
        // serves as the assertion message, so a failure names the row that should not be there.
        for (String outra : new String[]{"Loja Virtual", "Livraria Central", "Farmácia Popular", "Correios", "Casa das Tintas"}) {
            if (!outra.equals(remetente)) {
                assertNull(outra, comTexto(resultado.getWindow().getDecorView(), outra));
            }
        }
    }

    @Test
    public void filtroPorDestinatarioEPeriodoDeRecebimentoMostraSoAsEncomendasDele() {
        ActivityEncomendaFiltro filtro = filtroDoSindico();
        ((EditText) filtro.findViewById(R.id.encomendaFiltroDestinatario)).setText("maria");
        // Only the start of the receiving period is set; together with the recipient text that
        // leaves one parcel.
        filtro.findViewById(R.id.encomendaPeriodoRecebimentoDataInicial).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month comes from the Calendar constant, zero-based like the months DatePicker takes.
        calendario.updateDate(2025, Calendar.NOVEMBER, 30);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date listener, so the field is updated before the search is applied.
        shadowOf(Looper.getMainLooper()).idle();
        soEncontra(filtro, "Loja Virtual");
    }

    /** Parcels of two blocks: the search by block lists that block's parcels only. */
    @Test
    public void filtroPorBlocoMostraSoAsEncomendasDoBloco() {
        ActivityEncomendaFiltro filtro = filtroDoSindico();
        // The search is driven through the block field only once the field is shown.
        esperar(() -> filtro.findViewById(R.id.encomendaFiltroBlocoTextInputLayout).isShown());
        escolher(filtro, R.id.encomendaFiltroBloco, ActivitySelecaoBloco.class, R.id.recyclerViewBlocos, "Bloco B");
        // The chosen block must show on the search form before the search is applied.
        naTela(filtro, "Bloco B");
        soEncontra(filtro, "Casa das Tintas");
    }

    /** The protocol typed as the list shows it, with its leading zeros. */
    @Test
    public void filtroPeloProtocoloMostraSoAEncomendaDele() {
        ActivityEncomendaFiltro filtro = filtroDoSindico();
        ((EditText) filtro.findViewById(R.id.encomendaFiltroProtocolo)).setText("005");
        // With the protocol typed as the list shows it, one parcel is found.
        soEncontra(filtro, "Casa das Tintas");
    }

    /** The edit sends codigoEncomenda 0; the protocol is the service's, so the parcel keeps it. */
    @Test
    public void encomendaEditadaMantemSeuProtocoloNaListaENaPesquisa() {
        ContainerActivity container = encomendasDoSindico();
        DescricaoEncomendaActivity detalhes = detalhes(container, "Loja Virtual");
        shadowOf(detalhes).clickMenuItem(R.id.menu_popup_encomenda_editar);
        ActivityCriarEncomenda editar = abrir(detalhes, ActivityCriarEncomenda.class);
        EditText remetente = editar.findViewById(R.id.criar_encomenda_edt_remetente);
        // The edit is made only after the form has loaded the parcel's current sender, so it
        // changes the loaded parcel.
        esperar(() -> remetente.getText().toString().equals("Loja Virtual"));
        remetente.setText("Loja Nova");
        editar.findViewById(R.id.criar_encomenda_btn_salvar).performClick();
        esperar(editar::isFinishing);
        // The edited row in the reloaded tab still carries the parcel's protocol.
        assertFalse(comTexto(recarregada(container, A_RETIRAR, "Loja Nova"), "#001") == null);
        shadowOf(container).clickMenuItem(R.id.icon_pesquisa);
        ActivityEncomendaFiltro filtro = abrir(container, ActivityEncomendaFiltro.class);
        ((EditText) filtro.findViewById(R.id.encomendaFiltroProtocolo)).setText("001");
        // The search by that same protocol finds the parcel under its new sender name.
        soEncontra(filtro, "Loja Nova");
    }

    /** The resident taps the parcel's notification: its details open, fetched by its id. */
    @Test
    public void notificacaoDeEncomendaAbreSeusDetalhes() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // The notifications fragment replaces the main fragment under the same tag the other tests
        // read.
        principal.mudarFragment(new NotificacoesMenu().getFragment(), "frag_inicio");
        naTela(principal, "Encomenda recebida");
        ListView lista = principal.findViewById(R.id.notificacoes_lista);
        // Position 2 is the third row of the list; its child view and the id argument 3 are passed
        // as the item listener receives them.
        lista.performItemClick(lista.getChildAt(2), 2, 3);

        DescricaoEncomendaActivity detalhes = abrir(principal, DescricaoEncomendaActivity.class);
        naTela(detalhes, "Caixa média, deixada na portaria");
        naTela(detalhes, "Loja Virtual");
        naTela(detalhes, "Aguardando retirada");
        // The title joins the app's parcel string and the protocol with " # " between them.
        assertEquals(detalhes.getString(R.string.encomenda) + " # 001", detalhes.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void cancelamentoSemJustificativaMostraAMensagemDoApp() {
        ContainerActivity container = encomendasDoSindico();
        DescricaoEncomendaActivity detalhes = detalhes(container, "Loja Virtual");
        shadowOf(detalhes).clickMenuItem(R.id.menu_popup_encomenda_excluir);
        ActivityCancelarEncomenda cancelar = abrir(detalhes, ActivityCancelarEncomenda.class);
        // Cancelling with an empty justification is refused on the field, and the screen stays
        // open.
        cancelar.findViewById(R.id.cancelar_encomenda_btn_cancelar).performClick();
        EditText justificativa = cancelar.findViewById(R.id.cancelar_encomenda_justificativa);
        // The error text is compared with the app's string resource; String.valueOf keeps a
        // missing error from passing.
        assertEquals(cancelar.getString(R.string.encomenda_sem_justificativa_cancelar), String.valueOf(justificativa.getError()));
        assertFalse(cancelar.isFinishing());
    }

    /** Another client collected the parcel meanwhile: the stand-in refuses, the app says why. */
    @Test
    public void retiradaDeEncomendaJaRetiradaMostraOErroDoApp() {
        ContainerActivity container = encomendasDoSindico();
        DescricaoEncomendaActivity detalhes = detalhes(container, "Loja Virtual");
        shadowOf(detalhes).clickMenuItem(R.id.menu_popup_encomenda_retirada);
        ActivityRetirarEncomenda retirar = abrir(detalhes, ActivityRetirarEncomenda.class);
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The backend's answer is changed only after the collect screen has loaded, so the status
        // the app sends next meets a parcel already collected by another person.
        backend("PUT", "https://portal.example/web/api/rest/clientes/1/empresas/1/encomendas/status",
                "{\"idEncomenda\": 1, \"status\": 1, \"responsavelRetirada\": \"Maria Moradora\"}");
        ((EditText) retirar.findViewById(R.id.retirar_encomenda_edt_responsavel)).setText("João Morador");
        retirar.findViewById(R.id.retirar_encomenda_btn_registrar).performClick();
        // The screen still finishes, but with RESULT_CANCELED and the app's already-collected
        // message.
        esperar(retirar::isFinishing);
        assertEquals(retirar.getString(R.string.encomenda_ja_retirada), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(retirar).getResultCode());
    }

    @Test
    public void cadastroSemUnidadeDestinatarioERemetenteMostraAsMensagensDoApp() {
        ActivityCriarEncomenda criar = novaEncomenda(encomendasDoSindico());
        // Saving an empty form sets an error on each of the four required fields at once, not only
        // on the first empty one.
        criar.findViewById(R.id.criar_encomenda_btn_salvar).performClick();
        assertEquals(criar.getString(R.string.encomenda_sem_bloco),
                String.valueOf(((EditText) criar.findViewById(R.id.criar_encomenda_edt_bloco)).getError()));
        assertEquals(criar.getString(R.string.encomenda_sem_unidade),
                String.valueOf(((EditText) criar.findViewById(R.id.criar_encomenda_edt_unidade)).getError()));
        assertEquals(criar.getString(R.string.encomenda_sem_destinatario),
                String.valueOf(((EditText) criar.findViewById(R.id.criar_encomenda_edt_destinatario)).getError()));
        assertEquals(criar.getString(R.string.encomenda_sem_remetente),
                String.valueOf(((EditText) criar.findViewById(R.id.criar_encomenda_edt_remetente)).getError()));
        // With errors on the fields the form neither saves nor closes.
        assertFalse(criar.isFinishing());
    }

    /** A unit of Bloco B, then Bloco A: the unit must be chosen again, not kept from Bloco B. */
    @Test
    public void outroBlocoPedeUnidadeDeNovo() {
        ActivityCriarEncomenda criar = novaEncomenda(encomendasDoSindico());
        escolher(criar, R.id.criar_encomenda_edt_bloco, ActivitySelecaoBloco.class, R.id.recyclerViewBlocos, "Bloco B");
        escolher(criar, R.id.criar_encomenda_edt_unidade, SelecaoUnidadeReservaActivity.class, R.id.lista_condominios, "Apto 201");
        // Choosing another block drops the unit picked for the previous block, so saving fails on
        // the unit field even though a unit was chosen earlier.
        escolher(criar, R.id.criar_encomenda_edt_bloco, ActivitySelecaoBloco.class, R.id.recyclerViewBlocos, "Bloco A");
        ((EditText) criar.findViewById(R.id.criar_encomenda_edt_destinatario)).setText("Ana Lima");
        ((EditText) criar.findViewById(R.id.criar_encomenda_edt_remetente)).setText("Mercado Livre");
        criar.findViewById(R.id.criar_encomenda_btn_salvar).performClick();
        assertEquals(criar.getString(R.string.encomenda_sem_unidade),
                String.valueOf(((EditText) criar.findViewById(R.id.criar_encomenda_edt_unidade)).getError()));
        // The form stays open because the unit is missing.
        assertFalse(criar.isFinishing());
    }
}
