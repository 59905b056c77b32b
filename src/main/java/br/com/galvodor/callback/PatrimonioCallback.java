/*
 * Supplies a PatrimonioController-bound callback with Gson type tokens for List<Patrimonio> and
 * for Patrimonio, and adds no service codes or interceptors.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.PatrimonioController;
import br.com.galvodor.models.Patrimonio;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PatrimonioCallback extends BaseCallback<PatrimonioController, Patrimonio> {

    public PatrimonioCallback(PatrimonioController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        // The anonymous TypeToken subclass keeps the generic argument, which a plain List.class
        // would lose to erasure.
        return new TypeToken<List<Patrimonio>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Patrimonio>(){}.getType();
    }
}
