package br.com.galvodor;

import static br.com.galvodor.Telas.esperar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.interfaces.Menu;

import org.robolectric.shadows.ShadowDialog;


/**
 * Test helpers for the money screens: the resident signed in through the sign-in screen, a menu
 * entry opened as the side menu opens it, the text of a view, and the answer to a dialog.
 */
public final class Financeiro {

    private Financeiro() {
    }


    public static void abrirMenu(ContainerActivity principal, Menu menu) {
        principal.mudarFragment(menu.getFragment(), "frag_inicio");
    }

    public static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Waits for the view to be shown. */
    public static View visivel(Activity tela, int id) {
        return esperar(() -> {
            View view = tela.findViewById(id);
            return view != null && view.isShown() ? view : null;
        });
    }

    /** Waits for an AlertDialog with that button, clicks it and waits for the dialog to close. */
    public static void responder(int botao) {
        AlertDialog dialogo = esperar(() -> {
            Dialog ultimo = ShadowDialog.getLatestDialog();
            return ultimo instanceof AlertDialog && ultimo.isShowing() && ((AlertDialog) ultimo).getButton(botao) != null
                    ? (AlertDialog) ultimo : null;
        });
        dialogo.getButton(botao).performClick();
        esperar(() -> !dialogo.isShowing());
    }
}
