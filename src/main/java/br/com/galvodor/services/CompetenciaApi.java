/*
 * Asks the company-scoped API for the GIM competences that are still open and for the GIM
 * configuration. Each result is routed to the callback handler selected by its service code.
 */
package br.com.galvodor.services;

import br.com.galvodor.callback.CompetenciaCallback;

/**
 * Serviço para competencias gim
 */

public class CompetenciaApi extends BaseApi<CompetenciaCallback> {

    public CompetenciaApi(CompetenciaCallback callback) {
        super(callback);
    }

    public void listarCompetencias() {
        // The statusAberto=true query is part of the endpoint string, so only open competences are
        // requested.
        String url = getEmpresaApiUrl().url("gim/competencias?statusAberto=true");

        getRequest(url,
                callback.getCallbackItemList(CompetenciaCallback.TipoServico.LISTAR_COMPETENCIAS.codigo));
    }
    public void obterConfiguracaoGIM() {
        String url = getEmpresaApiUrl().url("gim/configuracoes");

        getRequest(url,
                callback.getConfiguracaoGIM(CompetenciaCallback.TipoServico.CONFIGURACAO_GIM.codigo));
    }
}
