/*
 * Passes movement listing and saving straight to MovimentoApi, keyed by idCompetencia and
 * idObjetoFaturamento; replies return through a MovimentoCallback bound to this controller.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.MovimentoCallback;
import br.com.galvodor.models.DadosMovimento;
import br.com.galvodor.models.Movimento;
import br.com.galvodor.services.MovimentoApi;

public class MovimentoController extends BaseController<Movimento> {

    /**
     * Created in inicializar, which must run before listarMovimentos or salvarMovimentos.
     */
    private MovimentoApi movimentoApi;

    public MovimentoController(UiControllerListener<Movimento> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        movimentoApi = new MovimentoApi(new MovimentoCallback(this));
    }

    public void listarMovimentos(Long idCompetencia, Long idObjetoFaturamento) {
        movimentoApi.listarMovimentos(idCompetencia, idObjetoFaturamento);
    }

    public void salvarMovimentos(Long idCompetencia, Long idObjetoFaturamento, DadosMovimento dadosMovimento) {
        movimentoApi.salvarMovimentos(idCompetencia, idObjetoFaturamento, dadosMovimento);
    }
}
