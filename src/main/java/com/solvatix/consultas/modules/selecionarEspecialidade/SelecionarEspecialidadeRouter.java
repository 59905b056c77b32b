/*
 * Navigation contract for the specialty screen: it is bound to the view, then told which specialty
 * was chosen or that back was pressed.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import com.solvatix.consultas.data.entity.Especialidade;

public interface SelecionarEspecialidadeRouter {

    void bindView(SelecionarEspecialidadeGCView view);

    void especialidadeSelecionada(Especialidade especialidade);

    void onBackPressed();
}
