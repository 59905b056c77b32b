package com.solvatix.consultas.modules.selecionarEspecialidade;

import androidx.annotation.NonNull;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.service.EspecialidadeService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.interactor.ListInteractor;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import javax.inject.Inject;

/**
 * <p>
 * Interactor para seleção de especialidades
 * </p>
 *
 * @see ListInteractor
 * @see SelecionarEspecialidadePresenter
 * @see RetrofitService
 */

public class SelecionarEspecialidadeInteractor extends ListInteractor<Especialidade, SelecionarEspecialidadePresenter> {

    private final RetrofitService service;

    /**
     * Construtor padrão
     *
     * @param retrofitService Um {@link RetrofitService} configurado
     */
    @Inject
    public SelecionarEspecialidadeInteractor(@NonNull final RetrofitService retrofitService) {
        this.service = retrofitService;
    }

    /**
     * Lista as especialidades
     */
    public void listarEspecialidades() {
        this.listarEspecialidades(null);
    }

    /**
     * Pesquisa uma especialidade por um nome
     *
     * @param especialidadeNome O nome da especialidade
     */
    public void pesquisarEspecialidade(String especialidadeNome) {
        this.listarEspecialidades(especialidadeNome);
    }

    /**
     * Shared path for listing and searching; a null name means no filter.
     */
    private void listarEspecialidades(String especialidadeNome) {
        // pagina and TOTAL_ITENS_POR_PAGINA come from ListInteractor; callers reset the page
        // before a new search or refresh.
        this.request(especialidadesSingleList(especialidadeNome, pagina, TOTAL_ITENS_POR_PAGINA));
    }

    /**
     * Single para busca de especialidades
     *
     * @param nome             O nome da especialidade
     * @param pagina           A página atual
     * @param itensPorPaginana O total de itens por página
     * @return Um single para obter a lista de especialidades
     */
    private Single<List<Especialidade>> especialidadesSingleList(
            final String nome,
            final int pagina,
            final int itensPorPaginana) {
        // Arguments are positional: only page size, page and name vary, and their order must
        // follow EspecialidadeService.listaEspecialidades.
        return this.service
                .build(EspecialidadeService.class)
                .listaEspecialidades(null, null, true, null, itensPorPaginana, pagina, nome);
    }
}
