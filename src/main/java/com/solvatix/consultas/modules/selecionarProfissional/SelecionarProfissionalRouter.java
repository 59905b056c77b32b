/*
 * Navigation contract: setView supplies the screen, and profissionalSelecionado then opens the
 * next step from it.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.data.entity.Profissional;

public interface SelecionarProfissionalRouter {
    void profissionalSelecionado(Especialidade especialidade, Profissional profissional);
    void setView(SelecionarProfissionalView listGCView);
}
