/*
 * Robolectric tests of reservations for a resident and for the manager, run against a local stub
 * backend that is started from a seed file before every test. Static helpers sign in, open menu
 * entries, pick popup-menu items and list rows, confirm dialogs and walk a new reservation through
 * space, calendar day and slot; the tests chain them in that order. Several tests first change the
 * backend through Telas.backend to set up the situation under test, and some read the backend back
 * afterwards to check what the app sent. Activities started for a result are built by hand from
 * the captured intent, and their results are fed back explicitly.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.devolver;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivityCadastroConvidado;
import br.com.galvodor.activities.ActivityDetalheConvidado;
import br.com.galvodor.activities.ActivityReservaListaConvidados;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.HistoricoReservaActivity;
import br.com.galvodor.activities.ActivityPesquisarConvidado;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.NovaReservaActivity;
import br.com.galvodor.activities.ReservaPesquisarActivity;
import br.com.galvodor.activities.ResultadoPesquisaReservaActivity;
import br.com.galvodor.activities.SelecaoEspacoReservaActivity;
import br.com.galvodor.activities.SelecaoUnidadeReservaActivity;
import br.com.galvodor.activities.TermoUsoRecursoActivity;
import br.com.galvodor.models.Day;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.views.ExtendedCalendarView;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
// Tall enough that under a six-week month the day's slots show more than one row: on one row the
// scroll to the next free slot (NovaReservaFragment.scrollLista) never ends under Robolectric.
@Config(qualifiers = "h1200dp")
public class ReservasFragmentTest {

    @Before
    public void iniciar() {
        // Starting from the seed before each test means no test sees what an earlier one posted or
        // changed.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** Signs in and opens the reservations entry of the menu. */
    static ContainerActivity minhasReservas(String usuario, String senha) {
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, usuario, senha);
        // abrir takes the activity the login screen started. The banner that the main screen
        // starts next is taken the same way; otherwise it would stay the next started activity,
        // and a later abrir on the main screen would return it.
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        // The banner that the first main screen opens is left behind.
        abrir(principal, BannerActivity.class);
        clicar(Telas.noMenu(principal, "Minhas reservas"));
        return principal;
    }

    /** Signs the manager in and opens the menu's space management. */
    static ContainerActivity gestaoDeEspacos() {
        ContainerActivity principal = Telas.entrarComoSindico("Condomínio Residencial Jardim das Flores");
        abrir(principal, BannerActivity.class);
        clicar(Telas.noMenu(principal, "Gestão de espaços"));
        return principal;
    }

    /** Opens the context menu of the row showing that text and picks the item. */
    static void menuDaLinha(ContainerActivity tela, String texto, String opcao) {
        View linha = naTela(tela, texto);
        // The text's view is climbed up to the row that is a direct child of the ListView, because
        // the layout that opens the row's menu belongs to the row and not to the text view.
        while (!(linha.getParent() instanceof ListView)) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.cancelar_layout).performClick();
        escolher(tela, opcao);
    }

    /** Picks the entry with that title in the popup menu on screen. */
    static void escolher(android.app.Activity tela, String titulo) {
        // The popup opens after the click, so it is polled for; a null result while no popup
        // exists, or while its content has no ListView, keeps the wait going.
        ListView opcoes = esperar(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup == null ? null : lista(popup.getContentView());
        });
        for (int i = 0; i < opcoes.getAdapter().getCount(); i++) {
            // Titles are compared with contentEquals because getTitle returns a CharSequence that
            // need not be a String.
            if (titulo.contentEquals(((MenuItem) opcoes.getAdapter().getItem(i)).getTitle())) {
                // A null view is enough here: performItemClick calls the list's item click
                // listener for that position, as a tap on the entry would.
                opcoes.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry of the shown popup carries that title, so a missing option
        // fails the test instead of silently doing nothing.
        throw new AssertionError("sem a opção " + titulo);
    }

    /**
     * Depth-first search in child order; the first ListView found wins, and null means the tree
     * has none.
     */
    private static ListView lista(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView achada = lista(((android.view.ViewGroup) view).getChildAt(i));
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }

    /** Presses the positive button of the dialog showing that message or title. */
    static void confirmar(String texto) {
        // Only platform AlertDialogs are tracked by ShadowAlertDialog; the latest one is accepted
        // only while it is showing and its message or title matches, so a dialog left from an
        // earlier step is not pressed by mistake.
        android.app.AlertDialog dialogo = esperar(() -> {
            android.app.AlertDialog ultimo = ShadowAlertDialog.getLatestAlertDialog();
            return ultimo != null && ultimo.isShowing() && (texto.contentEquals(shadowOf(ultimo).getMessage())
                    || texto.contentEquals(shadowOf(ultimo).getTitle())) ? ultimo : null;
        });
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void moradorVeSuasReservasAprovadasEOHistorico() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        naTela(tela, "Salão de festas");
        naTela(tela, "09/03");
        menuDaLinha(tela, "Salão de festas", "Histórico");
        HistoricoReservaActivity historico = abrir(tela, HistoricoReservaActivity.class);
        naTela(historico, "Maria Moradora " + historico.getString(R.string.reservas_texto_criou_reserva));
    }

    @Test
    public void telaGiradaMostraUmaSoListaDeReservas() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // A second controller is built from the signed-in activity's intent because recreate needs
        // a controller; the menu is then opened on that new activity.
        ActivityController<ContainerActivity> tela = Robolectric.buildActivity(ContainerActivity.class, principal.getIntent()).setup();
        clicar(Telas.noMenu(tela.get(), "Minhas reservas"));
        naTela(tela.get(), "Salão de festas");
        // After recreation the list fragment must not be added again on top of the restored one;
        // exactly one child in the list container proves that a single list is shown.
        tela.recreate();
        naTela(tela.get(), "Salão de festas");
        assertEquals(1, ((ViewGroup) tela.get().findViewById(R.id.reservas_list_container)).getChildCount());
    }

    @Test
    public void historicoDeUmCancelamentoNomeiaQuemCancelouUmaVez() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        // The seed's reservation 4 was cancelled by its resident.
        Intent pedido = new Intent(tela, HistoricoReservaActivity.class).putExtra(HistoricoReservaActivity.RESERVA_SELECIONADA, 4);
        HistoricoReservaActivity historico = Robolectric.buildActivity(HistoricoReservaActivity.class, pedido).setup().get();
        String cancelou = historico.getString(R.string.reservas_texto_cancelou_reserva);
        // Comparing the full text, and not just its presence, checks that the canceller's name
        // appears once in front of the verb.
        assertEquals("Maria Moradora " + cancelou, ((TextView) naTela(historico, cancelou)).getText().toString());
    }

    @Test
    public void moradorCancelaUmaReserva() {
        // The resident's party is moved to ten days from now, in time to be cancelled.
        long inicio = System.currentTimeMillis() + 10L * 24 * 3600000;
        Telas.backend("PUT", "https://appc.example/web/api/rest/reserva/1/listarReservas/1",
                "{\"dataInicioReserva\": " + inicio + ", \"dataFimReserva\": " + (inicio + 4 * 3600000) + "}");
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        menuDaLinha(tela, "Salão de festas", "Cancelar reserva");
        confirmar(tela.getString(R.string.mensagem_cancelamento));
        // The cancel request completes asynchronously, so success is detected by polling the
        // latest toast's text.
        esperar(() -> tela.getString(R.string.minhasReservas_cancelamento_sucesso).equals(ShadowToast.getTextOfLatestToast()));
        String canceladas = Telas.backend("GET", "https://appc.example/web/api/rest/reserva/1/listarReservas?idContrato=10&status=2", null);
        // The comma after the id keeps reservation 1 from matching ids such as 10 or 11 in the
        // returned JSON.
        assertTrue(canceladas, canceladas.contains("\"idReserva\":1,"));
    }

    @Test
    public void moradorSaiDaListaDeEsperaEAEntradaSaiDaLista() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        naTela(tela, "Salão de festas");
        // The filter starts the status picker for a result. Robolectric does not run it, so the
        // test builds it from the captured intent, taps the entry, and hands its result intent
        // back to the reservations screen.
        tela.findViewById(R.id.reservas_filtro).performClick();
        Intent pedido = shadowOf(tela).getNextStartedActivityForResult().intent;
        ActivitySelecaoItens status = Robolectric.buildActivity(ActivitySelecaoItens.class, pedido).setup().get();
        Telas.clicar(status, "Lista de espera");
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, shadowOf(status).getResultIntent());
        // The waiting-list status label confirms the list has switched category before the row
        // menu is used.
        naTela(tela, tela.getString(R.string.reservas_status_na_fila));
        menuDaLinha(tela, "Salão de festas", "Sair da lista de espera");
        confirmar(tela.getString(R.string.mensagem_cancelamento));
        esperar(() -> tela.getString(R.string.minhasReservas_reserva_cancelada).equals(ShadowToast.getTextOfLatestToast()));
        // The row's disappearance is polled because the list changes only after the cancel
        // response.
        esperar(() -> Telas.comTexto(tela.getWindow().getDecorView(), "Salão de festas") == null);
    }

    @Test
    public void listaDeConvidadosRecebeUmNovoConvidadoQueSeAbre() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        menuDaLinha(tela, "Salão de festas", "Lista de convidados");
        ActivityReservaListaConvidados lista = abrir(tela, ActivityReservaListaConvidados.class);
        naTela(lista, "Ana Souza");

        lista.findViewById(R.id.fabCadastrarNovoConvidado).performClick();
        Intent pedido = shadowOf(lista).getNextStartedActivityForResult().intent;
        // The guest form was started for a result, so it is built by hand from the captured
        // intent; its result is later handed back to the same request.
        ActivityCadastroConvidado cadastro = Robolectric.buildActivity(ActivityCadastroConvidado.class, pedido).setup().get();
        EditText nome = cadastro.findViewById(R.id.cadastroConvidadoNome);
        cadastro.findViewById(R.id.cadastroConvidadoBotaoSalvar).performClick();
        // Saving with an empty first name must keep the form open with the name field's error set.
        assertEquals(cadastro.getString(R.string.valida_nome), nome.getError().toString());

        nome.setText("Carla");
        ((EditText) cadastro.findViewById(R.id.cadastroConvidadoSobrenome)).setText("Dias");
        cadastro.findViewById(R.id.cadastroConvidadoBotaoSalvar).performClick();
        // The form finishes only after a successful save; its result code is then passed back so
        // that the guest list can show the new guest.
        esperar(cadastro::isFinishing);
        shadowOf(lista).receiveResult(pedido, shadowOf(cadastro).getResultCode(), null);
        clicar(naTela(lista, "Carla Dias"));
        naTela(abrir(lista, ActivityDetalheConvidado.class), "Carla Dias");
    }

    @Test
    public void listaDeConvidadosNovaPedeADescricaoAntesDeAbrir() throws Exception {
        // The party's guest list is not configured yet.
        Path pasta = Files.createTempDirectory("seed");
        Files.createSymbolicLink(pasta.resolve("arquivos"), Path.of("stubs/backend/arquivos").toAbsolutePath());
        Path semLista = Files.writeString(pasta.resolve("seed.json"), Files.readString(Path.of("stubs/backend/seed.json"))
                .replaceAll("(?m)^\\s*\"/web/api/rest/reserva/1/convidados/configuracao\": .*\\n", ""));
        // Restarting the backend with the edited seed leaves this test's party without a
        // configured guest list.
        BackendServer.start(semLista);
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        menuDaLinha(tela, "Salão de festas", "Lista de convidados");
        // The description dialog is an app-compat AlertDialog, which ShadowAlertDialog does not
        // track, so the generic latest dialog is polled and cast.
        androidx.appcompat.app.AlertDialog dialogo = esperar(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                ? (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted click handling before the dialog's state is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With an empty description the dialog must stay open and show the validation message.
        assertTrue(dialogo.isShowing());
        assertEquals(View.VISIBLE, dialogo.findViewById(R.id.validaDescricao).getVisibility());

        ((EditText) dialogo.findViewById(R.id.listaConvidadosDescricao)).setText("Aniversário da Maria");
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once a description is given the dialog closes and the guest list screen is started.
        assertFalse(dialogo.isShowing());
        abrir(tela, ActivityReservaListaConvidados.class);
    }

    /**
     * A fixed zone makes the test's epoch millis agree with the days the app shows for the
     * condominium, whatever zone the machine uses.
     */
    private static final ZoneId FUSO = ZoneId.of("America/Sao_Paulo");

    /** The 15th of next month in the condominium's zone: a future day on the calendar's next page. */
    static LocalDate dia15() {
        // Every month has a 15th, so withDayOfMonth cannot throw; being in next month, the day is
        // always in the future and on the calendar's second page.
        return LocalDate.now(FUSO).plusMonths(1).withDayOfMonth(15);
    }

    /** Another unit books the space on the 15th of next month, 10:00 to 11:00, as another client would. */
    static void outraUnidadeReserva(int idRecurso) {
        // Epoch millis of 10:00 on that day in the condominium's zone; the end adds 3 600 000 ms,
        // one hour.
        long inicio = dia15().atTime(10, 0).atZone(FUSO).toInstant().toEpochMilli();
        // The contract is 11, not the resident's contract 10 queried elsewhere, so the slot
        // belongs to another unit.
        Telas.backend("POST", "https://appc.example/web/api/rest/reserva/reservar", "{\"reservas\": [{\"idRecurso\": " + idRecurso
                + ", \"idContrato\": 11, \"situacao\": 0, \"dataHoraInicio\": " + inicio + ", \"dataHoraFim\": " + (inicio + 3600000) + "}]}");
    }

    /** The new-reservation screen that the list's button opens. */
    static NovaReservaActivity novaReserva(ContainerActivity tela) {
        naTela(tela, "Salão de festas");
        tela.findViewById(R.id.fab).performClick();
        return abrir(tela, NovaReservaActivity.class);
    }

    /**
     * Picks the space, then on the calendar's next page the 15th; the day's cell is returned. As a
     * user sees them before picking, today's slots (or the reason it has none) are waited for,
     * then the next page's blocked dates (the loading dialog gone).
     */
    static Day escolherDia15(NovaReservaActivity nova, String espaco) {
        tocarLinha(Telas.noMenu(nova, espaco));
        ExtendedCalendarView calendario = esperar(() -> nova.findViewById(R.id.calendar));
        ListView horarios = nova.findViewById(R.id.novaReserva_list);
        // Either more than one slot row or the visible error box shows that today's data has
        // arrived before the month is changed.
        esperar(() -> horarios.getCount() > 1 || nova.findViewById(R.id.novaReserva_erro_container).getVisibility() == View.VISIBLE);
        clicar(naTela(nova, ">"));
        // Loading the next month's blocked dates shows a dialog, and its dismissal means the
        // blocks are in the adapter.
        esperar(() -> !ShadowDialog.getLatestDialog().isShowing());
        GridView dias = (GridView) calendario.getChildAt(1);
        int dia15 = 0;
        // The adapter has null cells as well as day cells, so the scan goes past them up to the
        // 15th, and its index is also its grid position: with three empty cells in front, the 15th
        // is at 3 + 14 = 17.
        while (calendario.getmAdapter().getItem(dia15) == null || calendario.getmAdapter().getItem(dia15).getDay() != 15) {
            dia15++;
        }
        dias.performItemClick(null, dia15, dia15);
        return calendario.getmAdapter().getItem(dia15);
    }

    /** Picks the party hall's 10:00 slot on the 15th and goes on to the prepared reservation. */
    static void prepararSalaoDas10(NovaReservaActivity nova) {
        escolherDia15(nova, "Salão de festas");
        // After the slot and the continue button are tapped, the unit label shows that the
        // preparation step is on screen.
        clicar(naTela(nova, "10:00 - 11:00"));
        nova.findViewById(R.id.novaReserva_botao).performClick();
        naTela(nova, "Bloco A / Apto 101");
    }

    /** Taps the row of a ListView that holds the view. */
    static void tocarLinha(View view) {
        View linha = view;
        while (!(linha.getParent() instanceof ListView)) {
            linha = (View) linha.getParent();
        }
        ListView lista = (ListView) linha.getParent();
        // The position comes from the list itself, so it is right even after the list has
        // scrolled.
        lista.performItemClick(linha, lista.getPositionForView(linha), 1);
    }

    /** Confirms the prepared reservation: the terms accepted, the reason typed. */
    static void confirmarComOTermo(NovaReservaActivity nova) {
        // The reason field exists only on the preparation step, so it is waited for. The confirm
        // button is waited for until it is enabled, and the final dialog is then recognised by its
        // title.
        EditText motivo = esperar(() -> nova.findViewById(R.id.edt_observacao));
        motivo.setText("Aniversário");
        esperar(() -> nova.findViewById(R.id.preparaReserva_botao).isEnabled());
        nova.findViewById(R.id.preparaReserva_botao).performClick();
        confirmar(nova.getString(R.string.reservas_dialog_title));
    }


    /** The dialog on screen (alert or app-compat) that shows that text. */
    static Dialog dialogoCom(String texto) {
        return esperar(() -> {
            // Any dialog type is matched by searching its whole view tree for the text, unlike
            // confirmar, which sees only platform alert dialogs and checks only message or title.
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() && Telas.comTexto(dialogo.getWindow().getDecorView(), texto) != null ? dialogo : null;
        });
    }

    @Test
    public void sindicoVeAsReservasPendentesDoCondominio() {
        ContainerActivity tela = gestaoDeEspacos();
        naTela(tela, "Churrasqueira");
        naTela(tela, "Apto 101");
        // The manager's list must not include the resident's approved party hall booking.
        assertNull(Telas.comTexto(tela.getWindow().getDecorView(), "Salão de festas"));
    }

    @Test
    public void novaReservaLeAsOrientacoesAceitaOTermoEApareceNaLista() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);

        View linha = naTela(nova, "Salão de festas");
        // The view is climbed from the space's name up to the row that owns the popup menu button.
        while (linha.findViewById(R.id.popup_menu_layout) == null) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.popup_menu_layout).performClick();
        PopupMenu opcoes = ShadowPopupMenu.getLatestPopupMenu();
        // The item's click is fired through the listener that the shadow recorded, because
        // Robolectric gives no way to tap a popup menu entry.
        shadowOf(opcoes).getOnMenuItemClickListener().onMenuItemClick(opcoes.getMenu().findItem(R.id.menu_contexto_orientacoes));
        TermoUsoRecursoActivity orientacoes = abrir(nova, TermoUsoRecursoActivity.class);
        WebView texto = orientacoes.findViewById(R.id.termo_text);
        // The guidelines are loaded into the WebView as data, so the check reads the data of the
        // last loadDataWithBaseURL call.
        assertTrue(shadowOf(texto).getLastLoadDataWithBaseURL().data.contains("Retire a chave na portaria."));

        prepararSalaoDas10(nova);
        esperar(() -> nova.findViewById(R.id.preparaReserva_botao).isEnabled());
        nova.findViewById(R.id.preparaReserva_botao).performClick();
        confirmar(nova.getString(R.string.reservas_dialog_title));
        EditText motivo = nova.findViewById(R.id.edt_observacao);
        // Confirming without a reason must set the validation error on the reason field; getError
        // is polled because it is set only after the dialog is accepted.
        assertEquals(nova.getString(R.string.preparaReserva_validacao_observacao), esperar(motivo::getError).toString());

        confirmarComOTermo(nova);
        // devolver hands the new reservation's result back to the list, which then shows the
        // booked day as dd/MM.
        devolver(tela, nova);
        naTela(tela, dia15().format(DateTimeFormatter.ofPattern("dd/MM")));
    }

    @Test
    public void preparacaoDaReservaSobreviveAoGiroDaTela() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        naTela(tela, "Salão de festas");
        tela.findViewById(R.id.fab).performClick();
        // The controller is built from the intent that the list started, so the activity can be
        // recreated later.
        ActivityController<NovaReservaActivity> nova = Robolectric.buildActivity(NovaReservaActivity.class,
                esperar(() -> shadowOf(tela).getNextStartedActivity())).setup();
        escolherDia15(nova.get(), "Salão de festas");
        clicar(naTela(nova.get(), "10:00 - 11:00"));
        nova.get().findViewById(R.id.novaReserva_botao).performClick();
        naTela(nova.get(), "Bloco A / Apto 101");
        // After recreation the chosen unit and slot must still be shown, so the preparation step
        // survives the rotation.
        nova.recreate();
        naTela(nova.get(), "Bloco A / Apto 101");
        naTela(nova.get(), "10:00 - 11:00");
    }

    @Test
    public void listaDeConvidadosDaNovaReservaComecaNoInicioDaReserva() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);
        prepararSalaoDas10(nova);
        ((android.widget.CompoundButton) nova.findViewById(R.id.criarListaDeConvidadosSwitchButton)).setChecked(true);
        confirmarComOTermo(nova);
        devolver(tela, nova);
        // The success dialog is pressed first. The description dialog is then recognised as any
        // showing dialog other than it, filled in and confirmed.
        androidx.appcompat.app.AlertDialog sucesso = (androidx.appcompat.app.AlertDialog) dialogoCom(nova.getString(R.string.novaReserva_alerta_cancelar));
        sucesso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        androidx.appcompat.app.AlertDialog descricao = (androidx.appcompat.app.AlertDialog) esperar(() -> ShadowDialog.getLatestDialog() != sucesso
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        ((EditText) descricao.findViewById(R.id.listaConvidadosDescricao)).setText("Aniversário");
        descricao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent lista = esperar(() -> shadowOf(tela).getNextStartedActivity());
        GerenciamentoReserva reserva = (GerenciamentoReserva) lista.getSerializableExtra("GERENCIAMENTO_RESERVA");
        // The guest list must start at 10:00 on the booked day in the condominium's zone, so the
        // intent's reservation start is compared with those exact epoch millis.
        assertEquals(dia15().atTime(10, 0).atZone(FUSO).toInstant().toEpochMilli(), reserva.getDataInicioReserva().getTime());
    }

    @Test
    public void diaBloqueadoMostraOMotivoESemHorarios() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);
        Day dia = escolherDia15(nova, "Quadra");
        naTela(nova, "Reforma da quadra");
        // The day's cell is flagged as blocked, and no slot rows are shown for it.
        assertTrue(dia.isBlocked());
        assertNull(Telas.comTexto(nova.getWindow().getDecorView(), "08:00 - 09:00"));
    }

    @Test
    public void horarioOcupadoLevaAListaDeEspera() {
        // Space 1 is taken at 10:00 by another unit before the app loads, so that slot shows as
        // reserved.
        outraUnidadeReserva(1);
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);
        escolherDia15(nova, "Salão de festas");
        naTela(nova, nova.getString(R.string.novaREserva_adapter_tem_lista_de_espera));
        View reservado = naTela(nova, nova.getString(R.string.novaReserva_adapter_horario_reservado));
        clicar(reservado);
        nova.findViewById(R.id.novaReserva_botao).performClick();
        // Entering the queue is confirmed by the dialog's title; no one else is waiting, so the
        // position shown is 1.
        confirmar(nova.getString(R.string.reservas_entrar_fila_espera_title));

        naTela(nova, nova.getString(R.string.reservas_posicao_fila_espera, 1));
        confirmarComOTermo(nova);
        devolver(tela, nova);
        dialogoCom(nova.getString(R.string.reservas_nova_lista_espera_titulo));
        naTela(tela, dia15().format(DateTimeFormatter.ofPattern("dd/MM")));
        String espera = Telas.backend("GET", "https://appc.example/web/api/rest/reserva/espera", null);
        // (?s) lets .* cross line breaks; the entry must have id 2, then a numeric entry time,
        // then person 201, in that order.
        assertTrue(espera, espera.matches("(?s).*\"idEsperaReserva\":2,\"dataEntrada\":\\d+,\"idPessoa\":201,.*"));
    }

    @Test
    public void espacoSemListaDeEsperaRecusaOHorarioOcupado() {
        // Space 2 offers no waiting list, so tapping its reserved slot must give only the refusal
        // toast.
        outraUnidadeReserva(2);
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);
        escolherDia15(nova, "Churrasqueira");
        naTela(nova, nova.getString(R.string.novaReserva_adapter_nao_tem_lista_de_espera));
        clicar(naTela(nova, nova.getString(R.string.novaReserva_adapter_horario_reservado)));
        assertEquals(nova.getString(R.string.novaReserva_adapter_nao_foi_reservar), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void horarioTomadoAntesDaConfirmacaoERecusado() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        NovaReservaActivity nova = novaReserva(tela);
        prepararSalaoDas10(nova);
        // The slot is taken by another unit after it was prepared but before confirmation; the
        // refusal dialog must appear and the screen must stay open.
        outraUnidadeReserva(1);
        confirmarComOTermo(nova);
        dialogoCom(nova.getString(R.string.preparaReserva_validacao_reservaConcorrente));
        assertFalse(nova.isFinishing());
    }

    @Test
    public void convidadosPesquisadosPorNomeEUmAberto() {
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        menuDaLinha(tela, "Salão de festas", "Lista de convidados");
        ActivityReservaListaConvidados lista = abrir(tela, ActivityReservaListaConvidados.class);
        naTela(lista, "Ana Souza");
        shadowOf(lista).clickMenuItem(R.id.icon_pesquisa);
        ActivityPesquisarConvidado pesquisa = abrir(lista, ActivityPesquisarConvidado.class);
        ((EditText) pesquisa.findViewById(R.id.pesquisaNome)).setText("lima");
        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();

        ActivityReservaListaConvidados resultado = abrir(pesquisa, ActivityReservaListaConvidados.class);
        clicar(naTela(resultado, "Bruno Lima"));
        // The other guest's absence shows that the result screen lists only the matches.
        assertNull(Telas.comTexto(resultado.getWindow().getDecorView(), "Ana Souza"));
        naTela(abrir(resultado, ActivityDetalheConvidado.class), "Bruno Lima");
    }

    @Test
    public void sindicoPesquisaAsReservasDeUmaUnidade() {
        ContainerActivity tela = gestaoDeEspacos();
        naTela(tela, "Churrasqueira");
        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        ReservaPesquisarActivity filtro = abrir(tela, ReservaPesquisarActivity.class);
        filtro.findViewById(R.id.reserva_rl_unidades2).performClick();
        SelecaoUnidadeReservaActivity unidades = abrir(filtro, SelecaoUnidadeReservaActivity.class);
        Telas.clicar(unidades, "Apto 102");
        // devolver passes the picked unit back to the filter, whose label then shows the full
        // block and unit.
        devolver(filtro, unidades);
        naTela(filtro, "Bloco A / Apto 102");
        filtro.findViewById(R.id.reserva_pesquisar_aplicar_filtro2).performClick();

        ResultadoPesquisaReservaActivity resultado = abrir(filtro, ResultadoPesquisaReservaActivity.class);
        // Results are filtered by category, so the approved category is chosen before the other
        // unit's reservations are checked.
        categoria(resultado, "Aprovadas");
        naTela(resultado, "Salão de festas");
        naTela(resultado, "Apto 102");
        assertNull(Telas.comTexto(resultado.getWindow().getDecorView(), "Apto 101"));
    }

    /** Shows the search results of that category (Aprovadas, Lista de espera, ...). */
    static void categoria(ResultadoPesquisaReservaActivity resultado, String nome) {
        resultado.findViewById(R.id.reservas_filtro).performClick();
        // As with the reservations filter, the status picker is built from the captured intent and
        // its result is handed back by hand.
        Intent pedido = shadowOf(resultado).getNextStartedActivityForResult().intent;
        ActivitySelecaoItens status = Robolectric.buildActivity(ActivitySelecaoItens.class, pedido).setup().get();
        Telas.clicar(status, nome);
        shadowOf(resultado).receiveResult(pedido, Activity.RESULT_OK, shadowOf(status).getResultIntent());
    }

    /** The space picked by its full name: its reservation, and in the waiting list its entry, not another space's. */
    @Test
    public void pesquisaPorEspacoMostraSuasReservasESuaListaDeEspera() {
        // A waiting entry for space 3 is posted first, so the waiting-list category has an entry
        // that the space filter must leave out.
        long inicio = dia15().atTime(10, 0).atZone(FUSO).toInstant().toEpochMilli();
        Telas.backend("POST", "https://appc.example/web/api/rest/reserva/espera", "{\"idPessoa\": 201, \"reservas\": [{\"idRecurso\": 3, "
                + "\"idContrato\": 10, \"dataHoraInicio\": " + inicio + ", \"dataHoraFim\": " + (inicio + 3600000) + "}]}");
        ContainerActivity tela = minhasReservas("morador@condominio.example", "morador123");
        naTela(tela, "Salão de festas");
        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        ReservaPesquisarActivity filtro = abrir(tela, ReservaPesquisarActivity.class);
        filtro.findViewById(R.id.reserva_rl_espaco2).performClick();
        SelecaoEspacoReservaActivity espacos = abrir(filtro, SelecaoEspacoReservaActivity.class);
        tocarLinha(naTela(espacos, "Salão de festas"));
        devolver(filtro, espacos);
        filtro.findViewById(R.id.reserva_pesquisar_aplicar_filtro2).performClick();

        ResultadoPesquisaReservaActivity resultado = abrir(filtro, ResultadoPesquisaReservaActivity.class);
        categoria(resultado, "Aprovadas");
        // The approved category must show the picked space's reservation slot, and the
        // waiting-list category below must show that space's own entry.
        naTela(resultado, "14:00 - 18:00");
        categoria(resultado, "Lista de espera");
        naTela(resultado, "19:00 às 22:00");
        assertNull(Telas.comTexto(resultado.getWindow().getDecorView(), "Quadra"));
    }
}
