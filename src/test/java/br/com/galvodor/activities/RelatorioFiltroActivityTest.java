/*
 * A Robolectric test checks the report filter's visit-date field: a date two days after today,
 * chosen in its date picker, must show the app's future-date toast and leave the field empty.
 */
package br.com.galvodor.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import br.com.galvodor.R;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RelatorioFiltroActivityTest {

    /** A visit date after today is refused with the app's message and leaves the field empty. */
    @Test
    public void dataFuturaNaoEntraNoFiltro() {
        RelatorioFiltroActivity filtro = Robolectric.buildActivity(RelatorioFiltroActivity.class).setup().get();
        // The text field sits inside a TextInputLayout and is reached through getEditText.
        EditText entrada = ((TextInputLayout) filtro.findViewById(R.id.in_date_text)).getEditText();
        entrada.performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar amanha = Calendar.getInstance();
        // Two days ahead is after today whatever the time of day the test runs.
        amanha.add(Calendar.DAY_OF_MONTH, 2);
        // Calendar's month is zero-based, as updateDate expects, so it is passed through
        // unchanged.
        dialogo.updateDate(amanha.get(Calendar.YEAR), amanha.get(Calendar.MONTH), amanha.get(Calendar.DAY_OF_MONTH));
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("A data não pode ser futura", ShadowToast.getTextOfLatestToast());
        assertEquals("", entrada.getText().toString());
    }
}
