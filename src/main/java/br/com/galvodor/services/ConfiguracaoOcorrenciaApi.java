/*
 * Loads the occurrence-book configuration through a URL builder scoped to the company, which is
 * created once from the callback's context. A normal path and an admin path are provided. Both
 * send their result to the callback handler for the OBTER_CONFIGURACAO code.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.ConfiguracaoOcorrenciaCallback;

public class ConfiguracaoOcorrenciaApi extends Api {

    private ConfiguracaoOcorrenciaCallback callback;
    private final EmpresaApiUrl empresaApiUrl;

    /**
     * The context for both the base Api and the URL builder comes from the callback, so the
     * callback must be ready to supply it at construction time.
     */
    public ConfiguracaoOcorrenciaApi(ConfiguracaoOcorrenciaCallback callback) {
        super(callback.context());
        this.callback = callback;
        this.empresaApiUrl = new EmpresaApiUrl(callback.context());
    }

    public void obterConfiguracaoLivroDeOncorrencia(){
        getRequest(empresaApiUrl.url("ocorrencias/configuracao"),
                callback.getCallbackItem(ConfiguracaoOcorrenciaCallback.TipoServico.OBTER_CONFIGURACAO.codigo));
    }

    public void admObterConfiguracaoLivroDeOncorrencia(){
        // This uses the same service code as the non-admin call, so the callback cannot tell the
        // two responses apart by code.
        getRequest(empresaApiUrl.url("rest/adm/clientes/", "ocorrencias/configuracao"),
                callback.getCallbackItem(ConfiguracaoOcorrenciaCallback.TipoServico.OBTER_CONFIGURACAO.codigo));
    }
}
