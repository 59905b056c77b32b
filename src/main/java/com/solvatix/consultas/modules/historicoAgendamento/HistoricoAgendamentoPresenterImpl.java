/*
 * Connects the history view, the list interactor and the router for one appointment status. Loads
 * go to the interactor with the stored status and an optional time value. Results, the empty-list
 * state, errors and request completion come back through the ListPresenter callbacks and are
 * forwarded to the view. The constructor registers with the GCAgendamentosNotify singleton and
 * dispose removes it, so every presenter that is created needs dispose to be called on it.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import androidx.annotation.Nullable;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.data.util.GCAgendamentosNotify;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;

import java.util.Collections;
import java.util.List;
import java.util.Observable;

public class HistoricoAgendamentoPresenterImpl implements HistoricoAgendamentoPresenter {

    private final HistoricoAgendamentoInteractor interactor;
    private final HistoricoAgendamentoRouter agendamentoRouter;

    private HistoricoAgendamentoView agendamentoView;
    /**
     * Updated from the nexPage flag on each result and returned by existeProximaPagina.
     */
    private boolean existeProximaPagina;
    private GCStatusAgendamento status;


    public HistoricoAgendamentoPresenterImpl(
        HistoricoAgendamentoInteractor interactor,
        HistoricoAgendamentoRouter agendamentoRouter) {

        this.interactor = interactor;
        this.agendamentoRouter = agendamentoRouter;
        // Lets the interactor call back into this presenter with results, errors and completion.
        this.interactor.setPresenter(this);
        // From here until dispose, the singleton holds this presenter and calls update on changes.
        GCAgendamentosNotify.getInstance().addObserver(this);
    }

    @Override
    public void carregarAgendamentos() {

        this.interactor.carregarAgendamentos(this.status, this.diferencaDeHorario());
    }

    /**
     * Returns the GCJodaTimeUtil value for 60 minutes for AGENDADO and REALIZADO, and null
     * otherwise. The interactor discards it for REALIZADO, so in effect only AGENDADO sends one;
     * CANCELADO_NO_PRAZO sends null.
     */
    @Nullable
    private Long diferencaDeHorario() {
        if (GCStatusAgendamento.AGENDADO.equals(this.status)
            || GCStatusAgendamento.REALIZADO.equals(this.status)) {
            return GCJodaTimeUtil.dataHoraAtualMenosMinutos(60);
        }

        return null;
    }

    @Override
    public void setResult(List<GCAgendamento> result, boolean nexPage) {

        this.existeProximaPagina = nexPage;
        this.agendamentoView.setResultado(result);
    }

    @Override
    public void addResult(List<GCAgendamento> result, boolean nexPage) {

        this.existeProximaPagina = nexPage;
        this.agendamentoView.addResultado(result);
    }

    @Override
    public void mostrarAvisoListaVazia() {

        this.agendamentoView.mostrarAvisoListaVazia();
    }

    @Override
    public void esconderAvisoListaVazia() {

        this.agendamentoView.esconderAvisoListaVazia();
    }

    @Override
    public void postRequest() {

        this.agendamentoView.esconderCarregando();
    }

    @Override
    public void onError(ErrorServiceResponse errorServiceResponse) {

        // On a service error the list is emptied and the empty notice shown, so no earlier items
        // stay on screen.
        this.agendamentoView.setResultado(Collections.emptyList());
        this.agendamentoView.mostrarAvisoListaVazia();
    }

    @Override
    public void onInternetErrorConnection() {

        // Only shows a dialog; the list and the empty notice are left as they are.
        GCAlertDialogUtil.simplesDialog(this.agendamentoView.activity(), R.string.gc_internet_error_connection);
    }

    @Override
    public void bindView(HistoricoAgendamentoView view) {

        this.agendamentoView = view;
        // The router needs the view to get the activity that starts the details screen.
        this.agendamentoRouter.bindView(view);
    }

    @Override
    public void dispose() {

        GCAgendamentosNotify.getInstance().deleteObserver(this);
        this.interactor.dispose();
    }

    @Override
    public void post(GCAgendamento agendamento) {

        this.agendamentoRouter.agendamentoSelecionado(agendamento, this.status);
    }

    @Override
    public void proximaPagina() {

        // Uses the same call as the first load; which page is fetched depends on the interactor's
        // paging state.
        this.interactor.carregarAgendamentos(this.status, this.diferencaDeHorario());
    }

    @Override
    public boolean existeProximaPagina() {
        return this.existeProximaPagina;
    }

    @Override
    public void recarregarAgendamentos() {

        // The page reset comes first so the reload does not continue from the last page fetched.
        this.interactor.pageReset();
        this.interactor.carregarAgendamentos(this.status, this.diferencaDeHorario());
    }

    @Override
    public void carregarPorTipo(GCStatusAgendamento status) {
        this.status = status;
    }

    @Override
    public void update(Observable o, Object arg) {

        // Any appointment change reloads the AGENDADO and cancelled lists, while the REALIZADO
        // list ignores notifications.
        if (!GCStatusAgendamento.REALIZADO.equals(this.status)) {
            this.recarregarAgendamentos();
        }
    }
}
