/*
 * Callback for ChegadaSegura responses: supplies the item and list Gson types used by the base
 * interceptors and names the service codes for this feature.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.ChegadaSeguraController;
import br.com.galvodor.models.ChegadaSegura;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class ChegadaSeguraCallback extends BaseCallback<ChegadaSeguraController, ChegadaSegura> {

    public ChegadaSeguraCallback(ChegadaSeguraController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<ChegadaSegura>>() {}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<ChegadaSegura>() {}.getType();
    }

    /**
     * Defines one service, LISTAR_HISTORICO, with code 0, read through getCodigo.
     */
    public enum TipoServico {
        LISTAR_HISTORICO(0);

        private int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo(){
            return codigo;
        }
    }
}
