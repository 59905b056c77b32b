/*
 * Sends a new appointment to the server. It copies the date, specialty id, professional id and
 * note into a request object and calls the appointment service built by RetrofitService. On a
 * response it passes the appointment back to the presenter.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import com.solvatix.consultas.data.dto.GCAgendamentoDTO;
import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.data.service.GCAgendamentoService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.data.util.GCAgendamentosNotify;

import javax.inject.Inject;

public class NovoAgendamentoInteractorImpl extends NovoAgendamentoInteractor {

  private final RetrofitService service;

  @Inject
  public NovoAgendamentoInteractorImpl(RetrofitService service) {
    this.service = service;
  }

  @Override
  public void novoAgendamento(GCAgendamento gcAgendamento) {
    GCAgendamentoDTO dto = GCAgendamentoDTO.Builder.aGCAgendamentoDTO()
      .setDataHoraAgendamento(gcAgendamento.getDataHoraAgendamento())
      .setIdEspecialidade(gcAgendamento.getEspecialidade().getIdEspecialidade())
      .setIdProfissional(gcAgendamento.getProfissional().getIdProfissional())
      .setObservacao(gcAgendamento.getObservacao())
      .build();

    disposeRequest(service.build(GCAgendamentoService.class).novoAgendamento(dto), gcAgendamentoResponse -> {
      // Listeners of the appointment notifier are told first. The server's id is then written onto
      // the same object the presenter holds, so the presenter's own reference carries the id too.
      GCAgendamentosNotify.getInstance().notifyObservers();
      gcAgendamento.setIdAgendamento(gcAgendamentoResponse.getIdAgendamento());
      presenter.agendamentoCriado(gcAgendamento);
    });

  }
}
