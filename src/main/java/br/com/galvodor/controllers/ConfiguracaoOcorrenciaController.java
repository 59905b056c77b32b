/*
 * Fetches the occurrence-book configuration through an API client made in inicializar, which must
 * run first. Users with the occurrence-administration permission get the admin endpoint; everyone
 * else gets the regular one.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.ConfiguracaoOcorrenciaCallback;
import br.com.galvodor.models.ConfiguracaoOcorrencia;
import br.com.galvodor.services.ConfiguracaoOcorrenciaApi;
import br.com.galvodor.util.Util;

public class ConfiguracaoOcorrenciaController extends BaseController<ConfiguracaoOcorrencia> {
    private ConfiguracaoOcorrenciaApi ocorrenciaApi;

    public ConfiguracaoOcorrenciaController(UiControllerListener<ConfiguracaoOcorrencia> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        this.ocorrenciaApi = new ConfiguracaoOcorrenciaApi(new ConfiguracaoOcorrenciaCallback(this));
    }

    public void obterConfiguracaoLivroDeOncorrencia() {
        // The permission is checked on every call against the listener's activity, so the choice
        // of endpoint follows the current permissions.
        if (Util.usuarioPossuiPermissao("O_ADM_OCORRENCIA", "F_OCORRENCIA", uiListener.activity())){
            ocorrenciaApi.admObterConfiguracaoLivroDeOncorrencia();
        } else {
            ocorrenciaApi.obterConfiguracaoLivroDeOncorrencia();
        }
    }
}
