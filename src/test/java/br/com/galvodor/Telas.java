package br.com.galvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Test helpers for the start's screens: wait on the main looper while the stand-in answers on
 * Volley's threads, find a text on screen, and open the screen an activity started.
 */
public final class Telas {

    private Telas() {
    }

    /** Runs the main looper, its clock going with real time, until the value is non-null and true. */
    public static <T> T esperar(Supplier<T> condicao) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            T valor = condicao.get();
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("tempo esgotado");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity started, checked against the expected class and brought up. */
    public static <A extends Activity> A abrir(Activity origem, Class<A> tela) {
        Intent intent = esperar(() -> shadowOf(origem).getNextStartedActivity());
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** The visible view under root showing exactly that text, or null. */
    public static View comTexto(View root, String texto) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && texto.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View achada = comTexto(((ViewGroup) root).getChildAt(i), texto);
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }

    public static View naTela(Activity tela, String texto) {
        View view = esperar(() -> comTexto(tela.getWindow().getDecorView(), texto));
        assertNotNull(view);
        return view;
    }
}
