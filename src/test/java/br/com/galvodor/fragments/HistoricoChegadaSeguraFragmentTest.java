/*
 * Checks the safe-arrival history and its search screen under Robolectric, with a resident signed
 * in. abrirPesquisa reaches the list through two menu levels, asserts the seeded requests with
 * their transport, status and date, and opens the search from the toolbar, so every test starts
 * from that verified list. Dates are set through the DatePickerDialog each field opens. The status
 * is picked in a selection screen whose result is delivered back by hand.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.PortariaTeste.textos;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.HistoricoChegadaSeguraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoricoChegadaSeguraFragmentTest {

    /** The history from the menu, with the seeded requests; its search screen opened from the toolbar. */
    private static HistoricoChegadaSeguraActivity abrirPesquisa() {
        ContainerActivity tela = Telas.entrarComoMorador();
        // Each entry is located with noMenu before clicar taps it by its text.
        noMenu(tela, "Chegada segura");
        clicar(tela, "Chegada segura");
        noMenu(tela, "Histórico de chegadas");
        clicar(tela, "Histórico de chegadas");
        // Waiting on one seeded entry means the asserts below read a loaded list; the whole text
        // is passed as the message, so a failure shows it.
        esperar(() -> textos(tela).contains("Motorista particular"));
        String lista = textos(tela);
        assertTrue(lista, lista.contains("Veículo próprio") && lista.contains("Chegou"));
        assertTrue(lista, lista.contains("A pé") && lista.contains("Expirado"));
        assertTrue(lista, lista.contains("Não chegou") && lista.contains("01/12/2026 às 20:30"));

        shadowOf(tela).clickMenuItem(R.id.icon_pesquisa);
        return abrir(tela, HistoricoChegadaSeguraActivity.class);
    }

    private static void escolherData(Activity tela, int campo, int ano, int mes, int dia) {
        tela.findViewById(campo).performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Callers give a one-based month, so one is subtracted for the dialog's zero-based month:
        // 12 becomes 11, December.
        dialogo.updateDate(ano, mes - 1, dia);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper tasks, so the date listener has set the field, or shown its
        // toast, before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    /** The history searched by status shows only the requests in it. */
    @Test
    public void pesquisaPorStatusMostraSoAsChegadasNele() {
        HistoricoChegadaSeguraActivity pesquisa = abrirPesquisa();
        pesquisa.findViewById(R.id.pesquisar_chegada_data_status).performClick();
        ActivitySelecaoItens status = abrir(pesquisa, ActivitySelecaoItens.class);
        clicar(status, "Chegou");
        esperar(status::isFinishing);
        // The status screen's result is delivered by hand against the intent the search started
        // for it.
        shadowOf(pesquisa).receiveResult(shadowOf(pesquisa).getNextStartedActivityForResult().intent,
                shadowOf(status).getResultCode(), shadowOf(status).getResultIntent());
        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();

        // Only requests with the chosen status may remain: the own-vehicle one that arrived stays,
        // and the walk-in and private-driver ones go.
        esperar(() -> textos(pesquisa).contains("Veículo próprio"));
        String resultado = textos(pesquisa);
        assertFalse(resultado, resultado.contains("A pé"));
        assertFalse(resultado, resultado.contains("Motorista particular"));
    }

    /**
     * An end date before the start is refused; a period with no request shows the no-result
     * message, whose clear-filter button leaves the search.
     */
    @Test
    public void periodoSemChegadasMostraQueNadaFoiEncontrado() {
        HistoricoChegadaSeguraActivity pesquisa = abrirPesquisa();
        escolherData(pesquisa, R.id.pesquisar_chegada_data_inicio, 2026, 12, 11);
        // An end of 1 December after a start of 11 December raises the end-date toast and leaves
        // the end field blank.
        escolherData(pesquisa, R.id.pesquisar_chegada_data_fim, 2026, 12, 1);
        assertEquals(pesquisa.getString(R.string.cobrancas_data_final), ShadowToast.getTextOfLatestToast());
        assertEquals("", textos(pesquisa.findViewById(R.id.pesquisar_chegada_data_fim)).trim());

        // With only the start date kept, no seeded request falls in the period. The clear-filter
        // button on the empty result then finishes the search screen.
        pesquisa.findViewById(R.id.aplicarFiltroButton).performClick();
        esperar(() -> textos(pesquisa).contains("Nenhum resultado foi encontrado."));
        assertFalse(textos(pesquisa).contains("Motorista particular"));
        pesquisa.findViewById(R.id.filtroBotaoLimparFiltro).performClick();
        assertTrue(pesquisa.isFinishing());
    }
}
