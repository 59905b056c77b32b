/*
 * Walks the assembly details screen as a resident: a closed assembly's agenda, minutes and
 * recordings, and, for one whose start is moved into the past through the backend's REST routes,
 * joining the video meeting, marking attendance and voting. Tests reach the screen through
 * detalhes and answer the app's dialogs through confirmar. The video meeting is checked through
 * the SDK's singleton, which novoZoomSDK clears by reflection before and after each test.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class AssembleiaDetalhesActivityTest {

    /**
     * Base of the assemblies route on the backend; tests append an assembly id and send PUT bodies
     * to change that assembly.
     */
    static final String ASSEMBLEIAS = "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10/assembleias";

    /**
     * The Zoom SDK stand-in is one instance per sandbox, and another test may leave it in a
     * meeting (the screen then brings that meeting back instead of joining): each test here starts
     * and leaves it new.
     */
    @Before
    @After
    public void novoZoomSDK() throws ReflectiveOperationException {
        // setAccessible lets the test write the static field that holds the instance, whatever its
        // access.
        Field instancia = ZoomSDK.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        instancia.set(null, null);
    }

    /** Opens the assemblies' menu entry and the details of the one with that name. */
    static AssembleiaDetalhesActivity detalhes(ContainerActivity principal, String assembleia) {
        // Both clicks find their text by waiting, so the menu and the list have time to load from
        // the backend.
        Telas.clicar(principal, "Assembleias");
        Telas.clicar(principal, assembleia);
        AssembleiaDetalhesActivity detalhes = abrir(principal, AssembleiaDetalhesActivity.class);
        // Waiting for the Online label shows the details have loaded before a test reads them.
        naTela(detalhes, "Online");
        return detalhes;
    }

    /** Presses the ok button of the app's dialog showing that message. */
    static void confirmar(String mensagem) {
        // The dialog must be the latest one, showing, and contain the message, so dialogs from
        // earlier steps stop matching once a new one appears.
        Dialog dialogo = esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && comTexto(ShadowDialog.getLatestDialog().getWindow().getDecorView(), mensagem) != null
                ? ShadowDialog.getLatestDialog() : null);
        // The ok button is looked up by the app's own layout id, so this fits only the app's
        // custom dialogs.
        dialogo.findViewById(R.id.dialogBottonOk).performClick();
    }

    @Test
    public void moradorVePautaAtaEGravacoesDeUmaAssembleiaEncerrada() {
        AssembleiaDetalhesActivity detalhes = detalhes(Telas.entrarComoMorador(), "Assembleia extraordinária da reforma da fachada");
        naTela(detalhes, "Assembleia encerrada");
        naTela(detalhes, "20/11/2026 19:00");

        Telas.clicar(detalhes, "Ver pauta");
        AssembleiaVerAtaPautaActivity pauta = abrir(detalhes, AssembleiaVerAtaPautaActivity.class);
        // The page is read from the last loadDataWithBaseURL call the shadow recorded, not from
        // rendered content.
        assertTrue(html(pauta).contains("Reforma da fachada."));

        Telas.clicar(detalhes, "Ver ata");
        AssembleiaVerAtaPautaActivity ata = abrir(detalhes, AssembleiaVerAtaPautaActivity.class);
        assertTrue(html(ata).contains("Aprovada a reforma da fachada por maioria."));

        Telas.clicar(detalhes, "Assistir gravações");
        AssembleiaGravacoesActivity gravacoes = abrir(detalhes, AssembleiaGravacoesActivity.class);
        naTela(gravacoes, "Abertura e votação");
        naTela(gravacoes, "50");
        Telas.clicar(gravacoes, "Abertura e votação");
        // getNextStartedActivity does not wait, so the click must start the video intent at once;
        // the intent carries the recording's URL as its data.
        Intent video = shadowOf(gravacoes).getNextStartedActivity();
        assertEquals("https://gravacoes.example/assembleia-2/1.mp4", video.getDataString());
    }

    private static String html(AssembleiaVerAtaPautaActivity tela) {
        WebView webView = tela.findViewById(R.id.activity_assemblei_visualizar_ata_pauta_webView);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void moradorPresenteEntraNaVideoconferenciaDaAssembleiaQueComecou() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // Moving the start one second into the past makes the assembly count as begun, so the
        // screen offers voting and the meeting.
        Telas.backend("PUT", ASSEMBLEIAS + "/3", "{\"dataInicio\": " + (System.currentTimeMillis() - 1000) + "}");
        AssembleiaDetalhesActivity detalhes = detalhes(principal, "Assembleia da obra da piscina");
        naTela(detalhes, "Seu voto está liberado.");

        Telas.clicar(detalhes, "Participar da videoconferência");
        confirmar("Esta videoconferência poderá ser gravada. Deseja entrar?");
        // The meeting service can be null before the SDK is set up; null then fails the comparison
        // and the wait continues until the meeting number matches.
        esperar(() -> "81200000003".equals(ZoomSDK.getInstance().getMeetingService() == null ? null
                : ZoomSDK.getInstance().getMeetingService().getCurrentMeetingNumber()));
    }

    @Test
    public void aVideoconferenciaPedePresencaEAPresencaMarcadaALibera() {
        ContainerActivity principal = Telas.entrarComoMorador();
        Telas.backend("PUT", ASSEMBLEIAS + "/3", "{\"dataInicio\": " + (System.currentTimeMillis() - 1000) + "}");
        // Attendance is set to not present, so joining first asks the resident to register
        // attendance.
        Telas.backend("PUT", "https://servidor.example/web/api/rest/clientes/1/empresas/1/assembleias/3/contratos/10/status",
                "{\"status\": 0, \"presenca\": false}");
        AssembleiaDetalhesActivity detalhes = detalhes(principal, "Assembleia da obra da piscina");
        naTela(detalhes, "Marcar presença");

        Telas.clicar(detalhes, "Participar da videoconferência");
        confirmar("Registre sua presença para acessar a videoconferência.");

        Telas.clicar(detalhes, "Marcar presença");
        confirmar("Deseja marcar sua presença na assembleia?");
        confirmar("Presença confirmada.");
        // The mark-attendance button going away shows the confirmed attendance was applied before
        // joining again.
        esperar(() -> detalhes.findViewById(R.id.btnIrMarcarPresenca).getVisibility() == View.GONE);
        Telas.clicar(detalhes, "Participar da videoconferência");
        confirmar("Esta videoconferência poderá ser gravada. Deseja entrar?");
    }

    @Test
    public void moradorComVotoLiberadoVotaNaAssembleiaEOVotoFicaGuardado() {
        ContainerActivity principal = Telas.entrarComoMorador();
        Telas.backend("PUT", ASSEMBLEIAS + "/3", "{\"dataInicio\": " + (System.currentTimeMillis() - 1000) + "}");
        AssembleiaDetalhesActivity detalhes = detalhes(principal, "Assembleia da obra da piscina");
        naTela(detalhes, "Seu voto está liberado.");

        Telas.clicar(detalhes, "Votações");
        AssembleiaVotacoesActivity votacoes = abrir(detalhes, AssembleiaVotacoesActivity.class);
        naTela(votacoes, "Aprovação da obra da piscina");
        votacoes.findViewById(R.id.adapter_assembleia_votacao_votar).performClick();
        VotacaoQuestoesActivity questoes = abrir(votacoes, VotacaoQuestoesActivity.class);
        Telas.clicar(questoes, "Aprovo");
        questoes.findViewById(R.id.votacao_txtView_button_salvar).performClick();
        // The save confirmation is an AlertDialog whose own save control is clicked by its id.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alert_dialog_salvar_repostas).performClick();

        esperar(questoes::isFinishing);
        // The backend is queried directly to show the answer was stored for contract 10 with the
        // chosen option's id.
        String votos = Telas.backend("GET", "https://app.example/web/api/rest/clientes/1/empresas/1/questionarios/quest-assembleia-3/participantes", null);
        assertTrue(votos, votos.contains("\"idContrato\":10") && votos.contains("[\"a-a3-1\"]"));
    }
}
