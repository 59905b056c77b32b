/*
 * Turns a picked specialty into the activity result. especialidadeSelecionada puts it as a
 * Parcelable in a Bundle under ESPECIALIDADE_SELECIONADA_KEY, sets RESULT_OK with that Intent and
 * finishes the activity. bindView must have stored the view first, because its activity is used
 * for both calls.
 */
package com.solvatix.consultas.modules.selecionarEspecialidade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solvatix.consultas.data.entity.Especialidade;

public class SelecionarEspecialidadeRouterImpl implements SelecionarEspecialidadeRouter {

    private SelecionarEspecialidadeGCView especialidadeGCView;

    @Override
    public void bindView(SelecionarEspecialidadeGCView view) {
        this.especialidadeGCView = view;
    }

    @Override
    public void especialidadeSelecionada(Especialidade especialidade) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SelecionarEspecialidadeActivity.ESPECIALIDADE_SELECIONADA_KEY, especialidade);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        especialidadeGCView.activity().setResult(Activity.RESULT_OK, intent);
        especialidadeGCView.activity().finish();
    }

    @Override
    public void onBackPressed() {
    }
}
