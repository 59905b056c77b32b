package br.com.galvodor.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import java.util.Date;

import br.com.galvodor.R;

/**
 * Date fields filled through a date picker: a click on the field opens the picker on the date the
 * delegate holds (today when it holds none) and hands the chosen day back to the delegate.
 */
public class DataUtil {

    /**
     * Receives the picked date (null when the user clears it) and tells the picker which date to
     * open on: epoch milliseconds, or 0 for none.
     */
    public interface Delegate {
        void dataSelecionada(Date date);

        long getTimestampTarget();
    }

    /**
     * inicioDoDia true hands back the first millisecond of the picked day (a start date); false
     * hands back its last millisecond (an end date). The day is taken in the device's zone.
     */
    public static void datePickerDialogBuilder(Context context, TextView campo, boolean inicioDoDia, Delegate delegate) {
        configurarCampo(context, campo, inicioDoDia, DateTimeZone.getDefault(), false, delegate);
    }

    /**
     * As above, with the day taken in the given zone.
     */
    public static void datePickerDialogBuilder(Context context, TextView campo, boolean inicioDoDia, DateTimeZone timeZone, Delegate delegate) {
        configurarCampo(context, campo, inicioDoDia, timeZone, false, delegate);
    }

    /**
     * A start-of-day picker in the device's zone.
     */
    public static void datePickerDialogBuilder(Context context, TextView campo, Delegate delegate) {
        configurarCampo(context, campo, true, DateTimeZone.getDefault(), false, delegate);
    }

    /**
     * As datePickerDialogBuilder, but no day after today can be picked.
     */
    public static void dataAtualDataMaxima(Context context, TextView campo, boolean inicioDoDia, Delegate delegate) {
        configurarCampo(context, campo, inicioDoDia, DateTimeZone.getDefault(), true, delegate);
    }

    /**
     * True when the date falls on a day after today.
     */
    public static boolean dataMaiorQueDataAtual(Date date) {
        return new LocalDate(date).isAfter(LocalDate.now());
    }

    private static void configurarCampo(final Context context, TextView campo, final boolean inicioDoDia, final DateTimeZone timeZone,
                                        final boolean limitarHoje, final Delegate delegate) {
        // The field only opens the picker; it is never typed into.
        campo.setFocusable(false);
        campo.setOnClickListener(v -> abrirDatePicker(context, inicioDoDia, timeZone, limitarHoje, delegate));
    }

    private static DatePickerDialog abrirDatePicker(Context context, final boolean inicioDoDia, final DateTimeZone timeZone,
                                            boolean limitarHoje, final Delegate delegate) {
        long alvo = delegate.getTimestampTarget();
        DateTime inicial = alvo != 0 ? new DateTime(alvo, timeZone) : DateTime.now(timeZone);

        DatePickerDialog dialog = new DatePickerDialog(context, (view, ano, mes, dia) -> {
            DateTime diaEscolhido = new LocalDate(ano, mes + 1, dia).toDateTimeAtStartOfDay(timeZone);
            DateTime data = inicioDoDia ? diaEscolhido : diaEscolhido.plusDays(1).minusMillis(1);
            delegate.dataSelecionada(data.toDate());
        }, inicial.getYear(), inicial.getMonthOfYear() - 1, inicial.getDayOfMonth());

        if (limitarHoje) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, context.getString(R.string.data_util_limpar),
                (d, which) -> delegate.dataSelecionada(null));
        dialog.show();
        return dialog;
    }
}
