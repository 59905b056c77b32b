/*
 * Base for Api classes driven by a BaseCallback. The callback supplies the Context for Api and is
 * kept for subclasses, while URL helpers for client groups, contracts and companies are created
 * lazily from the same context. The string constants name common request parameters, and a page
 * holds 10 records by default.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.BaseCallback;

public abstract class BaseApi<T extends BaseCallback> extends Api {
    public static final int REGISTRO_POR_PAGINA_VALOR_PADRAO = 10;

    public final String STATUS = "status";
    public final String SITUACAO = "situacao";
    public final String PAGINA = "pagina";
    public final String ID_CONTRATO = "idContrato";
    public final String ID_CLIENTE_GROUP = "idClienteGroup";
    public final String ID_EMPRESA = "idEmpresa";
    public final String REGISTRO_POR_PAGINA = "registrosPorPagina";

    private ClienteGroupApiUrl clienteGroupApiUrl;
    private ContratoApiUrl contratoApiUrl;
    private EmpresaApiUrl empresaApiUrl;

    protected T callback;

    public BaseApi(T callback) {
        // callback must be non-null here, since its context is read before the field is set.
        super(callback.context());
        this.callback = callback;
    }

    public ClienteGroupApiUrl getClienteGroupApiUrl() {
        // Created on first use and reused after that.
        if (this.clienteGroupApiUrl == null) {
            this.clienteGroupApiUrl = new ClienteGroupApiUrl(callback.context());
        }
        return this.clienteGroupApiUrl;
    }

    public ContratoApiUrl getContratoApiUrl() {
        if (this.contratoApiUrl == null) {
            this.contratoApiUrl = new ContratoApiUrl(callback.context());
        }
        return this.contratoApiUrl;
    }

    public EmpresaApiUrl getEmpresaApiUrl() {
        if (this.empresaApiUrl == null) {
            this.empresaApiUrl = new EmpresaApiUrl(callback.context());
        }
        return this.empresaApiUrl;
    }
}
