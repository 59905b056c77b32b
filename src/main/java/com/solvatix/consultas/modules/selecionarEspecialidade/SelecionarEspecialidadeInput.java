/*
 * Search input contract: it listens for SearchView query and attach-state events and must be given
 * the activity before configurarSearchView is called.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.SearchView;

public interface SelecionarEspecialidadeInput extends SearchView.OnQueryTextListener, View.OnAttachStateChangeListener {

    void setActivity(SelecionarEspecialidadeActivity activity);

    void configurarSearchView(Menu menu);

}
