/*
 * Coordinates the confirm screen. The router feeds in the appointment read from the intent, and
 * the view reports the terms checkbox and the confirm click. The interactor sends the appointment
 * and reports back through agendamentoCriado, which the router turns into dialogs. The appointment
 * is kept in a field between those steps, and the loading dialog exists from bindView onward.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.data.response.enums.GCAgendamentoError;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;
import com.solvatix.consultas.ui.util.KeyBoardUtil;
import com.solvatix.consultas.ui.util.LoadingAlertDialog;

public class NovoAgendamentoPresenterImpl implements NovoAgendamentoPresenter {

    private final NovoAgendamentoInteractor interactor;

    private final NovoAgendamentoRouter agendamentoRouter;

    private NovoAgendamentoView agendamentoView;

    private AlertDialog loadingAlert;

    /**
     * Set by agendamento; salvarAgendamento needs it non-null, so a save works only after the
     * router has built it from the intent.
     */
    private GCAgendamento agendamento;

    public NovoAgendamentoPresenterImpl(NovoAgendamentoInteractor interactor, NovoAgendamentoRouter agendamentoRouter) {
        this.interactor = interactor;
        this.agendamentoRouter = agendamentoRouter;

        // Both collaborators get a back reference here, so the constructor must finish before
        // either one calls the presenter.
        interactor.setPresenter(this);
        agendamentoRouter.bindPresenter(this);
    }

    @Override
    public void postRequest() {
        agendamentoView.esconderCarregando();
        // Depends on bindView having built loadingAlert first.
        loadingAlert.dismiss();
    }

    @Override
    public void onError(ErrorServiceResponse errorServiceResponse) {
        // The server's error code is mapped to an error enum, whose message resource is shown in a
        // simple dialog.
        GCAlertDialogUtil.simplesDialog(agendamentoView.activity(), GCAgendamentoError.stringValueOf(errorServiceResponse.getCodigo()).getIdStringMessageErro());
    }

    @Override
    public void onInternetErrorConnection() {
        GCAlertDialogUtil.simplesDialog(agendamentoView.activity(), R.string.gc_internet_error_connection);
    }

    @Override
    public void bindView(NovoAgendamentoView view) {
        this.agendamentoView = view;
        // The loading dialog is built against the view's activity, so bindView must come before
        // any save or request callback.
        this.loadingAlert = LoadingAlertDialog.newLoadingAlert(view.activity());
    }

    @Override
    public void agendamento(GCAgendamento gcAgendamento) {
        this.agendamento = gcAgendamento;
        agendamentoView.informacoesDoAgendamento(gcAgendamento);
    }

    @Override
    public void salvarAgendamento(String observacao) {
        loadingAlert.show();

        KeyBoardUtil.hideKeyBoard(agendamentoView.activity());

        // A null or empty note leaves the stored observacao as it was, so a note set on an earlier
        // attempt is kept rather than cleared.
        if (observacao != null && !observacao.isEmpty()) {
            agendamento.setObservacao(observacao);
        }

        agendamentoView.mostrarCarregando();

        // The same object the view displays is sent; the interactor writes the server's id onto it
        // on success.
        interactor.novoAgendamento(agendamento);
    }

    @Override
    public void agendamentoCriado(GCAgendamento gcAgendamento) {
        agendamentoRouter.agendamentoCriado(gcAgendamento);
    }

    @Override
    public void onActivityCreated(Intent intent) {
        agendamentoRouter.onActivityCreated(intent);
    }

    @Override
    public void dispose() {
        interactor.dispose();
    }

    @Override
    public AppCompatActivity activity() {
        return agendamentoView.activity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        agendamentoRouter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void verTermosDeUso() {
        agendamentoRouter.verTermosDeUso();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking the terms enables the confirm button; unchecking disables it again.
        if (isChecked) {
            agendamentoView.ativarBotaoConfirmarAgendamento();
        } else {
            agendamentoView.desativarBotaoConfirmarAgendamento();
        }
    }
}
