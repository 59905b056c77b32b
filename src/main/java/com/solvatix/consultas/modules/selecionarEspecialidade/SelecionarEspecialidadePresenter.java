package com.solvatix.consultas.modules.selecionarEspecialidade;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.presenter.ListPresenter;
import com.solvatix.consultas.ui.adapter.BaseAdapter;

/**
 * The same object also acts as adapter delegate (selection and paging) and swipe listener, so the
 * activity wires it into both.
 */
public interface SelecionarEspecialidadePresenter extends ListPresenter<Especialidade, SelecionarEspecialidadeGCView>, BaseAdapter.Delegate<Especialidade>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Pesquisa especialidades por nome
     *
     * @param nomeEspecialidade O nome da especialidade
     */
    void pesquisarPorNome(String nomeEspecialidade);

    /**
     * Lista especialidades
     */
    void listaEspecialidades();

    /**
     * Recebe que a pesquisa foi encerrada na interface
     */
    void pesquisaEncerrada();

}
