/*
 * Fetches the videoconference of an assembly through VideoconferenciaApi, which inicializar
 * creates with a callback wrapping this controller.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.VideoconferenciaCallback;
import br.com.galvodor.models.Videoconferencia;
import br.com.galvodor.services.VideoconferenciaApi;

public class VideoconferenciaController extends BaseController<Videoconferencia> {

    private VideoconferenciaApi videoconferenciaApi;

    public VideoconferenciaController(UiControllerListener<Videoconferencia> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        videoconferenciaApi = new VideoconferenciaApi(new VideoconferenciaCallback(this));
    }

    public void obterVideoconferencia(long idAssembleia) {
        // Zero is accepted. A negative id skips the request and calls falha with a null error and
        // code 0, so listeners must handle a null ErrorResponse.
        if (idAssembleia >= 0)
            videoconferenciaApi.obterVideoconferencia(idAssembleia);
        else
            uiListener.falha(null, 0);
    }
}
