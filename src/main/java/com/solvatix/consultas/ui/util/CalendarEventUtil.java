/*
 * Writes an event to the device calendar through the CalendarContract content provider, first
 * checking WRITE_CALENDAR and asking for it when it is missing. The public
 * registrarNovoAgendamento keeps the ContentValues in a field and stamps them with start and end
 * times. It then either inserts at once or shows a dialog that requests the permission. The
 * activity must forward its permission result to onRequestPermissionsResult, which inserts the
 * saved values or reports cancellation through the delegate.
 */
package com.solvatix.consultas.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solvatix.consultas.R;

import java.util.Calendar;

import org.joda.time.DateTime;

public class CalendarEventUtil {

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    public static final int CODIGO_SOLICITAR_PERMISSAO_CALENDAR_WRITE = 1001;

    private final Delegate delegate;

    /**
     * Holds the values from the last registrarNovoAgendamento call, so the insert can run later,
     * after the permission result comes back.
     */
    private ContentValues contentValues;

    public CalendarEventUtil(Delegate delegate) {
        this.delegate = delegate;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CODIGO_SOLICITAR_PERMISSAO_CALENDAR_WRITE) {
            // An empty grantResults array counts as a refusal and goes to solicitacaoCancelada.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                registrarNovoAgendamento(contentValues);
            } else {
                delegate.solicitacaoCancelada();
            }
        }
    }

    public void registrarNovoAgendamento(ContentValues contentValues, DateTime inicio, DateTime fim) {
        // Must be stored before setHorarioDoAgendamento, which writes DTSTART and DTEND into this
        // field.
        this.contentValues = contentValues;
        setHorarioDoAgendamento(inicio, fim);
        if (ContextCompat.checkSelfPermission(delegate.getActivity(),
                Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {

            registrarNovoAgendamento(contentValues);
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(delegate.getActivity(),
                Manifest.permission.WRITE_CALENDAR)) {
            solicitarAtivicaoDePermissao();
        } else {
            solicitarPermissao();
        }
    }

    private void setHorarioDoAgendamento(DateTime inicio, DateTime fim) {
        Calendar calendarInicioDataTimeConvertToCalendar = Calendar.getInstance();
        // Joda months run 1 to 12 and Calendar months run 0 to 11, hence the minus one: March is 3
        // in Joda and 2 here. Time-zone conversion is done by Calendar.getInstance, using the
        // device default zone.
        calendarInicioDataTimeConvertToCalendar.set(inicio.getYear(), inicio.getMonthOfYear() - 1, inicio.getDayOfMonth(), inicio.getHourOfDay(), inicio.getMinuteOfHour());

        Calendar calendarFimDataTimeConvertToCalendar = Calendar.getInstance();
        calendarFimDataTimeConvertToCalendar.set(fim.getYear(), fim.getMonthOfYear() - 1, fim.getDayOfMonth(), fim.getHourOfDay(), fim.getMinuteOfHour());

        // DTSTART and DTEND are epoch milliseconds, as CalendarContract expects.
        contentValues.put(CalendarContract.Events.DTSTART, calendarInicioDataTimeConvertToCalendar.getTimeInMillis());
        contentValues.put(CalendarContract.Events.DTEND, calendarFimDataTimeConvertToCalendar.getTimeInMillis());

    }

    private void solicitarPermissao() {
        GCAlertDialogUtil.simplesDialog(delegate.getActivity(),
                R.string.gc_aviso,
                R.string.gc_sem_acesso_do_calendario_de_eventos,
                R.string.gc_sim,
                R.string.gc_nao,
                new GCAlertDialogUtil.OnClick() {
                    @Override
                    public void onOkClick() {
                        // The user's answer arrives in the activity's onRequestPermissionsResult,
                        // which must call this class's method of the same name.
                        ActivityCompat.requestPermissions(delegate.getActivity(),
                                new String[]{Manifest.permission.WRITE_CALENDAR},
                                CODIGO_SOLICITAR_PERMISSAO_CALENDAR_WRITE);
                    }

                    @Override
                    public void onCancelarClick() {
                        delegate.solicitacaoCancelada();
                    }
                });
    }

    private void solicitarAtivicaoDePermissao() {
        GCAlertDialogUtil.simplesDialog(delegate.getActivity(),
                R.string.gc_aviso,
                R.string.gc_sem_acesso_do_calendario_de_eventos,
                R.string.gc_sim,
                R.string.gc_nao,
                new GCAlertDialogUtil.OnClick() {
                    @Override
                    public void onOkClick() {
                        ActivityCompat.requestPermissions(delegate.getActivity(),
                                new String[]{Manifest.permission.WRITE_CALENDAR},
                                CODIGO_SOLICITAR_PERMISSAO_CALENDAR_WRITE);
                    }

                    @Override
                    public void onCancelarClick() {
                        delegate.solicitacaoCancelada();
                    }
                });
    }

    /**
     * The insert returns a Uri on success. Only a non-null result calls eventoRegistrado, and a
     * null result notifies the delegate of nothing.
     */
    private void registrarNovoAgendamento(ContentValues contentValues) {
        if (delegate.getActivity()
                .getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, contentValues) != null) {

            delegate.eventoRegistrado();
        }
    }

    /**
     * Supplies the activity used for permission checks, dialogs and the content resolver, and
     * receives the success or cancellation outcome.
     */
    public interface Delegate {

        Activity getActivity();

        void eventoRegistrado();

        void solicitacaoCancelada();
    }
}
