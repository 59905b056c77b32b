/*
 * Wraps the social contacts endpoint of the REST API. Both methods build the same address from the
 * client group and company ids, gather the filters in a Bundle, and pass both to the inherited
 * getRequest together with the caller's RequestInterceptor.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class ContatoApi extends Api {

    private String url = "https://app.example/web/api/rest/social/clientes/";

    public ContatoApi(Context context) {
        super(context);
    }

    public void listarContatos(int idClienteGroup, int idEmpresa, Integer idContrato, int idFiliacao, boolean mostrarGrupos, int pagina, boolean soUsuarios, RequestInterceptor callback) {
        // The address ends with "?" and is identical in both methods; only the Bundle contents
        // differ.
        String endereco = url + idClienteGroup + "/empresas/" + idEmpresa + "/contatos?";

        Bundle bundle = new Bundle();
        // idContrato is boxed so that null means "no contract filter" and the key is left out
        // entirely.
        if(idContrato != null)
            bundle.putInt("idContrato", idContrato);
        // The filiation id travels under the key "filtro".
        bundle.putInt("filtro", idFiliacao);
        bundle.putBoolean("mostrarGrupos", mostrarGrupos);
        bundle.putInt("pagina", pagina);
        // The page size is fixed at 10 records, so pagina counts pages of ten.
        bundle.putInt("registrosPorPagina", 10);
        bundle.putBoolean("soUsuarios", soUsuarios);

        getRequest(endereco, bundle, callback);
    }

    public void pesquisarContato(int idClienteGroup, int idEmpresa, Integer idContrato, int idFiliacao, boolean mostrarGrupos, int pagina, String pesquiza, boolean soUsuarios, RequestInterceptor callback) {
        String endereco = url + idClienteGroup + "/empresas/" + idEmpresa + "/contatos?";

        Bundle bundle = new Bundle();
        if(idContrato != null)
            bundle.putInt("idContrato", idContrato);
        bundle.putInt("filtro", idFiliacao);
        bundle.putBoolean("mostrarGrupos", mostrarGrupos);
        bundle.putInt("pagina", pagina);
        // The search text is the only extra parameter compared with listarContatos.
        bundle.putString("pesquisa", pesquiza);
        bundle.putInt("registrosPorPagina", 10);
        bundle.putBoolean("soUsuarios", soUsuarios);

        getRequest(endereco, bundle, callback);
    }

}
