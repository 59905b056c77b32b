/*
 * Loads a professional's agenda for one specialty through Retrofit and keeps only slots whose
 * status is DISPONIVEL. profissionalAgenda builds the service on each call and passes the
 * resulting call to the inherited request method of ListInteractor. setPresenterData, overridden
 * from ListInteractor, filters a result list and passes what remains to the superclass version
 * with the same nextPage flag.
 */
package com.solvatix.consultas.modules.selecionarHorarioAgendamento;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.HorarioAtendimento;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.enums.StatusHorarioAtendimento;
import com.solvatix.consultas.data.service.HorarioAtendimentoService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.interactor.ListInteractor;

import java.util.ArrayList;
import java.util.List;

public class SelecionarHorarioAgendamentoInteractorImpl extends ListInteractor<HorarioAtendimento, SelecionarHorarioAgendamentoPresenter>
        implements SelecionarHorarioAgendamentoInteractor {

    private final RetrofitService retrofitService;

    public SelecionarHorarioAgendamentoInteractorImpl(RetrofitService retrofitService) {
        this.retrofitService = retrofitService;
    }

    @Override
    public void profissionalAgenda(Profissional profissional, Especialidade especialidade) {
        final HorarioAtendimentoService service = retrofitService.build(HorarioAtendimentoService.class);

        // Only the two ids are sent; a null profissional or especialidade throws a
        // NullPointerException here.
        request(service.profissionalAgenda(profissional.getIdProfissional(), especialidade.getIdEspecialidade()));
    }

    @Override
    protected void setPresenterData(List<HorarioAtendimento> result, boolean nextPage) {
        final ArrayList<HorarioAtendimento> horariosDisponiveis = new ArrayList<>();
        // Keeps the original order and drops every other status, including null, since
        // DISPONIVEL.equals(null) is false; for example, statuses DISPONIVEL, INDDISPONIVEL,
        // DISPONIVEL leave two items.
        for (HorarioAtendimento item : result) {
            if (StatusHorarioAtendimento.DISPONIVEL.equals(item.getStatus())) {
                horariosDisponiveis.add(item);
            }
        }

        //Repassa apenas os horarios disponiveis.
        super.setPresenterData(horariosDisponiveis, nextPage);
    }
}
