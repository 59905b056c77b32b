/*
 * Retrofit API that fetches a professional's schedule slots, optionally narrowed to one specialty.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.entity.HorarioAtendimento;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HorarioAtendimentoService {
    /**
     * The id fills the {idProfissional} path segment, and a null idEspecialidade leaves that query
     * parameter out.
     */
    @GET("profissionais/{idProfissional}/agenda")
    Single<List<HorarioAtendimento>> profissionalAgenda(
        @Path("idProfissional") String idProfissional,
        @Query("idEspecialidade") String idEspecialidade
    );
}
