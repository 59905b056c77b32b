/*
 * Retrofit API that searches professionals by name and specialty, one page at a time.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.entity.Profissional;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProfissionalService {

    /**
     * A null name or specialty filter is left out of the query string, while pagina and
     * registrosPorPagina are always sent.
     */
    @GET("profissionais")
    Single<List<Profissional>> listarProfissionais(
            @Query("nomeProfissional") String nomeProfissional,
            @Query("idEspecialidade") String idEspecialidade,
            @Query("pagina") int pagina,
            @Query("registrosPorPagina") int registrosPorPagina
    );
}
