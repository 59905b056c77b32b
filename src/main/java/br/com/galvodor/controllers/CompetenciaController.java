/*
 * Loads competencia data and the GIM configuration through an API client made in inicializar,
 * which must run first. It keeps its own reference to the richer UiListener because the base field
 * is typed as UiControllerListener, which has no configuracaoGIM method, so the GIM result is
 * delivered through that reference.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.CompetenciaCallback;
import br.com.galvodor.models.Competencia;
import br.com.galvodor.models.ConfiguracaoGIM;
import br.com.galvodor.services.CompetenciaApi;

public class CompetenciaController extends BaseController<Competencia> {
    private CompetenciaApi competenciaApi;
    private UiListener uiListener;

    public CompetenciaController(UiListener uiListener) {
        super(uiListener);
        this.uiListener = uiListener;
    }

    @Override
    public void inicializar() {
        this.competenciaApi = new CompetenciaApi(new CompetenciaCallback(this));
    }

    public void obterConfiguracaoGIM() {
        this.competenciaApi.obterConfiguracaoGIM();
    }

    public void listaCompentencias() {
        this.competenciaApi.listarCompetencias();
    }

    public void configuracaoGIM(ConfiguracaoGIM configuracao) {
        this.uiListener.configuracaoGIM(configuracao);
    }

    public interface UiListener extends UiControllerListener<Competencia> {
        void configuracaoGIM(ConfiguracaoGIM configuracao);
    }
}
