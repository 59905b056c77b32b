/*
 * Forwards paged group searches, filtered by a GrupoQueryBuilder, to GrupoApi once inicializar has
 * built it; results reach the listener through a GrupoCallback bound to this controller.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.GrupoCallback;
import br.com.galvodor.models.DetalheGrupo;
import br.com.galvodor.models.GrupoQueryBuilder;
import br.com.galvodor.services.GrupoApi;

public class GroupController extends BaseController<DetalheGrupo> {

    private GrupoApi grupoApi;

    public GroupController(UiControllerListener<DetalheGrupo> listener) {
        super(listener);
    }

    @Override
    public void inicializar() {
        grupoApi = new GrupoApi(new GrupoCallback(this));
    }

    public void listarGrupos(int pagina, GrupoQueryBuilder grupoQueryBuilder) {
        grupoApi.listarGrupos(pagina, grupoQueryBuilder);
    }
}
