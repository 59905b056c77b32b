/*
 * Callback for Empresa responses: supplies only the item and list Gson types, so it depends
 * entirely on BaseCallback's generic interceptors and error handling.
 */
package br.com.galvodor.callback;

import br.com.galvodor.controllers.EmpresaController;
import br.com.galvodor.models.Empresa;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EmpresaCallback extends BaseCallback<EmpresaController, Empresa> {


    public EmpresaCallback(EmpresaController controller) {
        super(controller);
    }

    @Override
    public Type getArrayListTypeOf() {
        return new TypeToken<List<Empresa>>() {
        }.getType();
    }

    @Override
    public Type getClassTypeOf() {
        return new TypeToken<Empresa>() {
        }.getType();
    }
}
