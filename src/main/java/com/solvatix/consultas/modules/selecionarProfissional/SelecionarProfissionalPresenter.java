/*
 * Presenter contract for the professional list. It combines the generic list-presenter behaviour,
 * the adapter's delegate callbacks for item taps, and a query by specialty.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.presenter.ListPresenter;
import com.solvatix.consultas.ui.adapter.ProfissionalAdapter;

public interface SelecionarProfissionalPresenter extends ListPresenter<Profissional, SelecionarProfissionalView>, ProfissionalAdapter.ProficionalDelegate {
    void listarProfissionaisPorEspecialidade(Especialidade especialidade);
}
