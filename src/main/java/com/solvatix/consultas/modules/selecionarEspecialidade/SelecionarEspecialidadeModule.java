/*
 * Supplies the presenter and the search input that the specialty activity injects, installed in
 * the activity component.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

/**
 * Módulo para definição das dependências da classe SelecionarEspecialidadeActivity
 *
 * @see SelecionarEspecialidadeActivity
 */
@Module
@InstallIn(ActivityComponent.class)
public class SelecionarEspecialidadeModule {

    @Provides
    public SelecionarEspecialidadePresenter especialidadePresenter(SelecionarEspecialidadeInteractor interactor) {
        // Each presenter gets a new router of its own; the interactor comes from the container.
        return new SelecionarEspecialidadePresenterImpl(interactor, new SelecionarEspecialidadeRouterImpl());
    }

    @Provides
    public SelecionarEspecialidadeInput especialidadeInput() {
        return new SelecionarEspecialidadeInputImpl();
    }
}
