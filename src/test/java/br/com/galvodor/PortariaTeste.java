package br.com.galvodor;

import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.activities.BannerActivity;
import br.com.galvodor.activities.ContainerActivity;

/**
 * Test helpers of the gate (portaria) screens: the resident signed in on the default seed and the
 * Portaria entry of the menu opened, a tap on what shows a text, and the texts a screen shows.
 */
public final class PortariaTeste {

    private PortariaTeste() {
    }

    /** Signs the resident in and opens, from the menu's Portaria entry, the given sub-entry. */
    public static ContainerActivity abrirPortaria(String subMenu) {
        ContainerActivity container = Telas.entrarComoMorador();
        // The main screen opens the news banner once per install; the user comes back from it.
        Intent banner = esperar(() -> shadowOf(container).getNextStartedActivity());
        assertEquals(BannerActivity.class.getName(), banner.getComponent().getClassName());
        Telas.clicar(Telas.noMenu(container, "Portaria"));
        Telas.clicar(Telas.noMenu(container, subMenu));
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }

    /** Taps the row or button that shows the given text under root. */
    public static void clicar(View raiz, String texto) {
        View view = comTexto(raiz, texto);
        if (view == null) {
            throw new AssertionError("nada mostra \"" + texto + "\":\n" + textos(raiz));
        }
        Telas.clicar(view);
    }

    /** The texts of the visible text views, in screen order, one per line. */
    public static String textos(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    public static String textos(Activity activity) {
        return textos(activity.getWindow().getDecorView());
    }
}
