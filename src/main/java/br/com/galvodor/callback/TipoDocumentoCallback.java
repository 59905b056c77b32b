/*
 * Gives a TipoDocumentoController-bound callback Gson type tokens for a single TipoDocumento and
 * for List<TipoDocumento>, with no service codes or custom interceptors.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.TipoDocumentoController;
import br.com.galvodor.models.TipoDocumento;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TipoDocumentoCallback extends BaseCallback<TipoDocumentoController, TipoDocumento> {

    public TipoDocumentoCallback(TipoDocumentoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        // Built as an anonymous TypeToken subclass so the List element type survives erasure.
        return new TypeToken<List<TipoDocumento>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<TipoDocumento>(){}.getType();
    }
}
