/*
 * Records a participant's answers to a questionnaire by POSTing the serialized VotoParticipante,
 * then reports the result through the callback's item handler with code 0.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.VotoParticipanteCallback;
import br.com.galvodor.models.VotoParticipante;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;

public class VotoParticipanteApi extends BaseApi<VotoParticipanteCallback> {

    public VotoParticipanteApi(VotoParticipanteCallback callback) {
        super(callback);
    }

    public void inserirResposta(String guidQuestionario, VotoParticipante votoParticipante) {
        // The participant segment is the current contract ID, so GUID "abc" and contract 12 give
        // ".../questionarios/abc/participantes/12".
        String url = getEmpresaApiUrl().url("questionarios") +
                "/" + guidQuestionario +
                "/participantes" +
                "/" + Util.getIdContrato(callback.context());

        Gson gson = new Gson();
        String parametros = gson.toJson(votoParticipante);

        postRequest(url, parametros, callback.getCallbackItem(0));
    }
}
