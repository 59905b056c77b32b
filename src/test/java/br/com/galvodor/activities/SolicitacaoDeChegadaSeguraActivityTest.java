/*
 * Robolectric tests cover the safe-arrival request screen opened from the "Nova chegada" screen,
 * using helpers, the in-progress address and the confirmation step from ChegadaSeguraFragmentTest.
 * The first test picks one of the unit's vehicles and reopens the screen to see the request
 * waiting with that vehicle. The second checks that a private driver needs a plate and that the
 * typed vehicle is stored. The third cancels a listed vehicle and then adds a new one. The last
 * two read the stored request back from the backend as JSON.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.PortariaTeste.textos;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static br.com.galvodor.activities.ChegadaSeguraFragmentTest.EM_ANDAMENTO;
import static br.com.galvodor.activities.ChegadaSeguraFragmentTest.abrirNovaChegada;
import static br.com.galvodor.activities.ChegadaSeguraFragmentTest.confirmar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoDeChegadaSeguraActivityTest {

    /** In one's own vehicle, picked from the unit's vehicles: stored, and shown waiting with it. */
    @Test
    public void veiculoProprioEscolhidoFicaEmAndamentoComOVeiculo() {
        ContainerActivity tela = abrirNovaChegada();
        // Choosing the arrival type on the main screen starts the request screen.
        clicar(tela, "Veículo próprio");
        SolicitacaoDeChegadaSeguraActivity solicitacao = abrir(tela, SolicitacaoDeChegadaSeguraActivity.class);
        // The listed plate is tapped and the request is confirmed; the screen must then finish.
        clicar(solicitacao, "ABC1D23");
        confirmar();
        esperar(solicitacao::isFinishing);

        // Back and then the menu entry again reopen the arrival screen, which then shows the
        // request in progress.
        tela.onBackPressed();
        noMenu(tela, "Nova chegada");
        clicar(tela, "Nova chegada");
        esperar(() -> textos(tela).contains("Aguardando chegada"));
        String mostrado = textos(tela);
        assertTrue(mostrado, mostrado.contains("Veículo próprio"));
        assertTrue(mostrado, mostrado.contains("Placa: ABC1D23"));
        // The model is never typed here, so it must come with the vehicle picked from the list.
        assertTrue(mostrado, mostrado.contains("Modelo: Onix"));
    }

    /** With a private driver the plate is required; a new plate is saved as a vehicle of the request. */
    @Test
    public void motoristaParticularPedeAPlacaEGuardaOVeiculoNovo() {
        ContainerActivity tela = abrirNovaChegada();
        clicar(tela, "Motorista particular");
        SolicitacaoDeChegadaSeguraActivity solicitacao = abrir(tela, SolicitacaoDeChegadaSeguraActivity.class);
        EditText placa = solicitacao.findViewById(R.id.veiculoPlaca);
        solicitacao.findViewById(R.id.botaoSolicitarChegadaSegura).performClick();
        // Save with an empty plate stops at the plate field's error.
        assertEquals("Placa inválida", String.valueOf(placa.getError()));

        // The plate is typed in lowercase and must be stored in uppercase.
        placa.setText("xyz9a87");
        ((EditText) solicitacao.findViewById(R.id.veiculoModelo)).setText("Corolla");
        solicitacao.findViewById(R.id.botaoSolicitarChegadaSegura).performClick();
        confirmar();
        esperar(solicitacao::isFinishing);

        String guardada = backend("GET", EM_ANDAMENTO, null);
        // The stored request has type 0 for the private-driver choice made above.
        assertTrue(guardada, guardada.contains("\"tipoChegadaSegura\":0"));
        assertTrue(guardada, guardada.contains("\"placa\":\"XYZ9A87\""));
        assertTrue(guardada, guardada.contains("\"modelo\":\"Corolla\""));
    }

    /** A listed vehicle picked and its dialog cancelled, then a new vehicle added: the request is for the new one. */
    @Test
    public void veiculoNovoDepoisDeCancelarUmListadoEOPedido() {
        ContainerActivity tela = abrirNovaChegada();
        clicar(tela, "Veículo próprio");
        SolicitacaoDeChegadaSeguraActivity solicitacao = abrir(tela, SolicitacaoDeChegadaSeguraActivity.class);
        clicar(solicitacao, "ABC1D23");
        // The pattern-matching instanceof gives the dialog or null, and esperar returns it once it
        // is an AlertDialog.
        AlertDialog cancelado = esperar(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog d ? d : null);
        // The negative button cancels the listed vehicle instead of requesting it.
        cancelado.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        solicitacao.findViewById(R.id.botaoAddVeiculo).performClick();
        ((EditText) solicitacao.findViewById(R.id.formVeiculoContainer).findViewById(R.id.veiculoPlaca)).setText("xyz9a87");
        solicitacao.findViewById(R.id.botaoSolicitarChegadaSegura).performClick();
        // The test waits for a new dialog, so confirmar acts on the new request and not on the
        // cancelled one.
        esperar(() -> ShadowDialog.getLatestDialog() != cancelado);
        confirmar();
        esperar(solicitacao::isFinishing);

        String guardada = backend("GET", EM_ANDAMENTO, null);
        // Only the new plate is checked, so the cancelled listed vehicle must not have become the
        // request.
        assertTrue(guardada, guardada.contains("\"placa\":\"XYZ9A87\""));
    }
}
