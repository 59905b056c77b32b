/*
 * Lists and saves vehicles through VeiculoApi. It also forwards brand lists and a saved-vehicles
 * event to a listener that extends the generic UI contract. inicializar creates the API with a
 * VeiculoCallback wrapping this controller.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.VeiculoCallback;
import br.com.galvodor.models.Marca;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.services.VeiculoApi;

import java.util.ArrayList;
import java.util.List;

public class VeiculoController extends BaseController<Veiculo> {

    /**
     * Kept as the subtype so the extra listaMarcas and veiculosSalvos calls can be made. The base
     * class receives the same object.
     */
    private VeiculoUiListener uiListener;
    private VeiculoApi veiculoApi;

    public VeiculoController(VeiculoUiListener uiListener) {
        super(uiListener);
        this.uiListener = uiListener;
    }

    @Override
    public void inicializar() {
        this.veiculoApi = new VeiculoApi(new VeiculoCallback(this));
    }

    /**
     * This method and veiculosSalvos only pass data on to the listener and make no API call.
     */
    public void listarMarcas(ArrayList<Marca> marcas) {
        uiListener.listaMarcas(marcas);
    }

    public void listarVeiculos(){
        veiculoApi.listVeiculos();
    }

    public void listarVeiculos(String placa){
        veiculoApi.listVeiculos(placa);
    }

    public void salvarVeiculo(Veiculo veiculo) {
        veiculoApi.salvarVeiculo(veiculo);
    }

    public void salvarVeiculos(List<Veiculo> veiculos) {
        veiculoApi.salvarVeiculos(veiculos);
    }

    public void veiculosSalvos() {
        uiListener.veiculosSalvos();
    }

    public interface VeiculoUiListener extends UiControllerListener<Veiculo> {
        void listaMarcas(ArrayList<Marca> marcas);

        void veiculosSalvos();
    }
}
