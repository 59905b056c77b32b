/*
 * Pairs Questionario types with a VotacaoController and builds one interceptor for the
 * Questionario list, whose response arrives wrapped in a QuestionarioListagem.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.VotacaoController;
import br.com.galvodor.models.Questionario;
import br.com.galvodor.models.QuestionarioListagem;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class VotacaoCallback extends BaseCallback<VotacaoController, Questionario> {

    public VotacaoCallback(VotacaoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Questionario>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Questionario>(){}.getType();
    }

    public Interceptor<QuestionarioListagem> getCallbackListaQuestionario() {
        // Service code 0 is fixed both here and in the controller call below.
        return new Interceptor<QuestionarioListagem>(controller.activity(), 0) {
            @Override
            public void onSuccess(QuestionarioListagem resultado) {
               // Unwraps the listing so the controller receives the list of questionarios rather
               // than the wrapper.
               controller.resultado(resultado.getQuestionarios(), 0);
            }

            // Returns the wrapper token, not getClassTypeOf or getArrayListTypeOf, matching the
            // QuestionarioListagem that onSuccess expects.
            public Type getType() {
                return new TypeToken<QuestionarioListagem>(){}.getType();
            }
        };
    }
}
