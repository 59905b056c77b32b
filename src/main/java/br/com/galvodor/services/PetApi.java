package br.com.galvodor.services;

import java.util.Collections;

import br.com.galvodor.callback.PetCallback;
import br.com.galvodor.models.Pet;
import br.com.galvodor.util.GsonUtils;

/**
 * The pets of the selected contract (unit), under ".../contratos/{id}/animaisDeEstimacao".
 */
public class PetApi extends BaseApi<PetCallback> {

    private static final String ANIMAIS_DE_ESTIMACAO = "animaisDeEstimacao";

    public PetApi(PetCallback callback) {
        super(callback);
    }

    private String url() {
        return getContratoApiUrl().url(ANIMAIS_DE_ESTIMACAO);
    }

    public void listarPets() {
        getRequest(url(), callback.getCallbackItemList(PetCallback.TipoServico.LISTAR_PETS.codigo));
    }

    public void buscarPet(Integer idAnimalDeEstimacao) {
        getRequest(url() + "/" + idAnimalDeEstimacao, callback.getCallbackItem(PetCallback.TipoServico.LOCALIZAR_PET.codigo));
    }

    public void salvarPet(Pet pet) {
        // A new pet goes as a one-element list, and its reply comes back as a list: CriarPetActivity
        // reads the creation through its list overload.
        postRequest(url(), GsonUtils.getGson().toJson(Collections.singletonList(pet)),
                callback.getCallbackItemList(PetCallback.TipoServico.CRIAR_PET.codigo));
    }

    public void editarPet(Pet pet) {
        putRequest(url() + "/" + pet.getIdAnimalDeEstimacao(), GsonUtils.getGson().toJson(pet),
                callback.getCallbackItem(PetCallback.TipoServico.EDITAR_PET.codigo));
    }

    public void excluirPet(Pet pet) {
        deleteRequest(url() + "/" + pet.getIdAnimalDeEstimacao(), callback.excluirPetIntecepto(pet));
    }
}
