/*
 * Requests the faturamento list for a given idGIMCompetencia through LancamentoApi once
 * inicializar has built it; a LancamentoCallback bound to this controller relays the results to
 * the UI listener.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.LancamentoCallback;
import br.com.galvodor.models.Lancamento;
import br.com.galvodor.services.LancamentoApi;

public class LancamentoController extends BaseController<Lancamento> {

    private LancamentoApi lancamentoApi;

    public LancamentoController(UiControllerListener<Lancamento> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        lancamentoApi = new LancamentoApi(new LancamentoCallback(this));
    }

    public void listarFaturamento(Long idGIMCompetencia) {
        lancamentoApi.listarFaturamento(idGIMCompetencia);
    }
}
