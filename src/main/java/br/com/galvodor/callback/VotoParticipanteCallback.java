/*
 * Binds VotoParticipante types to a VotacaoQuestionarioController, not a controller named after
 * the model, and supplies its list and single-object Gson tokens.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.VotacaoQuestionarioController;
import br.com.galvodor.models.VotoParticipante;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VotoParticipanteCallback extends BaseCallback<VotacaoQuestionarioController, VotoParticipante> {

    public VotoParticipanteCallback(VotacaoQuestionarioController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        // The anonymous subclass captures List<VotoParticipante> at compile time, which erasure
        // would otherwise strip.
        return new TypeToken<List<VotoParticipante>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<VotoParticipante>(){}.getType();
    }
}
