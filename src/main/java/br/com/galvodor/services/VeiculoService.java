/*
 * Builds vehicle requests under one base REST address, and every method hands the result to a
 * RequestInterceptor supplied by the caller. Create and update serialize the whole Veiculo with
 * the shared GsonUtils instance. The JSON is then reshaped with org.json so the nested brand
 * object is replaced by a flat idMarca. Both also send the plate in a Bundle alongside the JSON
 * body.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.models.Veiculo;
import br.com.galvodor.util.GsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VeiculoService extends Api {

    /**
     * Base for every path in this class.
     */
    private String url = "https://api.condominio.example/web/api/rest";

    public VeiculoService(Context context) {
        super(context);
    }

    public void getVehiclesData(int clienteGroupID, int empresaID, Integer contratoID, RequestInterceptor callback) {
        // With IDs 1, 2 and 3 this requests ".../clientes/1/empresas/2/contratos/3/veiculos".
        getRequest(url + "/clientes/" + clienteGroupID + "/empresas/" + empresaID + "/contratos/" + contratoID + "/veiculos", callback);
    }

    public void getVehiclesDataByPlate(String placa, RequestInterceptor callback) {
        String url = this.url + "/veiculos";
        Bundle bundle = new Bundle();
        bundle.putString("placa", placa);
        getRequest(url, bundle, callback);
    }

    public void setVehicleData(Veiculo veiculo, RequestInterceptor callback) {
        String url = this.url + "/veiculos";
        Bundle bundle = new Bundle();
        bundle.putString("placa", veiculo.getPlaca());
        // The TypeToken makes Gson serialize against the declared Veiculo type.
        Type type = new TypeToken<Veiculo>() {
        }.getType();
        String json = GsonUtils.getGson().toJson(veiculo, type);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // The creation body drops the vehicle ID. getMarca() must be non-null here, because
            // only JSONException is caught.
            jsonObject.remove("idVeiculo");
            jsonObject.remove("marca");
            jsonObject.put("idMarca", veiculo.getMarca().getIDMarca());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        postRequest(url, jsonObject.toString(), bundle, callback);
    }

    public void updateVehicleData(Veiculo veiculo, RequestInterceptor callback) {
        String url = this.url + "/veiculos" + "/" + veiculo.getIDVeiculo();
        Bundle bundle = new Bundle();
        bundle.putString("placa", veiculo.getPlaca());
        Type type = new TypeToken<Veiculo>() {
        }.getType();
        String json = GsonUtils.getGson().toJson(veiculo, type);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
            // Unlike creation, the update keeps the vehicle ID in the body as well as in the path.
            jsonObject.remove("marca");
            jsonObject.put("idMarca", veiculo.getMarca().getIDMarca());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This putRequest overload takes the Bundle before the body, the reverse of the argument
        // order in postRequest above.
        putRequest(url, bundle, jsonObject.toString(), callback);
    }

    public void saveVehiclesData(int clienteGroupID, int empresaID, Integer contratoID, List<Veiculo> veiculos, RequestInterceptor callback) {
        String url = this.url + "/clientes/" + clienteGroupID + "/empresas/" + empresaID + "/contratos/" + contratoID + "/veiculos";
        // Each ID is unboxed into a long, and the IDs are sent as a JSON array, for example [5,9].
        long[] idArray = new long[veiculos.size()];
        for (int i = 0; i < veiculos.size(); i++) {
            idArray[i] = veiculos.get(i).getIDVeiculo();
        }
        JSONArray jsonArray = new JSONArray();
        for (long id : idArray) {
            jsonArray.put(id);
        }
        putRequest(url, jsonArray.toString(), callback);
    }

    public void getManufacturers(RequestInterceptor callback) {
        getRequest(url + "/marcas", callback);
    }
}
