/*
 * Opens UnidadesVinculadasActivity with the given contracts passed as a parcelable list extra.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.activities.UnidadesVinculadasActivity;
import br.com.galvodor.models.ContratoAssembleia;

import java.util.ArrayList;
import java.util.List;

public class ContratosVinculadosUtil {

    public static void visualizarContratosVinculados(Context context, List<ContratoAssembleia> contratos) {
        Intent activity = new Intent(context, UnidadesVinculadasActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the list to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("CONTRATOS_VINCULADOS_KEY", (ArrayList<ContratoAssembleia>) contratos);
        activity.putExtras(bundle);
        context.startActivity(activity);
    }
}
