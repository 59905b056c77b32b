/*
 * Hilt module, installed in the activity component, that builds the presenter.
 */
package com.solvatix.consultas.modules.selecionarProfissional;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@Module
@InstallIn(ActivityComponent.class)
public class SelecionarProfissionalModule {

    @Provides
    SelecionarProfissionalPresenter presenter(SelecionarProfissionalInteractor interactor) {
        // Each presenter gets its own new router, which receives the view later through bindView.
        return new SelecionarProfissionalPresenterImpl(interactor, new SelecionarProfissionalRouterImpl());
    }
}
