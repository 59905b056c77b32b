/*
 * Requests the roles (papeis) of the client group read through Util at construction, filtered by
 * context ids and a feature code carried in a Bundle.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PapelApi extends Api {

    private String url;

    public PapelApi(Context context) {
        super(context);
        // The group id is captured once here, so this instance keeps using it.
        url = "https://api.service.example/web/api/rest/clientes/" + Util.getIdClienteGroup(context) + "/papeis";
    }

    public void listarPapeis(List<Integer> contextos, String codigoProdutoFuncionalidade, RequestInterceptor callback) {

        Bundle parametros = new Bundle();
        // Bundle only accepts an ArrayList, so the list is copied.
        parametros.putIntegerArrayList("contextos", new ArrayList<>(contextos));
        parametros.putString("codigoProdutoFuncionalidade", codigoProdutoFuncionalidade);

        getRequest(url, parametros, callback);
    }

}
