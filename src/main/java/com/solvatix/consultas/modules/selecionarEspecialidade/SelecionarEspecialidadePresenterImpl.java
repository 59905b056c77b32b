/*
 * Drives the specialty list. It starts full listings or name searches on the interactor, keeps
 * paging state, relays results and errors to the view, and passes a chosen item to the router.
 * bindView must run before any request, because the callbacks and mostraCarregando use the view. A
 * flag and the last searched name decide whether later pages and refreshes continue the search or
 * the plain listing. The interactor reports back through setResult, addResult, postRequest and the
 * error methods.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;

import java.util.List;

public class SelecionarEspecialidadePresenterImpl implements SelecionarEspecialidadePresenter {

    private SelecionarEspecialidadeGCView especialidadeView;
    private final SelecionarEspecialidadeInteractor interactor;
    private final SelecionarEspecialidadeRouter especialidadeRouter;
    private boolean temProximaPagina;
    private boolean pesquisandoPorNome;
    private String nomeUltimaPesquisa;

    public SelecionarEspecialidadePresenterImpl(
            final SelecionarEspecialidadeInteractor interactor,
            final SelecionarEspecialidadeRouter router) {
        this.interactor = interactor;
        this.especialidadeRouter = router;
        // Registers itself so that the interactor's result and error callbacks reach this object.
        this.interactor.setPresenter(this);
    }

    @Override
    public void pesquisarPorNome(String nomeEspecialidade) {
        // Stored so that later pages and refreshes repeat the same search; for example, after a
        // search for 'card', proximaPagina asks for 'card' again.
        this.nomeUltimaPesquisa = nomeEspecialidade;
        this.pesquisandoPorNome = true;
        this.interactor.pageReset();
        this.mostraCarregando();
        this.interactor.pesquisarEspecialidade(this.nomeUltimaPesquisa);
    }

    @Override
    public void listaEspecialidades() {
        this.pesquisandoPorNome = false;
        this.interactor.pageReset();
        this.mostraCarregando();
        this.interactor.listarEspecialidades();
    }

    private void mostraCarregando() {
        // The overlay shows only while the interactor is on its first page, which the preceding
        // pageReset guarantees in both public entry points.
        if (this.interactor.primeiraPagina()) {
            this.especialidadeView.mostrarCarregando();
        }
    }

    @Override
    public void setResult(List<Especialidade> result, boolean nextPage) {
        this.especialidadeView.setResultado(result);
        this.temProximaPagina = nextPage;
    }

    @Override
    public void addResult(List<Especialidade> result, boolean nextPage) {
        this.especialidadeView.addResultado(result);
        this.temProximaPagina = nextPage;
    }

    @Override
    public void mostrarAvisoListaVazia() {
        this.especialidadeView.mostrarAvisoListaVazia();
    }

    @Override
    public void esconderAvisoListaVazia() {
        this.especialidadeView.esconderAvisoListaVazia();
    }

    @Override
    public void dispose() {
        this.interactor.dispose();
    }

    @Override
    public void onError(final ErrorServiceResponse errorServiceResponse) {
        // The response's details are not used; every service error produces the same generic
        // dialog.
        GCAlertDialogUtil.simplesDialog(this.especialidadeView.activity(), R.string.gc_erro_enesperado);
    }

    @Override
    public void onInternetErrorConnection() {
        GCAlertDialogUtil.simplesDialog(this.especialidadeView.activity(), R.string.gc_internet_error_connection);
    }

    @Override
    public void bindView(SelecionarEspecialidadeGCView view) {
        this.especialidadeView = view;
        this.especialidadeRouter.bindView(view);
    }

    @Override
    public void pesquisaEncerrada() {
        // Returns to the full list without showing the loading overlay.
        this.pesquisandoPorNome = false;
        this.interactor.pageReset();
        this.interactor.listarEspecialidades();
    }

    @Override
    public void postRequest() {
        this.especialidadeView.esconderCarregando();
    }

    @Override
    public void post(Especialidade especialidade) {
        this.especialidadeRouter.especialidadeSelecionada(especialidade);
    }

    @Override
    public void proximaPagina() {
        this.pageRequest();
    }

    /**
     * Faz o request das especialidades da página
     */
    private void pageRequest() {
        if (this.pesquisandoPorNome) {
            this.interactor.pesquisarEspecialidade(this.nomeUltimaPesquisa);
        } else {
            this.interactor.listarEspecialidades();
        }
    }

    @Override
    public boolean existeProximaPagina() {
        return this.temProximaPagina;
    }

    @Override
    public void onRefresh() {
        // Restarts from the first page and repeats whichever search or listing is active; no
        // overlay is shown here, because the swipe spinner is already visible.
        this.interactor.pageReset();
        this.pageRequest();
    }
}
