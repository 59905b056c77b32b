/*
 * Fetches one page of professionals for a specialty from the Retrofit-built ProfissionalService.
 * It hands the call to the request method inherited from ListInteractor.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.data.service.ProfissionalService;
import com.solvatix.consultas.data.service.RetrofitService;
import com.solvatix.consultas.interactor.ListInteractor;

import javax.inject.Inject;

public class SelecionarProfissionalInteractor extends ListInteractor<Profissional, SelecionarProfissionalPresenter>{

    private final RetrofitService retrofitService;

    @Inject
    public SelecionarProfissionalInteractor(RetrofitService retrofitService) {
        this.retrofitService = retrofitService;
    }

    public void listarProfissionaisPorEspecialidade(Especialidade especialidade){
        // The page number pagina and the page size TOTAL_ITENS_POR_PAGINA come from
        // ListInteractor. The first argument is passed as null, and especialidade must be non-null
        // because it is dereferenced here.
        request(retrofitService.build(ProfissionalService.class).listarProfissionais(null, especialidade.getIdEspecialidade(),pagina, TOTAL_ITENS_POR_PAGINA));
    }
}
