/*
 * Lists the companies available to the stored user role, one page at a time. The role comes from
 * Armazenamento using the callback's context. If no role is stored, the callback's error handler
 * is called directly instead of making a request.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.EmpresaCallback;
import br.com.galvodor.controllers.EmpresaController;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.Armazenamento;

public class EmpresaApi extends BaseApi<EmpresaCallback> {

    /**
     * Page size sent as "registrosPorPagina". It is public and not final, so other code can change
     * it for every later call.
     */
    public static int LISTA_EMPRESA_TOTAL_REGISTRO = 30;
    private String baseUrl = "https://app.example/web/api".concat("/rest");

    public EmpresaApi(EmpresaCallback callback) {
        super(callback);
    }

    public void listarEmpresas(int pagina){
        EmpresaController.TipoServico tipoServico = EmpresaController.TipoServico.BUSCAR_EMPRESAS_DE_PAPEL;
        // The service type's code selects which item-list handler the callback returns, on both
        // the success and the error path.
        Papel papel = Armazenamento.obterPapel(callback.context());

        if (papel != null) {
            String url = baseUrl.concat("/empresas");

            Bundle bundle = new Bundle();
            // The role's code is sent as "perfil".
            bundle.putString("perfil", papel.getCodigo());
            bundle.putInt("pagina", pagina);
            bundle.putInt("registrosPorPagina", LISTA_EMPRESA_TOTAL_REGISTRO);

            getRequest(url,bundle, callback.getCallbackItemList(tipoServico.codigo));
        } else {
            // Fails locally with the PAPEL_NAO_ENCONTRADO code and a null body, without going to
            // the network.
            callback.getCallbackItemList(tipoServico.codigo).onError(EmpresaController.TipoErro.PAPEL_NAO_ENCONTRADO.codigo, null);
        }
    }
}
