/*
 * Connects TermosDeUsoReponse requests to a TermosDeUsoController: the enum holds code 0 for
 * BUSCAR_TERMOS_DE_USO and 1 for ENVIAR_ACEITE_DE_TERMOS, the overrides give Gson tokens, and
 * getCallbackEnviarTermosDeUso builds the interceptor for the acceptance call.
 */
package br.com.galvodor.callback;

import android.util.Log;

import br.com.galvodor.controllers.TermosDeUsoController;
import br.com.galvodor.models.TermosDeUsoReponse;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class TermosDeUsoCallback extends BaseCallback<TermosDeUsoController, TermosDeUsoReponse> {

    /**
     * No valueOf(int) lookup exists here, so codes are read only through the public codigo field.
     */
    public enum TipoServico {

        BUSCAR_TERMOS_DE_USO(0),
        ENVIAR_ACEITE_DE_TERMOS(1);

        public int codigo;

        TipoServico(int cod) {
            codigo = cod;
        }
    }

    public TermosDeUsoCallback(TermosDeUsoController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<TermosDeUsoReponse>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<TermosDeUsoReponse>(){}.getType();
    }

    public Interceptor<String> getCallbackEnviarTermosDeUso() {
        return new Interceptor<String>(controller.activity(), TipoServico.ENVIAR_ACEITE_DE_TERMOS.codigo) {
            @Override
            public void onSuccess(String resultado) {
                // Both outcomes only write to the log under the ENVIO_TERMOS_DE_USO tag; the
                // controller is not notified either way.
                Log.e("ENVIO_TERMOS_DE_USO","Termo de uso enviado com sucesso!!!");
            }

            @Override
            public void onError(int resultCode, String resultado) {
                Log.e("ENVIO_TERMOS_DE_USO","Falha no envio do termo de uso!!!\n" + resultado);
            }

            // Overridden with an empty body, so nothing runs in this hook for the acceptance
            // request.
            @Override
            public void postRequest() {

            }
        };
    }
}
