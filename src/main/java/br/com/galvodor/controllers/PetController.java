/*
 * Sends pet list, lookup, save and delete requests from the UI to PetApi. PetApi is created in
 * inicializar with a PetCallback built on this controller, so petApi stays null until inicializar
 * has run.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.PetCallback;
import br.com.galvodor.models.Pet;
import br.com.galvodor.services.PetApi;

public class PetController extends BaseController<Pet> {

    private PetApi petApi;

    public PetController(UiControllerListener<Pet> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        petApi = new PetApi(new PetCallback(this));
    }

    public void listarPets(){
        petApi.listarPets();
    }

    public void buscarPet(Integer idAnimalDeEstimacao){
        petApi.buscarPet(idAnimalDeEstimacao);
    }

    /**
     * A non-null id sends the pet to editarPet and a null id sends it to salvarPet. A null pet
     * throws NullPointerException before either call.
     */
    public void salvarPet(Pet pet){
        if (pet.getIdAnimalDeEstimacao() != null) {
            petApi.editarPet(pet);
        } else {
            petApi.salvarPet(pet);
        }
    }

    public void excluirPet(Pet pet){
        petApi.excluirPet(pet);
    }
}
