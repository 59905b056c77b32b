/*
 * Retrofit API that lists specialties one page at a time.
 */
package com.solvatix.consultas.data.service;

import com.solvatix.consultas.data.entity.Especialidade;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EspecialidadeService {

    /**
     * Retrofit leaves out any query parameter whose value is null. Passing null for a Boolean
     * filter, idCategoria or nomeEspecialidade therefore drops that filter, while the int paging
     * values are always sent.
     */
    @GET("especialidades")
    Single<List<Especialidade>> listaEspecialidades(
        @Query("categoriaAtiva") Boolean categoriaAtiva,
        @Query("especialidadeAtiva") Boolean especialidade,
        @Query("profissionalAtivo") Boolean profissional,
        @Query("idCategoria") String idCategoria,
        @Query("registrosPorPagina") int registrosPorPagina,
        @Query("pagina") int pagina,
        @Query("nomeEspecialidade") String nomeEspecialidade
    );
}
