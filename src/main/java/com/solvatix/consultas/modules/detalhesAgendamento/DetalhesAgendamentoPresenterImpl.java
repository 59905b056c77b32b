/*
 * Presents one appointment. obterAgendamento shows a loader and asks the interactor, and
 * agendamento stores the result and decides which buttons the view shows. Cancellation goes
 * through a confirmation dialog before the interactor is called. bindView must run first, since
 * the view supplies the activity for every dialog and the loading dialog is built there. Any
 * request error shows a dialog that closes the activity, and postRequest hides the loader after
 * each request.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.solvatix.consultas.R;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.data.response.enums.GCAgendamentoError;
import com.solvatix.consultas.data.util.GCJodaTimeUtil;
import com.solvatix.consultas.ui.util.GCAlertDialogUtil;
import com.solvatix.consultas.ui.util.LoadingAlertDialog;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;

public class DetalhesAgendamentoPresenterImpl implements DetalhesAgendamentoPresenter {

    private final DetalhesAgendamentoRouter agendamentoRouter;
    private final DetalhesAgendamentoInteractor interactor;
    private DetalhesAgendamentoView agendamentoView;
    /**
     * Set only in agendamento. cancelarAgendamento and acessarVideoconferencia dereference it, so
     * both need an appointment to have been loaded.
     */
    private GCAgendamento agendamento;
    private AlertDialog alertDialog;
    /**
     * Status given by the caller of obterAgendamento; it replaces the status carried by the
     * fetched appointment.
     */
    private GCStatusAgendamento statusAgendamento;

    public DetalhesAgendamentoPresenterImpl(DetalhesAgendamentoRouter agendamentoRouter,
                                            DetalhesAgendamentoInteractor interactor) {
        this.agendamentoRouter = agendamentoRouter;
        this.interactor = interactor;
        this.interactor.setPresenter(this);
    }

    @Override
    public void obterAgendamento(String idAgendamento, GCStatusAgendamento statusAgendamento) {
        this.statusAgendamento = statusAgendamento;
        this.agendamentoView.mostrarCarregando();
        this.interactor.obterAgendamento(idAgendamento);
    }

    @Override
    public void agendamento(GCAgendamento agendamento) {
        this.agendamento = agendamento;
        // The caller's status overwrites the fetched one before any button logic reads it.
        this.agendamento.setGCStatusAgendamento(statusAgendamento);
        this.agendamentoView.mostrarDadosDoAgendamento(agendamento);
        String observacao = agendamento.getObservacao();
        if (observacao != null && !observacao.isEmpty()) {
            agendamentoView.mostrarObesercaoDoAgendamento(observacao);
        }
        // Order matters: podeCancelarAgendamento shows or hides the cancel button, then
        // agendamentoEstaCancelado may hide it again, so the second check wins.
        podeCancelarAgendamento();
        agendamentoEstaCancelado();

        if (mostrarBotaoEntrarVideoconverencia()) {
            this.agendamentoView.ativarBotaoEntrarNaVideoconferencia();
        } else {
            this.agendamentoView.esconderBotaoEntrarNaVideoconferencia();
        }
    }

    private void podeCancelarAgendamento(){
        GCStatusAgendamento gcStatusAgendamento = this.agendamento.getGCStatusAgendamento();
        // Cancelling is offered only for an AGENDADO appointment that has a scheduled time and
        // also passes GCJodaTimeUtil.dataSuperiorAhDataAtual.
        boolean agendado = GCStatusAgendamento.AGENDADO.equals(gcStatusAgendamento) && this.agendamento.getDataHoraAgendamento() != null;
        boolean dataSuperiorAhDataAtual = GCJodaTimeUtil.dataSuperiorAhDataAtual(this.agendamento.getDataHoraAgendamento());

        if (agendado && dataSuperiorAhDataAtual) {
            this.agendamentoView.mostrarBotaoCancelarAgendamento();
        } else{
            this.agendamentoView.esconderBotaoCancelarAgendamento();
        }
    }

    private void agendamentoEstaCancelado(){
        if (agendamentoDisponivelParaCancelamento()) {
            this.agendamentoView.esconderBotaoCancelarAgendamento();
        }
    }

    /**
     * True for an appointment that is neither AGENDADO nor REALIZADO and has a cancellation date.
     * In that case the caller hides the cancel button.
     */
    private boolean agendamentoDisponivelParaCancelamento() {
        GCStatusAgendamento gcStatusAgendamento = this.agendamento.getGCStatusAgendamento();
        return !GCStatusAgendamento.AGENDADO.equals(gcStatusAgendamento)
                && !GCStatusAgendamento.REALIZADO.equals(gcStatusAgendamento)
                && this.agendamento.getDataCancelamentoAgendamento() != null;
    }

    @Override
    public void agendamentoCancelado() {
        // Closes the loading dialog opened when the user confirmed. Either button of the following
        // message then leaves through the router.
        this.alertDialog.dismiss();
        GCAlertDialogUtil.simplesDialog(this.agendamentoView.activity(), R.string.gc_agendmanto_cancelado_message, new GCAlertDialogUtil.OnClick() {
            @Override
            public void onOkClick() {
                agendamentoRouter.agendamentoCancelado();
            }

            @Override
            public void onCancelarClick() {
                agendamentoRouter.agendamentoCancelado();
            }
        });
    }

    @Override
    public void cancelarAgendamento() {
        // The time check is repeated at tap time because the button state was only computed when
        // the appointment loaded. If the check fails, only a notice is shown.
        boolean dataSuperiorAhDataAtual = GCJodaTimeUtil.dataSuperiorAhDataAtual(this.agendamento.getDataHoraAgendamento());
        if (!dataSuperiorAhDataAtual) {
            GCAlertDialogUtil.simplesDialog(this.agendamentoView.activity(),
                    R.string.gc_aviso,
                    R.string.gc_cancelar_agendamento_nao_pode_ser_cancelado);
        } else {
            GCAlertDialogUtil.simplesDialog(agendamentoView.activity(),
                    R.string.gc_cancelar_consulta,
                    R.string.gc_cancelar_agendamento_confirmacao_menssagem,
                    R.string.gc_sim,
                    R.string.gc_nao,
                    new GCAlertDialogUtil.OnClick() {
                        @Override
                        public void onOkClick() {
                            // The loading dialog stays up until agendamentoCancelado dismisses it.
                            alertDialog.show();
                            interactor.cancelarAgendamento(agendamento);
                        }

                        @Override
                        public void onCancelarClick() {

                        }
                    });
        }
    }

    private boolean mostrarBotaoEntrarVideoconverencia() {
        // All three must hold: the time window from tempoLimiteDeAcessoAVideoconferencia, status
        // AGENDADO, and GCJodaTimeUtil.ahDataEHoje with the default time zone.
        return tempoLimiteDeAcessoAVideoconferencia() &&
                GCStatusAgendamento.AGENDADO.equals(this.agendamento.getGCStatusAgendamento()) &&
                GCJodaTimeUtil.ahDataEHoje(agendamento.getDataHoraAgendamento(), DateTimeZone.getDefault());
    }

    @Override
    public void acessarVideoconferencia() {
        // Rechecks the conditions when the user taps and also requires a videoconference object,
        // so a stale button does nothing.
        if (mostrarBotaoEntrarVideoconverencia() && this.agendamento.getVideoconferencia() != null) {
            AppCompatActivity activity = activity();
            agendamentoRouter.acessarVideoconferencia(this.agendamento.getVideoconferencia(), activity);
        }
    }

    private boolean tempoLimiteDeAcessoAVideoconferencia() {
        DateTime dateAtual = new DateTime(DateTimeZone.getDefault());
        DateTime dataHoraAgendamento = new DateTime(this.agendamento.getDataHoraAgendamento(), DateTimeZone.getDefault());
        // The difference is positive while the appointment is ahead. For a 14:00 start, 13:57
        // gives 3 and passes the limit of 5, while 13:50 gives 10 and fails. Once the start has
        // passed the value is negative, so it is always within the limit.
        Minutes difference = Minutes.minutesBetween(dateAtual, dataHoraAgendamento);
        return difference.getMinutes() <= LIMITE_MINUTOS_DISPONIVEL_ENTRAR_VIDEOCONFERENCIA
                && GCJodaTimeUtil.ahDataEHoje(this.agendamento.getDataHoraAgendamento());
    }

    @Override
    public AppCompatActivity activity() {
        return this.agendamentoView.activity();
    }

    @Override
    public void postRequest() {
        this.agendamentoView.esconderCarregando();
    }

    @Override
    public void onError(ErrorServiceResponse errorServiceResponse) {
        // The service code is mapped through GCAgendamentoError to a message resource.
        // InteractorErrorValidation forwards only responses that carry a code, or else the
        // unexpected-error code.
        erroDeRequisicao(GCAgendamentoError.stringValueOf(errorServiceResponse.getCodigo()).getIdStringMessageErro());
    }

    @Override
    public void onInternetErrorConnection() {
        erroDeRequisicao(R.string.gc_internet_error_connection);
    }

    /**
     * Both dialog buttons finish the activity, so any request error ends the details screen.
     */
    private void erroDeRequisicao(int idMensagem) {
        GCAlertDialogUtil.simplesDialog(this.agendamentoView.activity(), idMensagem, new GCAlertDialogUtil.OnClick() {
            @Override
            public void onOkClick() {
                agendamentoView.activity().finish();
            }

            @Override
            public void onCancelarClick() {
                agendamentoView.activity().finish();
            }
        });
    }

    @Override
    public void bindView(DetalhesAgendamentoView view) {
        // The router receives this presenter here, and the loading dialog is built from the view's
        // activity. cancelarAgendamento and agendamentoCancelado later rely on that dialog.
        this.agendamentoView = view;
        this.agendamentoRouter.bindPresenter(this);
        alertDialog = LoadingAlertDialog.newLoadingAlert(view.activity());
    }

    @Override
    public void dispose() {
        // Cancels pending interactor requests. After this, the interactor's CompositeDisposable
        // disposes any new request immediately.
        this.interactor.dispose();
    }

}
