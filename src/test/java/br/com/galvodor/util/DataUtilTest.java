/*
 * Exercises DataUtil's date picker. datePickerDialogBuilder wires the picker to an EditText, and a
 * click on the field opens the dialog on the delegate's target time. Confirming reports, through
 * the delegate, either the first or the last millisecond of the picked day in the given zone,
 * while the neutral button reports null. The reported value lands in the shared escolhida slot,
 * which each test reads after idling the main looper. A separate test checks dataMaiorQueDataAtual
 * against tomorrow, now and three days ago.
 */
package br.com.galvodor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataUtilTest {

    /**
     * One-slot holder the delegate writes into. The end-date test reuses it across two dialogs, so
     * its final assertNull only passes if the second dialog overwrites the earlier date with null.
     */
    private final Date[] escolhida = new Date[1];

    private DataUtil.Delegate delegate(final long alvo) {
        return new DataUtil.Delegate() {
            @Override
            public void dataSelecionada(Date date) {
                escolhida[0] = date;
            }

            @Override
            public long getTimestampTarget() {
                return alvo;
            }
        };
    }

    /**
     * Builds a fresh activity for each dialog; inicioDoDia chooses start or end of day, and the
     * dialog is fetched as the latest one shown after the click.
     */
    private DatePickerDialog abrir(boolean inicioDoDia, DateTimeZone zona, long alvo) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText campo = new EditText(activity);
        DataUtil.datePickerDialogBuilder(activity, campo, inicioDoDia, zona, delegate(alvo));
        campo.performClick();
        return (DatePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void dataInicialEhOPrimeiroMilissegundoDoDiaNaZona() {
        DateTimeZone zona = DateTimeZone.forID("America/Sao_Paulo");
        DatePickerDialog dialog = abrir(true, zona, new DateTime(2026, 3, 10, 15, 0, zona).getMillis());
        // opens on the delegate's date
        assertEquals(10, dialog.getDatePicker().getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so any work posted by the button click has run before the result
        // is read.
        ShadowLooper.idleMainLooper();
        // 15:00 on 10 March in São Paulo comes back as 00:00:00.000 of that day in the same zone.
        assertEquals(new DateTime(2026, 3, 10, 0, 0, zona).toDate(), escolhida[0]);
    }

    @Test
    public void dataFinalEhOUltimoMilissegundoELimparDevolveNulo() {
        DateTimeZone zona = DateTimeZone.UTC;
        DatePickerDialog dialog = abrir(false, zona, new DateTime(2026, 3, 10, 9, 0, zona).getMillis());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 09:00 UTC picked as an end date becomes 23:59:59.999 of the same day.
        assertEquals(new DateTime(2026, 3, 10, 23, 59, 59, 999, zona).toDate(), escolhida[0]);

        // A target of 0 still opens a dialog, and its neutral button clears the choice to null.
        dialog = abrir(false, zona, 0);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(escolhida[0]);
    }

    @Test
    public void dataMaiorQueAtualSoDepoisDeHoje() {
        assertTrue(DataUtil.dataMaiorQueDataAtual(DateTime.now().plusDays(1).toDate()));
        // Now itself does not count as later than now, so only a date after the present passes.
        assertFalse(DataUtil.dataMaiorQueDataAtual(new Date()));
        assertFalse(DataUtil.dataMaiorQueDataAtual(DateTime.now().minusDays(3).toDate()));
    }
}
