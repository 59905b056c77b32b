/*
 * Holds back a rating prompt until the user takes part in one assembleia.
 * agendarSolicitacaoDeAvaliacao stores that id in private preferences, and
 * solicitarAvalicaoPorParticipacao shows the rating dialog only when it is called with the same
 * id. Only one id is kept, so scheduling another one replaces it.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class RatingAssembleiaUtil {

    private static final String SHARED_PREFERRENCES_ASSEMBLEIA_NAME = "SHARED_PREFERRENCES_ASSEMBLEIA_NAME";
    private static final String ULTIMA_ASSEMBLEIA_ID_KEY = "ULTIMA_ASSEMBLEIA_ID_KEY";

    public static void agendarSolicitacaoDeAvaliacao(Activity activity, long assembleiaId){
        SharedPreferences assembleiaSharedPreferences = activity.getSharedPreferences(SHARED_PREFERRENCES_ASSEMBLEIA_NAME, Context.MODE_PRIVATE);
        assembleiaSharedPreferences.edit().putLong(ULTIMA_ASSEMBLEIA_ID_KEY, assembleiaId).apply();
    }

    public static void solicitarAvalicaoPorParticipacao(Activity activity, long assembleiaId) {
        SharedPreferences assembleiaSharedPreferences = activity.getSharedPreferences(SHARED_PREFERRENCES_ASSEMBLEIA_NAME, Context.MODE_PRIVATE);
        // The contains check stops the default 0 from matching an id of 0 when nothing is stored.
        if (assembleiaSharedPreferences.contains(ULTIMA_ASSEMBLEIA_ID_KEY)) {
            if (assembleiaId == assembleiaSharedPreferences.getLong(ULTIMA_ASSEMBLEIA_ID_KEY, 0)) {
                RatingUtil.build().exibirDialogoAvaliacao(activity);
                // Removing the id after the dialog is shown means it appears once per scheduling.
                assembleiaSharedPreferences.edit().remove(ULTIMA_ASSEMBLEIA_ID_KEY).apply();
            }
        }
    }
}
