/*
 * Callback for DetalheGrupo responses, reporting to a GroupController. It supplies the Gson item
 * and list types for BaseCallback's interceptors and defines the single group-list service code.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.GroupController;
import br.com.galvodor.models.DetalheGrupo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GrupoCallback extends BaseCallback<GroupController, DetalheGrupo> {

    public GrupoCallback(GroupController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<DetalheGrupo>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<DetalheGrupo>(){}.getType();
    }

    /**
     * LISTAR_GRUPOS uses code 0, which is private and read through getCodigo.
     */
    public enum TipoServico {
        LISTAR_GRUPOS(0);

        private int codigo;

        TipoServico(int codigo) {
            this.codigo = codigo;
        }

        public int getCodigo(){
            return codigo;
        }
    }
}
