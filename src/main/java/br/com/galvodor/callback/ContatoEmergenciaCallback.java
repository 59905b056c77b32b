/*
 * Callback for emergency contacts. A single interceptor serves both a removal and a plain result,
 * chosen by whether a contact was passed in.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.ContatoEmergenciaController;
import br.com.galvodor.models.ContatoEmergencia;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ContatoEmergenciaCallback extends BaseCallback<ContatoEmergenciaController, ContatoEmergencia> {

    public ContatoEmergenciaCallback(ContatoEmergenciaController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<ContatoEmergencia>>() {}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<ContatoEmergencia>() {}.getType();
    }

    /**
     * With a non-null contact, success reports that contact as removed and ignores the response
     * body. With null, the response is passed to controller.resultado. Both paths use service code
     * 0.
     */
    public Interceptor<ContatoEmergencia> contatoEmergenciaCallback(final ContatoEmergencia contatoEmergencia) {
        return new Interceptor<ContatoEmergencia>(controller.activity(), 0) {
            @Override
            public void onSuccess(ContatoEmergencia resultado) {
                if (contatoEmergencia != null)
                    controller.itemExcluido(contatoEmergencia, 0);
                else
                    controller.resultado(resultado, 0);
            }
        };
    }
}
