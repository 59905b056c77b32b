/*
 * Screen contract for the professional list, a list view of Profissional items.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import com.solvatix.consultas.data.entity.Profissional;
import com.solvatix.consultas.view.ListGCView;

public interface SelecionarProfissionalView extends ListGCView<Profissional> {
}
