/*
 * Checks the terms of use and sends the user's acceptance of a given term through TermosDeUsoApi.
 * The API is created in inicializar, so both calls need inicializar to have run first.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.TermosDeUsoCallback;
import br.com.galvodor.models.TermosDeUsoReponse;
import br.com.galvodor.services.TermosDeUsoApi;

public class TermosDeUsoController extends BaseController<TermosDeUsoReponse> {

    private TermosDeUsoApi termosDeUsoApi;

    public TermosDeUsoController(UiControllerListener<TermosDeUsoReponse> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        this.termosDeUsoApi = new TermosDeUsoApi(new TermosDeUsoCallback(this));
    }

    public void validarTermosDeUso(){
        termosDeUsoApi.validarTermosDeUso();
    }

    public void enviarAceiteTermoUso(Integer idTermoUso){
        termosDeUsoApi.enviarAceiteTermoUso(idTermoUso);
    }
}
