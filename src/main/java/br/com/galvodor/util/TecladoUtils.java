/*
 * Static helpers for the on-screen keyboard: hide it for a given view, or set an activity's window
 * so the keyboard starts hidden.
 */
package br.com.galvodor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class TecladoUtils {

    private TecladoUtils() {
    }

    public static void recolherTeclado(Context contexto, View view) {
        InputMethodManager imm = (InputMethodManager) contexto.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The view's window token identifies which window's keyboard to hide; 0 passes no extra
        // flags.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void inicializarTecladoEscondido(Activity contexto) {
        contexto.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
