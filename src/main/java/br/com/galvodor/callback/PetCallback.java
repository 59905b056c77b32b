/*
 * Ties Pet operations to a PetController: the enum names six service codes, the overrides give
 * Gson type tokens for one Pet or a list, and excluirPetIntecepto builds an interceptor for one
 * deletion that reports back to the controller.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.PetController;
import br.com.galvodor.models.Pet;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PetCallback extends BaseCallback<PetController, Pet> {

    public enum TipoServico {

        LISTAR_PETS(0),
        CRIAR_PET(1),
        ESCLUIR_PET(2),
        EDITAR_PET(3),
        LOCALIZAR_PET(4),
        SALVAR_PETS(5);

        public int codigo;

        TipoServico(int cod) {
            codigo = cod;
        }

        /**
         * Codes 0 to 5 each map to one constant; an unknown code such as 6 yields null, so callers
         * must check for it.
         */
        public static TipoServico valueOf(int codigo) {

            for (TipoServico tipoServico : TipoServico.values()) {
                if (tipoServico.codigo == codigo)
                    return tipoServico;
            }

            return null;
        }
    }

    public PetCallback(PetController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Pet>>(){}.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Pet>(){}.getType();
    }

    /**
     * The final pet is captured so onSuccess can tell the controller which item was removed; the
     * String response is ignored, and code 2 goes both to the interceptor and to itemExcluido.
     */
    public Interceptor excluirPetIntecepto(final Pet pet) {
        return new Interceptor<String>(controller.activity(), TipoServico.ESCLUIR_PET.codigo) {
            @Override
            public void onSuccess(String resultado) {
                controller.itemExcluido(pet, TipoServico.ESCLUIR_PET.codigo);
            }
        };
    }
}
