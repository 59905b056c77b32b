package com.solvatix.consultas.modules.selecionarEspecialidade;

import com.solvatix.consultas.data.entity.Especialidade;
import com.solvatix.consultas.view.ListGCView;

/**
 * Interface para SelecionarEspecialidadeActivity
 *
 * @see ListGCView
 * @see SelecionarEspecialidadeActivity
 */

public interface SelecionarEspecialidadeGCView extends ListGCView<Especialidade> {

}
