/*
 * Covers the vehicles and parking spaces of a signed-in resident's unit, reached through the
 * "Minha unidade" entry of the menu. Tests add a vehicle, look one up by plate and then save
 * another, check plate validation, link a free space to a vehicle, and show the empty list when no
 * space is free. Screens started for a result are opened with abrir and answered with devolver or
 * receiveResult. Each flow is checked on screen and, where stored data matters, by reading the
 * backend. The tall h1200dp qualifier gives the lists room for more rows at once.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.devolver;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.fragments.MoradorFragmentTest.abrirMinhaUnidade;
import static br.com.galvodor.Telas.clicar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.ConfirmarVinculoVagaEstacionamentoActivity;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.CriarVeiculoActivity;
import br.com.galvodor.activities.VagasEstacionamentoDisponiveisActivity;
import br.com.galvodor.activities.VagasEstacionamentoVeiculosDisponiveisActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Vehicles and parking spaces of the unit, from the menu's "Minha unidade" entry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class VeiculoFragmentTest {

    /**
     * Contract resource of the unit, whose parking spaces are read back to confirm a new link.
     */
    private static final String CONTRATO = "https://servidor.example/web/api/rest/clientes/1/empresas/1/contratos/10";

    /**
     * Waits for the seeded vehicle before tapping the fab, so the list has loaded and the creation
     * screen is started from a ready container.
     */
    private static CriarVeiculoActivity novoVeiculo(ContainerActivity container) {
        naTela(container, "Placa: ABC1D23");
        container.findViewById(R.id.veiculo_fab).performClick();
        return abrir(container, CriarVeiculoActivity.class);
    }

    @Test
    public void novoVeiculoEntraNaListaDaUnidade() {
        ContainerActivity container = abrirMinhaUnidade("Veículos");
        CriarVeiculoActivity criar = novoVeiculo(container);
        ((EditText) criar.findViewById(R.id.veiculoPlaca)).setText("XYZ9K88");
        // The brand is picked on a separate selection screen; devolver hands the choice back to
        // the form.
        criar.findViewById(R.id.veiculoMarca).performClick();
        ActivitySelecaoItens marcas = abrir(criar, ActivitySelecaoItens.class);
        clicar(marcas, "Fiat");
        devolver(criar, marcas);
        ((EditText) criar.findViewById(R.id.veiculoModelo)).setText("Uno");
        ((EditText) criar.findViewById(R.id.veiculoCor)).setText("Azul");
        criar.findViewById(R.id.salvarVeiculo).performClick();
        // Saving is asynchronous; the result code is checked only once the screen finishes.
        esperar(criar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(criar).getResultCode());

        // The creation screen's own intent stands for the container's request, and the returned
        // data is passed unchanged.
        shadowOf(container).receiveResult(criar.getIntent(), Activity.RESULT_OK, shadowOf(criar).getResultIntent());
        naTela(container, "Placa: XYZ9K88");
        naTela(container, "Modelo: Uno");
        naTela(container, "Marca: Fiat");
        // The seeded vehicle is still listed, so the new one was added.
        naTela(container, "Placa: ABC1D23");
    }

    @Test
    public void placaEncontradaETrocadaPorOutraCriaNovoVeiculo() {
        ContainerActivity container = abrirMinhaUnidade("Veículos");
        CriarVeiculoActivity criar = novoVeiculo(container);
        EditText placa = criar.findViewById(R.id.veiculoPlaca);
        EditText modelo = criar.findViewById(R.id.veiculoModelo);
        placa.setText("ABC1D23");
        // Calls the focus listener directly to trigger the plate lookup that losing focus would
        // run.
        placa.getOnFocusChangeListener().onFocusChange(placa, false);
        // Polls until the lookup fills the model with the stored vehicle's "Onix"; the lambda
        // yields null until then.
        esperar(() -> modelo.getText().toString().equals("Onix") ? modelo : null);
        // Changing the plate after the lookup must create a new vehicle instead of editing the one
        // that was found.
        placa.setText("XYZ9K88");
        modelo.setText("Uno");
        criar.findViewById(R.id.salvarVeiculo).performClick();
        esperar(criar::isFinishing);

        String veiculos = backend("GET", "https://api.condominio.example/web/api/rest/veiculos", null);
        // Both plates must be stored: the one that was found is kept, and the new one is added.
        assertTrue(veiculos, veiculos.contains("\"placa\":\"ABC1D23\"") && veiculos.contains("\"placa\":\"XYZ9K88\""));
    }

    @Test
    public void placaVaziaOuCurtaMostraAsMensagensDoApp() {
        ContainerActivity container = abrirMinhaUnidade("Veículos");
        CriarVeiculoActivity criar = novoVeiculo(container);
        EditText placa = criar.findViewById(R.id.veiculoPlaca);
        EditText modelo = criar.findViewById(R.id.veiculoModelo);
        // Saving an empty form must flag both required fields at once.
        criar.findViewById(R.id.salvarVeiculo).performClick();
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // instead of throwing.
        assertEquals(criar.getString(R.string.este_campo_e_obrigatorio), String.valueOf(placa.getError()));
        assertEquals(criar.getString(R.string.este_campo_e_obrigatorio), String.valueOf(modelo.getError()));

        // The company is Brazilian: a plate needs 7 characters.
        placa.setText("ABC12");
        criar.findViewById(R.id.salvarVeiculo).performClick();
        // With 5 characters the plate gets the length message, and the form stays open.
        assertEquals("A placa deve ter 7 caracteres.", String.valueOf(placa.getError()));
        assertTrue(!criar.isFinishing());
    }

    @Test
    public void vagaLivreVinculadaAoVeiculoEConfirmada() {
        ContainerActivity container = abrirMinhaUnidade("Vagas de estacionamento");
        // Waits for the seeded space already linked to the unit before asking for free ones.
        naTela(container, "A-01");
        container.findViewById(R.id.fab).performClick();
        VagasEstacionamentoDisponiveisActivity livres = abrir(container, VagasEstacionamentoDisponiveisActivity.class);
        // Both free spaces are listed before B-07 is chosen.
        naTela(livres, "B-08");
        clicar(naTela(livres, "B-07"));
        VagasEstacionamentoVeiculosDisponiveisActivity veiculos = abrir(livres, VagasEstacionamentoVeiculosDisponiveisActivity.class);
        clicar(naTela(veiculos, "Placa: ABC1D23"));
        // The confirmation shows the chosen space and the chosen vehicle's model.
        ConfirmarVinculoVagaEstacionamentoActivity confirmar = abrir(veiculos, ConfirmarVinculoVagaEstacionamentoActivity.class);
        naTela(confirmar, "B-07");
        naTela(confirmar, "Modelo: Onix");
        confirmar.findViewById(R.id.confirmar).performClick();
        esperar(confirmar::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(confirmar).getResultCode());

        // The free-space screen's intent stands for the container's request; no data is returned,
        // and the container is expected to reload.
        shadowOf(container).receiveResult(livres.getIntent(), Activity.RESULT_OK, null);
        naTela(container, "B-07");
        naTela(container, "ABC1D23");
        naTela(container, "A-01");
        // The new link must also be stored under the contract, not only shown on screen.
        assertTrue(backend("GET", CONTRATO + "/vagasEstacionamento", null).contains("\"codigo\":\"B-07\""));
    }

    @Test
    public void semVagaLivreAListaVaziaAparece() {
        ContainerActivity container = abrirMinhaUnidade("Vagas de estacionamento");
        naTela(container, "A-01");
        // Replacing the company's spaces with an empty list leaves none free before the fab is
        // tapped.
        backend("PUT", "https://servidor.example/web/api/rest/clientes/1/empresas/1/vagasEstacionamento", "[]");
        container.findViewById(R.id.fab).performClick();
        VagasEstacionamentoDisponiveisActivity livres = abrir(container, VagasEstacionamentoDisponiveisActivity.class);
        naTela(livres, livres.getString(R.string.lista_vazia_vagas_disponiveis));
        // With an empty list nothing can be tapped, so no further screen is started.
        assertNull(shadowOf(livres).getNextStartedActivity());
    }
}
