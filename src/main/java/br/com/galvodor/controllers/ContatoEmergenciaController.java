/*
 * Forwards list, delete and create requests for a person's emergency contacts to
 * ContatoEmergenciaApi, whose results come back through a ContatoEmergenciaCallback bound to this
 * controller and so reach the BaseController listener.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.ContatoEmergenciaCallback;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.services.ContatoEmergenciaApi;

public class ContatoEmergenciaController extends BaseController<ContatoEmergencia> {

    private ContatoEmergenciaApi contatoEmergenciaApi;

    public ContatoEmergenciaController(UiControllerListener<ContatoEmergencia> listener) {
        super(listener);
    }

    @Override
    public void inicializar() {
        // Must run before any request method, because contatoEmergenciaApi stays null until then.
        contatoEmergenciaApi = new ContatoEmergenciaApi(new ContatoEmergenciaCallback(this));
    }

    /**
     * Each request sends only the id taken from the DadosPessoa argument.
     */
    public void listarContatosEmergencia(DadosPessoa dadosPessoa, int pagina) {
        contatoEmergenciaApi.listarContatosEmergencia(dadosPessoa.getIdPessoa(), pagina);
    }

    public void excluirContatoEmergencia(DadosPessoa dadosPessoa, ContatoEmergencia contatoEmergencia) {
        contatoEmergenciaApi.removerContatoEmergencia(dadosPessoa.getIdPessoa(), contatoEmergencia);
    }

    public void criarNovoContatoEmergencia(DadosPessoa morador, ContatoEmergencia contatoEmergencia) {
        contatoEmergenciaApi.criarContatoEmergencia(morador.getIdPessoa(), contatoEmergencia);
    }
}
