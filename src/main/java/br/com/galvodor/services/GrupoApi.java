/*
 * Lists contact groups page by page from the company API URL, and reports the results to
 * GrupoCallback under the LISTAR_GRUPOS code.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.GrupoCallback;
import br.com.galvodor.models.GrupoQueryBuilder;

public class GrupoApi extends BaseApi<GrupoCallback> {


    public GrupoApi(GrupoCallback callback) {
        super(callback);
    }

    public void listarGrupos(int pagina, GrupoQueryBuilder queryBuilder) {
        String url = getEmpresaApiUrl().url("contatos");
        // Replaces every /rest/clientes in the company URL with /rest/social/clientes, moving the
        // request onto the social path.
        url = url.replace("/rest/clientes", "/rest/social/clientes");
        Bundle build = queryBuilder.build();
        build.putInt("pagina", pagina);
        // filtro is fixed at 3 and the page size at 10 on every call.
        build.putInt("filtro", 3);
        build.putInt("registrosPorPagina", 10);
        getRequest(url, build, callback.getCallbackItemList(GrupoCallback.TipoServico.LISTAR_GRUPOS.getCodigo()));
    }
}
