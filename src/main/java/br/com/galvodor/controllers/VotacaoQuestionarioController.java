/*
 * Sends a participant's answer to a questionnaire through VotoParticipanteApi, which inicializar
 * creates with a callback wrapping this controller.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.VotoParticipanteCallback;
import br.com.galvodor.models.VotoParticipante;
import br.com.galvodor.services.VotoParticipanteApi;

public class VotacaoQuestionarioController extends BaseController<VotoParticipante> {

    private VotoParticipanteApi votacaoApi;

    public VotacaoQuestionarioController(UiControllerListener<VotoParticipante> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        votacaoApi = new VotoParticipanteApi(new VotoParticipanteCallback(this));
    }

    /**
     * The questionnaire id and the answer go to the API unchanged. Calling before inicializar
     * fails, because votacaoApi is still null.
     */
    public void inserirResposta(String idQuestionario, VotoParticipante votoParticipante) {
        votacaoApi.inserirResposta(idQuestionario, votoParticipante);
    }
}
