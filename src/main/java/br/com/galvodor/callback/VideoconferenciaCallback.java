/*
 * Binds Videoconferencia to a VideoconferenciaController-based callback and supplies the two Gson
 * tokens, list and single object; no service codes or interceptors are defined.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.VideoconferenciaController;
import br.com.galvodor.models.Videoconferencia;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VideoconferenciaCallback extends BaseCallback<VideoconferenciaController, Videoconferencia> {

    public VideoconferenciaCallback(VideoconferenciaController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Videoconferencia>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        // The single-object counterpart of the list token above.
        return new TypeToken<Videoconferencia>(){}.getType();
    }
}
