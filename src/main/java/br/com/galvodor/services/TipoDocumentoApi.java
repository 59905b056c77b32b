/*
 * Requests document types for the client group through the callback held by BaseApi, either as a
 * paged list or as the single malote type.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.TipoDocumentoCallback;

public class TipoDocumentoApi extends BaseApi<TipoDocumentoCallback> {

    public TipoDocumentoApi(TipoDocumentoCallback callback) {
        super(callback);

    }

    public void listarTiposDocumentos() {
        String urlTiposDocumento = getClienteGroupApiUrl().url("documentos/tiposDocumento");
        Bundle parameter = new Bundle();
        // Always asks for page 0 with 10 rows, so only that page is ever fetched.
        parameter.putInt("pagina", 0);
        parameter.putInt("registrosPorPagina", 10);
        getRequest(
                urlTiposDocumento,
                parameter,
                callback.getCallbackItemList(0)
        );
    }

    public void maloteTipoDocumento() {
        String urlTipoDocumentoMalote = getClienteGroupApiUrl().url("malotes/tipoDocumento");
        getRequest(urlTipoDocumentoMalote, callback.getCallbackItem(0));
    }

}
