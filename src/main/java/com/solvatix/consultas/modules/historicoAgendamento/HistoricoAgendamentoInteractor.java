/*
 * Builds the appointment list request for one status and sends it through the inherited request
 * method, using the inherited page and page-size fields. Some statuses widen the query to a second
 * status code before the call.
 */
package com.solvatix.consultas.modules.historicoAgendamento;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.service.GCAgendamentoService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.interactor.ListInteractor;

import java.util.ArrayList;

public class HistoricoAgendamentoInteractor
    extends ListInteractor<GCAgendamento, HistoricoAgendamentoPresenter> {

    /**
     * Used to build a fresh GCAgendamentoService on every load.
     */
    private final RetrofitService retrofitService;

    public HistoricoAgendamentoInteractor(
        RetrofitService retrofitService) {

        this.retrofitService = retrofitService;
    }


    public void carregarAgendamentos(GCStatusAgendamento status,
        Long diferencaDeHora) {

        ArrayList<Integer> codigosStatus = new ArrayList<>();
        codigosStatus.add(status.getCodigo());

        // Example: REALIZADO gives codes [REALIZADO, AGENDADO] and drops the time difference, so
        // any value the presenter passes for REALIZADO never reaches the service.
        if (GCStatusAgendamento.REALIZADO.equals(status)) {
            codigosStatus.add(GCStatusAgendamento.AGENDADO.getCodigo());
            diferencaDeHora = null;
        } else if (GCStatusAgendamento.CANCELADO_NO_PRAZO.equals(status)) {
            // Example: CANCELADO_NO_PRAZO gives codes [CANCELADO_NO_PRAZO,
            // CANCELADO_FORA_DO_PRAZO], and the time difference passes through as received.
            codigosStatus.add(GCStatusAgendamento.CANCELADO_FORA_DO_PRAZO.getCodigo());
        }

        // The first argument is null on every call made from here.
        this.request(
            this.retrofitService.build(GCAgendamentoService.class)
                .listarAgendamentos(null, codigosStatus, this.pagina, this.TOTAL_ITENS_POR_PAGINA, diferencaDeHora)
        );
    }
}
