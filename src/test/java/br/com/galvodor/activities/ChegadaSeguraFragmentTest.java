package br.com.galvodor.activities;

import static br.com.galvodor.PortariaTeste.textos;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.Telas;
import br.com.galvodor.util.ComunidadesApp;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChegadaSeguraFragmentTest {

    static final String EM_ANDAMENTO = "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10"
            + "/chegadaSegura/statusChegadaSegura/andamento";

    /** The resident opens "Nova chegada" from the menu: with no request open, the arrival types. */
    static ContainerActivity abrirNovaChegada() {
        ContainerActivity tela = Telas.entrarComoMorador();
        noMenu(tela, "Chegada segura");
        clicar(tela, "Chegada segura");
        noMenu(tela, "Nova chegada");
        clicar(tela, "Nova chegada");
        esperar(() -> textos(tela).contains("Veículo próprio"));
        return tela;
    }

    static void confirmar() {
        // the app's confirmation, not the Play services notice the start may leave behind
        AlertDialog dialogo = esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog confirmacao ? confirmacao : null);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** An arrival on foot is confirmed in a dialog, stored, and shown as waiting for the arrival. */
    @Test
    public void chegadaAPeFicaEmAndamento() {
        ContainerActivity tela = abrirNovaChegada();
        clicar(tela, "A pé");
        confirmar();

        esperar(() -> textos(tela).contains("Aguardando chegada"));
        String mostrado = textos(tela);
        assertTrue(mostrado, mostrado.contains("A pé"));
        assertTrue(mostrado, mostrado.contains("Ainda não visualizada pelo porteiro"));
        assertFalse(mostrado, mostrado.contains("Veículo próprio"));
        String guardada = backend("GET", EM_ANDAMENTO, null);
        assertTrue(guardada, guardada.contains("\"tipoChegadaSegura\":1"));
    }

    /**
     * Once the doorman records the arrival, the next notification refreshes the screen: it tells
     * the arrival ended and offers the arrival types again.
     */
    @Test
    public void chegadaRegistradaPelaPortariaEhAvisadaNaProximaNotificacao() {
        ContainerActivity tela = abrirNovaChegada();
        clicar(tela, "A pé");
        confirmar();
        esperar(() -> textos(tela).contains("Aguardando chegada"));
        Matcher id = Pattern.compile("\"idChegadaSegura\":(\\d+)").matcher(backend("GET", EM_ANDAMENTO, null));
        assertTrue(id.find());
        backend("PUT", EM_ANDAMENTO.replace("statusChegadaSegura/andamento", id.group(1)), "{\"statusChegadaSegura\": 1}");

        ((ComunidadesApp) tela.getApplication()).publicarNovaNotificacao("chegada registrada");
        AlertDialog aviso = esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog dialogo
                && textos(dialogo.getWindow().getDecorView()).contains("A portaria registrou a sua chegada.") ? dialogo : null);
        assertTrue(textos(aviso.getWindow().getDecorView()).contains("A pé"));
        assertTrue(textos(tela).contains("Veículo próprio"));
        assertFalse(textos(tela).contains("Aguardando chegada"));
    }
}
