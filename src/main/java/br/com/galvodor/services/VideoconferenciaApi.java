/*
 * Fetches the videoconference of an assembly from the contract-scoped "assembleias/" path and
 * delivers it through the callback's item handler with code 0.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.VideoconferenciaCallback;

public class VideoconferenciaApi extends BaseApi<VideoconferenciaCallback> {
    private String videoconferenciaUrl;

    public VideoconferenciaApi(VideoconferenciaCallback videoconferenciaCallback) {
        super(videoconferenciaCallback);
        ContratoApiUrl contratoApiUrl = getContratoApiUrl();
        this.videoconferenciaUrl = contratoApiUrl.url("assembleias/");
    }

    public void obterVideoconferencia(long idAssembleia) {
        // The base ends in "/", so assembly 15 gives ".../assembleias/15/videoconferencia".
        getRequest(videoconferenciaUrl.concat(String.valueOf(idAssembleia)).concat("/videoconferencia"),
                callback.getCallbackItem(0));

    }
}
