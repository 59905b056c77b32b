/*
 * Callback for MaloteDigital responses: supplies the Gson item and list types for BaseCallback's
 * interceptors and names the three services of this feature.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.MaloteDigitalController;
import br.com.galvodor.models.MaloteDigital;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MaloteCallback extends BaseCallback<MaloteDigitalController, MaloteDigital> {

    public MaloteCallback(MaloteDigitalController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<MaloteDigital>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<MaloteDigital>(){}.getType();
    }

    public enum TipoServico {
        LISTAR_MALOTES(0),
        SALVAR_MALOTE(1),
        /**
         * Codes are 0, 1 and 3; no constant uses 2.
         */
        DETALHES_DO_MALOTE(3);

        public int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }
    }
}
