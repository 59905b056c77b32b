/*
 * Manages a person's emergency contacts: listing, creating and removing them. Every address comes
 * from a ClienteGroupApiUrl built from the callback's context, so the paths are relative to the
 * client group root. Each request gets its RequestInterceptor from the ContatoEmergenciaCallback
 * held at construction.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.callback.ContatoEmergenciaCallback;
import br.com.galvodor.models.ContatoEmergencia;
import br.com.galvodor.util.GsonUtils;

public class ContatoEmergenciaApi extends Api {

    private ContratoApiUrl contratoApiUrl;

    private ClienteGroupApiUrl clienteGroupApiUrl;

    private ContatoEmergenciaCallback emergenciaCallback;
    private String clienteUrl;
    private String contratoUrl;


    /**
     * The callback also provides the Context for the base Api and for both URL builders, so it
     * must be able to return a context at construction time.
     */
    public ContatoEmergenciaApi(ContatoEmergenciaCallback contatoEmergenciaCallback) {
        super(contatoEmergenciaCallback.context());
        this.emergenciaCallback = contatoEmergenciaCallback;
        this.contratoApiUrl = new ContratoApiUrl(contatoEmergenciaCallback.context());
        clienteGroupApiUrl = new ClienteGroupApiUrl(contatoEmergenciaCallback.context());
        this.clienteUrl = clienteGroupApiUrl.url("");
        this.contratoUrl = this.contratoApiUrl.url("");
    }

    public void removerContatoEmergencia(Integer idPessoa, final ContatoEmergencia contatoEmergencia) {
        // The removed contact is passed to the callback factory so the result handler knows which
        // entry was deleted. Its id is the last path segment.
        deleteRequest(clienteGroupApiUrl.url("pessoas/" + idPessoa + "/contatosEmergencia/" + contatoEmergencia.getIdContatoEmergencia()),emergenciaCallback.contatoEmergenciaCallback(contatoEmergencia));
    }

    public void criarContatoEmergencia(int idPessoa, ContatoEmergencia contatoEmergencia) {
        // The model is serialized with the shared Gson instance and sent as the body. Passing null
        // to the callback factory marks a creation rather than a removal.
        postRequest(clienteGroupApiUrl.url("pessoas/" + idPessoa + "/contatosEmergencia"), GsonUtils.getGson().toJson(contatoEmergencia), emergenciaCallback.contatoEmergenciaCallback(null));
    }

    public void listarContatosEmergencia(final int idPessoa, final int pagina){

        String url = clienteGroupApiUrl.url("pessoas/" + idPessoa + "/contatosEmergencia");

        Bundle bundle = new Bundle();
        bundle.putInt("pagina", pagina);
        // Pages hold 10 contacts each.
        bundle.putInt("registrosPorPagina", 10);

        // The callback's item-list handler is requested with code 0.
        getRequest(url, bundle, emergenciaCallback.getCallbackItemList(0));
    }
}
