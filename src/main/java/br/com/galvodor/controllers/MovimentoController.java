package br.com.galvodor.controllers;

import br.com.galvodor.callback.MovimentoCallback;
import br.com.galvodor.models.DadosMovimento;
import br.com.galvodor.models.Movimento;
import br.com.galvodor.services.MovimentoApi;

/**
 * movimentoApi is assigned only in inicializar. Any list or save call made before it runs hits a
 * null field.
 */
public class MovimentoController extends BaseController<Movimento> {

    private MovimentoApi movimentoApi;

    public MovimentoController(UiControllerListener<Movimento> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        movimentoApi = new MovimentoApi(new MovimentoCallback(this));
    }

    public void listarMovimentos(Long competencias, Long objetosFaturamento) {
        movimentoApi.listarMovimentos(competencias, objetosFaturamento);
    }

    public void salvarMovimentos(Long competencias, Long objetosFaturamento, DadosMovimento dadosMovimento) {
        movimentoApi.salvarMovimentos(competencias, objetosFaturamento, dadosMovimento);
    }
}
