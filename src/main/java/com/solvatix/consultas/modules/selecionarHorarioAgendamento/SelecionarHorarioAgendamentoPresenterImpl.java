/*
 * Coordinates the slot screen: it asks the interactor for the agenda and turns each result list
 * into day pages by running a new SelecionarHorarioAgendamentoHelper against the bound view. A
 * chosen slot is sent on to the router. bindView must run first, because it stores the view that
 * every callback uses and binds this presenter into the router. Error callbacks show a simple
 * dialog on the view's activity, and existeProximaPagina returns false.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;

import java.util.List;

public class SelecionarHorarioAgendamentoPresenterImpl implements SelecionarHorarioAgendamentoPresenter {

    private SelecionarHorarioAgendamentoView agendamentoView;
    private final SelecionarHorarioAgendamentoInteractor interactor;
    private final SelecionarHorarioAgendamentoRouter agendamentoRouter;


    public SelecionarHorarioAgendamentoPresenterImpl(SelecionarHorarioAgendamentoInteractor interactor, SelecionarHorarioAgendamentoRouter agendamentoRouter) {
        this.interactor = interactor;
        this.agendamentoRouter = agendamentoRouter;
    }

    @Override
    public void listarAgendaProfissional(Profissional profissional, Especialidade especialidade) {
        interactor.profissionalAgenda(profissional, especialidade);
        interactor.setPresenter(this);
    }

    @Override
    public AppCompatActivity activity() {
        return agendamentoView.activity();
    }

    @Override
    public void setResult(List<HorarioAtendimento> result, boolean nexPage) {
        // A new helper per result means its day map starts empty, so each list is paged on its own
        // and appended to the view; an empty list still yields one page of four empty days, each
        // padded with 7 placeholder slots.
        final SelecionarHorarioAgendamentoHelper helper = new SelecionarHorarioAgendamentoHelper(agendamentoView);
        helper.prepararListaParaApresentacao(result);
    }

    @Override
    public void addResult(List<HorarioAtendimento> result, boolean nexPage) {
        // Same path as setResult; for example, slots only on day +9 give days 0 to 6, gap days +7
        // and +8, and day +9, so ten days split into pages of 4, 4 and 2.
        final SelecionarHorarioAgendamentoHelper helper = new SelecionarHorarioAgendamentoHelper(agendamentoView);
        helper.prepararListaParaApresentacao(result);
    }

    @Override
    public void postRequest() {
        agendamentoView.esconderCarregando();
    }

    @Override
    public void onError(ErrorServiceResponse errorServiceResponse) {
        // The details in errorServiceResponse are not shown; every service error gets the same
        // generic message.
        GCAlertDialogUtil.simplesDialog(agendamentoView.activity(), R.string.gc_erro_enesperado);
    }

    @Override
    public void onInternetErrorConnection() {
        GCAlertDialogUtil.simplesDialog(agendamentoView.activity(), R.string.gc_internet_error_connection);
    }

    @Override
    public void bindView(SelecionarHorarioAgendamentoView view) {
        this.agendamentoView = view;
        // The router is bound here, so bindView must come before any post call reaches the router.
        agendamentoRouter.bindPresenter(this);
    }

    @Override
    public void mostrarAvisoListaVazia() {
        //nao implementado.
    }

    @Override
    public void esconderAvisoListaVazia() {
        //nao implementado.
    }

    @Override
    public void proximaPagina() {
        //nao implementado.
    }

    @Override
    public boolean existeProximaPagina() {
        return false;
    }

    @Override
    public void dispose() {
        // Called from the activity's onDestroy.
        interactor.dispose();
    }

    @Override
    public void post(HorarioAtendimento horarioAtendimento) {
        // The adapter receives this presenter as its delegate, so a slot picked in the pager goes
        // straight to the router.
        agendamentoRouter.horarioSelecionado(horarioAtendimento);
    }
}
