/*
 * Retrofit endpoints to create, list, fetch and delete appointments. Each returns an RxJava
 * Single, except the delete, which returns a Completable that signals only success or failure.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.dto.GCAgendamentoDTO;
import com.solvatix.consultas.data.entity.GCAgendamento;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GCAgendamentoService {

    @POST("agendamentos")
    Single<GCAgendamentoDTO> novoAgendamento(@Body GCAgendamentoDTO gcAgendamento);

    /**
     * Each element of the status list becomes its own statusAgendamento parameter, so [0, 1]
     * yields statusAgendamento=0&statusAgendamento=1. A null date leaves out
     * dataInicialFimAgendamento.
     */
    @GET("agendamentos/")
    Single<List<GCAgendamento>> listarAgendamentos(
        @Query("idClienteGroupConsultas") String idCliente,
        @Query("statusAgendamento") List<Integer> status,
        @Query("pagina") int pagina,
        @Query("registrosPorPagina") int registrosPorPagina,
        @Query("dataInicialFimAgendamento") Long dateInMilliseconds
    );

    @GET("agendamentos/{idAgendamento}")
    Single<GCAgendamento> obterAgendamento(@Path("idAgendamento") String idAgendamento);

    @DELETE("agendamentos/{idAgendamento}")
    Completable cancelarAgendamento(@Path("idAgendamento") String idAgendamento);
}
