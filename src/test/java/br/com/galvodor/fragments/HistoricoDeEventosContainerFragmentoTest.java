/*
 * Tests the manager's event history. Before each test the backend restarts from the seed file, a
 * manager signs in to the named condominium, and the history is opened through the agenda menu
 * until a seeded event shows. The list sits in a ViewPager whose adapter holds open events in tab
 * 0 and closed ones in tab 1, each read through its fragment's view. Searches open
 * EventosPesquisarActivity from the toolbar; the helpers fill a title, or a test sets a date, and
 * then the filter is applied.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.EventosPesquisarActivity;
import br.com.galvodor.adapters.TabsFragmentAdapter;

import java.nio.file.Path;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * The manager's history of events, opened from the menu: the open and the closed events, searched.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricoDeEventosContainerFragmentoTest {

    /**
     * Main screen set up by abrirHistorico and shared by the helpers, which start the search from
     * its menu.
     */
    private ContainerActivity principal;

    @Before
    public void abrirHistorico() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        principal = Telas.entrarComoSindico("Condomínio Residencial Jardim das Flores");
        Telas.noMenu(principal, "Agenda do condomínio");
        clicar(principal, "Agenda do condomínio");
        Telas.noMenu(principal, "Histórico de eventos");
        clicar(principal, "Histórico de eventos");
        // Waiting on an open event makes sure the history has loaded before any test reads its
        // tabs.
        naTela(principal, "Reforma da fachada");
        // The main screen may have opened the news banner meanwhile; the user came back from it.
        shadowOf(principal).clearNextStartedActivities();
    }

    private EventosPesquisarActivity pesquisa() {
        shadowOf(principal).clickMenuItem(R.id.menu_pesquisar_eventos);
        // abrir takes the next activity that principal started, so this relies on the started
        // activities having been cleared in abrirHistorico.
        return abrir(principal, EventosPesquisarActivity.class);
    }

    private EventosPesquisarActivity pesquisar(String titulo) {
        EventosPesquisarActivity pesquisa = pesquisa();
        ((EditText) pesquisa.findViewById(R.id.eventoPesquisarTitulo)).setText(titulo);
        // The results are shown in the same search activity, so callers read them from the
        // returned screen.
        pesquisa.findViewById(R.id.eventoAplicarFiltroButton).performClick();
        return pesquisa;
    }

    @Test
    public void listaOsEventosAbertosEOsEncerradosEPesquisaPeloTitulo() {
        TabsFragmentAdapter abas = (TabsFragmentAdapter) ((ViewPager) principal.findViewById(R.id.viewPager)).getAdapter();
        View abertos = abas.getItem(0).getView();
        View encerrados = abas.getItem(1).getView();
        // The pest-control event must appear only among the closed events, and the facade
        // renovation only among the open ones.
        esperar(() -> comTexto(encerrados, "Dedetização das áreas comuns"));
        assertNull(comTexto(abertos, "Dedetização das áreas comuns"));
        assertNull(comTexto(encerrados, "Reforma da fachada"));

        // A partial, lower-case title finds the event whose title contains it and leaves the other
        // event out.
        EventosPesquisarActivity pesquisa = pesquisar("dedetiza");
        naTela(pesquisa, "Dedetização das áreas comuns");
        assertNull(comTexto(pesquisa.getWindow().getDecorView(), "Reforma da fachada"));
    }

    /** An end date alone: the events that start by that day (30/06/2026: the June party only). */
    @Test
    public void pesquisaSoPelaDataFinalMostraOsEventosAteEla() {
        EventosPesquisarActivity pesquisa = pesquisa();
        pesquisa.findViewById(R.id.eventoPesquisarDataFinal).performClick();
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The dialog month is zero-based, so the Calendar constant is passed.
        calendario.updateDate(2026, Calendar.JUNE, 30);
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date listener fill the field before the filter is
        // applied.
        shadowOf(Looper.getMainLooper()).idle();
        pesquisa.findViewById(R.id.eventoAplicarFiltroButton).performClick();
        naTela(pesquisa, "Festa junina");
        assertNull(comTexto(pesquisa.getWindow().getDecorView(), "Dedetização das áreas comuns"));
    }

    @Test
    public void pesquisaSemResultadoOfereceLimparOFiltro() {
        EventosPesquisarActivity pesquisa = pesquisar("piscina");
        // The empty-result layout may appear later and only then become visible, so the test waits
        // for both.
        View semResultado = esperar(() -> pesquisa.findViewById(R.id.pesquiSemResultadoLayout));
        esperar(() -> semResultado.getVisibility() == View.VISIBLE);
        pesquisa.findViewById(R.id.filtroBotaoLimparFiltro).performClick();
        // Clearing the filter from the empty result finishes the search screen.
        esperar(pesquisa::isFinishing);
    }
}
