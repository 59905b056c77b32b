/*
 * Mediates between the list screen, the interactor and the router. A query by specialty stores the
 * specialty, resets paging and asks the interactor for a page. The interactor reports back through
 * setResult or addResult, which record whether another page exists and pass the items to the view,
 * and through postRequest or the error callbacks. A tapped professional is routed with the stored
 * specialty. bindView must run before any callback reaches the view.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;

import java.util.List;

public class SelecionarProfissionalPresenterImpl implements SelecionarProfissionalPresenter{

    private final SelecionarProfissionalInteractor interactor;
    private final SelecionarProfissionalRouter profissionalRouter;

    private boolean temProximaPagina;
    private Especialidade especialidade;
    private SelecionarProfissionalView profissionalView;

    public SelecionarProfissionalPresenterImpl(SelecionarProfissionalInteractor interactor, SelecionarProfissionalRouter profissionalRouter) {
        this.interactor=interactor;
        this.profissionalRouter=profissionalRouter;
        // Registers with the interactor at construction so that its results come back to this
        // presenter.
        interactor.setPresenter(this);
    }

    @Override
    public void listarProfissionaisPorEspecialidade(Especialidade especialidade) {
        // Kept so that proximaPagina and post reuse the last specialty.
        this.especialidade = especialidade;
        // Reset before the request, so a new specialty or a refresh starts from the first page
        // instead of continuing the previous paging.
        this.interactor.pageReset();
        this.interactor.listarProfissionaisPorEspecialidade(especialidade);
    }

    @Override
    public void postRequest() {
        // Hides both of the view's loading indicators whenever the interactor calls this.
        profissionalView.esconderCarregando();
    }

    @Override
    public void onError(ErrorServiceResponse errorServiceResponse) {
        // Shows a generic dialog; the response's details are not used.
        GCAlertDialogUtil.simplesDialog(profissionalView.activity(), R.string.gc_erro_enesperado);
    }

    @Override
    public void onInternetErrorConnection(){
        GCAlertDialogUtil.simplesDialog(profissionalView.activity(), R.string.gc_internet_error_connection);
    }

    @Override
    public void bindView(SelecionarProfissionalView profissionalListView) {
        profissionalView = profissionalListView;
        // The router gets the same view, which it needs to start the next activity.
        profissionalRouter.setView(profissionalListView);
    }

    @Override
    public void setResult(List<Profissional> result, boolean nexPage) {
        this.temProximaPagina = nexPage;
        profissionalView.setResultado(result);
    }

    @Override
    public void addResult(List<Profissional> result, boolean nexPage) {
        this.temProximaPagina = nexPage;
        profissionalView.addResultado(result);
    }

    @Override
    public void mostrarAvisoListaVazia() {
        profissionalView.mostrarAvisoListaVazia();
    }

    @Override
    public void esconderAvisoListaVazia() {
        profissionalView.esconderAvisoListaVazia();
    }

    @Override
    public void dispose(){
        interactor.dispose();
    }

    //======================METODOS DE PRESENTER ===========================
    @Override
    public Especialidade especialidade() {
        return especialidade;
    }

    @Override
    public void post(Profissional profissional) {
        profissionalRouter.profissionalSelecionado(especialidade, profissional);
    }
    //=====================================================================

    @Override
    public void proximaPagina() {
        // Paging is not reset here, so the interactor's current page value decides which page is
        // fetched.
        interactor.listarProfissionaisPorEspecialidade(especialidade);
    }

    @Override
    public boolean existeProximaPagina() {
        // Set by the last setResult or addResult call, and false until the first result arrives.
        return temProximaPagina;
    }

}
