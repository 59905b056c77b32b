/*
 * Builds the HTTP requests for vehicles (listing, lookup by plate, create or edit, saving the
 * vehicles picked for a contract, listing brands) and passes each one to the inherited getRequest,
 * putRequest or postRequest. Requests go either to contratoUrl, which ContratoApiUrl builds once
 * in the constructor, or to a fixed base address plus "/rest/veiculos". With the VeiculoCallback
 * constructor, results go to callbacks picked by TipoServico codes. The Context constructor leaves
 * veiculoCallback null, so only the overloads that take a RequestInterceptor can be used with it.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.VeiculoCallback;
import br.com.galvodor.models.Veiculo;
import br.com.galvodor.models.VeiculoModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class VeiculoApi extends Api {

    private VeiculoCallback veiculoCallback;
    private String contratoUrl;

    /**
     * The callback must be non-null, because the context comes from it.
     */
    public VeiculoApi(VeiculoCallback veiculoCallback) {
        super(veiculoCallback.context());
        this.veiculoCallback = veiculoCallback;
        ContratoApiUrl contratoApiUrl = new ContratoApiUrl(veiculoCallback.context());
        contratoUrl = contratoApiUrl.url("veiculos");
    }

    public VeiculoApi(Context context) {
        super(context);
        ContratoApiUrl contratoApiUrl = new ContratoApiUrl(context);
        contratoUrl = contratoApiUrl.url("veiculos");
    }

    public void listVeiculos() {
        getRequest(contratoUrl, veiculoCallback.getCallbackItemList(VeiculoCallback.TipoServico.LISTAR_VEICULOS.codigo));
    }

    public void listVeiculos(String placa) {
        // This uses the fixed base address, not contratoUrl, and sends the plate as a Bundle
        // entry.
        String veiculosUrl = "https://api.condominio.example/web/api".concat("/rest/veiculos");
        Bundle bundle = new Bundle();
        bundle.putString("placa", placa);
        getRequest(veiculosUrl, bundle, veiculoCallback.getCallbackItemList(VeiculoCallback.TipoServico.LISTAR_VEICULOS_POR_PLACA.codigo));
    }

    public void salvarVeiculos(List<Veiculo> veiculos) {
        // Only the IDs are sent. For vehicles 3 and 7 the PUT body is "[3,7]", and an empty list
        // sends "[]".
        List<Integer> ids = new ArrayList<>();

        for (Veiculo veiculo : veiculos) {
            ids.add(veiculo.getIDVeiculo());
        }

        Gson gson = new Gson();
        String veiculosSelecionados = gson.toJson(ids);

        putRequest(contratoUrl, veiculosSelecionados, veiculoCallback.getCallbackSalvarVeiculos());
    }

    public void salvarVeiculo(Veiculo veiculo) {
        String veiculosUrl = "https://api.condominio.example/web/api".concat("/rest/veiculos");

        Gson gson = new Gson();

        // The body holds only the brand ID, color, model and plate. The vehicle's own ID never
        // goes in the body.
        VeiculoModel veiculoModel = new VeiculoModel();

        // The brand is optional. Without one, IDMarca is left unset in the model.
        if (veiculo.getMarca() != null) {
            veiculoModel.setIDMarca(veiculo.getMarca().getIDMarca());
        }

        veiculoModel.setCor(veiculo.getCor());
        veiculoModel.setModelo(veiculo.getModelo());
        veiculoModel.setPlaca(veiculo.getPlaca());

        String json = gson.toJson(veiculoModel);

        Log.e("VEICULO_JSON", json);

        // Whether an ID is present decides the operation: ID 42 sends a PUT to
        // ".../rest/veiculos/42" using EDITAR_VEICULO, and no ID sends a POST to the collection
        // using CRIAR_VEICULO.
        if (veiculo.getIDVeiculo() != null) {
            putRequest(veiculosUrl.concat("/").concat(String.valueOf(veiculo.getIDVeiculo())), json, veiculoCallback.getCallbackItem(VeiculoCallback.TipoServico.EDITAR_VEICULO.codigo));
        } else {
            postRequest(veiculosUrl, json, veiculoCallback.getCallbackItem(VeiculoCallback.TipoServico.CRIAR_VEICULO.codigo));
        }
    }

    public void listVeiculosDaUnidade(RequestInterceptor callback) {
        getRequest(contratoUrl, callback);
    }

    public void obterVeiculosPorPlaca(String placa, RequestInterceptor callback) {
        String url = "https://api.condominio.example/web/api".concat("/rest/veiculos");
        Bundle bundle = new Bundle();
        bundle.putString("placa", placa);
        getRequest(url, bundle, callback);
    }

    /**
     * Builds the same body as salvarVeiculo(Veiculo), but always POSTs, even when the vehicle
     * already has an ID.
     */
    public void salvarVeiculo(Veiculo veiculo, RequestInterceptor callback) {
        String url = "https://api.condominio.example/web/api".concat("/rest/veiculos");

        Gson gson = new Gson();

        VeiculoModel veiculoModel = new VeiculoModel();

        if (veiculo.getMarca() != null) {
            veiculoModel.setIDMarca(veiculo.getMarca().getIDMarca());
        }

        veiculoModel.setCor(veiculo.getCor());
        veiculoModel.setModelo(veiculo.getModelo());
        veiculoModel.setPlaca(veiculo.getPlaca());

        String json = gson.toJson(veiculoModel);

        Log.e("VEICULO_JSON", json);

        postRequest(url, json, callback);
    }

    public void obterMarcas(int idClienteGroup, int idEmpresa, RequestInterceptor callback) {
        // The URL ends in "?", and the two IDs are passed to getRequest in the Bundle.
        String url = "https://api.condominio.example/web/api".concat("/rest/marcas?");
        Bundle bundle = new Bundle();
        bundle.putInt("idClienteGroup", idClienteGroup);
        bundle.putInt("idEmpresa", idEmpresa);
        getRequest(url, bundle, callback);
    }

    public void listVeiculos(Integer idContrato, RequestInterceptor callback) {
        // The contract ID goes straight into the query string. A null Integer becomes the text
        // "null" through String.valueOf.
        String url = "https://api.condominio.example/web/api".concat("/rest/veiculos?").concat("idContrato=").concat(String.valueOf(idContrato));
        getRequest(url, callback);
    }
}
