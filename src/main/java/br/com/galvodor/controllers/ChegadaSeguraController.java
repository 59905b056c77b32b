/*
 * Lists the history of ChegadaSegura records through an API client that inicializar creates, with
 * results passed back by a ChegadaSeguraCallback bound to this controller, so inicializar must be
 * called before listarHistoricoDeChegadas.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.ChegadaSeguraCallback;
import br.com.galvodor.models.ChegadaSegura;
import br.com.galvodor.services.ChegadaSeguraApi;

public class ChegadaSeguraController extends BaseController<ChegadaSegura> {
    private ChegadaSeguraApi.NovaChegadaSeguraApi chegadaSeguraApi;

    public ChegadaSeguraController(UiControllerListener<ChegadaSegura> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        chegadaSeguraApi = new ChegadaSeguraApi.NovaChegadaSeguraApi(new ChegadaSeguraCallback(this));
    }

    public void listarHistoricoDeChegadas(int page, Long end, Long start, Integer status) {
        chegadaSeguraApi.listarChegadaSegura(page, end, start, status);
    }
}
