/*
 * Checks that an end-time picker left open while its screen is recreated still writes the time it
 * returns into the rebuilt screen, not into the destroyed one.
 */
package br.com.galvodor.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.activities.LiberacaoDeAcessoCriarHorariosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TimePickerFragmentTest {

    /** The end-time picker, still open when the screen turns, hands the picked time to the new screen. */
    @Test
    public void horaEscolhidaDepoisDoGiroChegaATela() {
        ActivityController<LiberacaoDeAcessoCriarHorariosActivity> tela =
                Robolectric.buildActivity(LiberacaoDeAcessoCriarHorariosActivity.class).setup();
        // Opens the end-time picker the same way a tap on that row does.
        tela.get().findViewById(R.id.rlLiberacaoAcessoHoraFinal).performClick();
        // Idling runs the pending fragment transaction, so the picker is shown before the
        // recreation and is saved with the screen.
        shadowOf(Looper.getMainLooper()).idle();
        tela.recreate();
        // A second idle lets the rebuilt screen restore the picker fragment.
        shadowOf(Looper.getMainLooper()).idle();

        // The picker is found on the new screen's fragment manager by the tag "TimePicker"; if the
        // picker were not restored, the next line would throw.
        TimePickerFragment picker = (TimePickerFragment) tela.get().getSupportFragmentManager().findFragmentByTag("TimePicker");
        TimePickerDialog dialogo = (TimePickerDialog) picker.getDialog();
        // updateTime takes 24-hour values, so 18 and 0 must be written as "18:00", with two-digit
        // minutes.
        dialogo.updateTime(18, 0);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("18:00", ((TextView) tela.get().findViewById(R.id.txtLiberacaoAcessoAddHoraFinal)).getText().toString());
    }
}
