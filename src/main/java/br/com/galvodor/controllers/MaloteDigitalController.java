/*
 * Forwards malote requests to a MaloteDigialApi whose results come back through a MaloteCallback
 * wrapping this controller. The API field stays null until inicializar runs, so no other method
 * can be used before it. detalhesDoMalote checks the id on the device.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.MaloteCallback;
import br.com.galvodor.models.MaloteDigialQueryBuild;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.models.PostFormData;
import br.com.galvodor.services.MaloteDigialApi;

import java.util.List;

public class MaloteDigitalController extends BaseController<MaloteDigital> {

    private MaloteDigialApi maloteDigialApi;

    public MaloteDigitalController(UiControllerListener<MaloteDigital> uiControllerListeners) {
        super(uiControllerListeners);
    }
    @Override
    public void inicializar() {
        maloteDigialApi = new MaloteDigialApi(new MaloteCallback(this));
    }

    public void listarMalotes(int pagina, MaloteDigialQueryBuild maloteDigialQueryBuild){
        maloteDigialApi.listarMalotes(pagina,maloteDigialQueryBuild);
    }

    public void salvarMaloteDigital(List<PostFormData.FormDataFile> postFormData,MaloteDigital maloteDigital){
        maloteDigialApi.salvarMalote(postFormData,maloteDigital);
    }

    /**
     * An id of 0 or -5 sends no request and reports a failure to the UI at once, with a null first
     * argument and the DETALHES_DO_MALOTE service code.
     */
    public void detalhesDoMalote(int idMaloteDigital){
        if (idMaloteDigital > 0)
            maloteDigialApi.detalhesDoMalote(idMaloteDigital);
        else
            uiListener.falha(null, MaloteCallback.TipoServico.DETALHES_DO_MALOTE.codigo);
    }

    public String getEmpresaUrl(String endPoint){
        return maloteDigialApi.getEmpresaUrl(endPoint);
    }

    public String getClientesUrl(String endPoint){
        return maloteDigialApi.getClientesUrl(endPoint);
    }

}
