package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import br.com.galvodor.R;
import br.com.galvodor.util.Util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shows a date or time picker in the user's configured time zone. The chosen value is reported
 * back through DatePickerCallback.
 */
public class DateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener {
    private static final String ARG_CODIGO_DATA = "codigoData";
    private static final String ARG_CODIGO_DIALOG = "codigoDialog";
    private static final String ARG_DATA = "data";

    /**
     * Set by newInstance, outside the arguments Bundle. A dialog recreated by the system reports to
     * its new host activity instead, when that implements DatePickerCallback.
     */
    private DatePickerCallback callback;

    private Activity activity;
    private Date data;
    private Integer codigoData;
    private TimeZone timeZone;

    /**
     * A partir desse método você obtem a instância do {@link DateDialogFragment}, e pode passar
     * datas iniciais para ele.
     *
     * @param objetoCallBack O objeto criado para fazer o callBack, útil para receber as datas de volta.
     * @param codigoDialog   caso seja 0, aparecerá o dialog de data, para outro código sera o dialog de hora.
     * @return instância de {@link DateDialogFragment}
     */
    public static DateDialogFragment newInstance(DatePickerCallback objetoCallBack, Integer codigoData, int codigoDialog, Date dataInicial) {

        Bundle arguments = new Bundle();
        // codigoData is unboxed here, so a null value throws NullPointerException.
        arguments.putInt(ARG_CODIGO_DATA, codigoData);
        arguments.putInt(ARG_CODIGO_DIALOG, codigoDialog);
        arguments.putSerializable(ARG_DATA, dataInicial);
        DateDialogFragment fragment = new DateDialogFragment();
        fragment.callback = objetoCallBack;
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (callback == null && context instanceof DatePickerCallback) {
            callback = (DatePickerCallback) context;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialogReturn;

        activity = getActivity();
        // Both the picker's initial values and the returned date use the user's time zone, not the
        // device's.
        timeZone = Util.obterTimeZone(activity).toTimeZone();

        Bundle arguments = getArguments();

        // Passed back to the callback unchanged, so the caller can tell which field was picked.
        codigoData = arguments.getInt(ARG_CODIGO_DATA);

        data = (Date) arguments.getSerializable(ARG_DATA);

        //Usar o calendário no fuso horário do usuário
        Calendar c = Calendar.getInstance(timeZone);


        //Se for 0 deve aparecer o dialog da data, senão do dialog do horário.
        if (arguments.getInt(ARG_CODIGO_DIALOG) == 0) {
            // With no initial date, the calendar already holds the current time in the user's
            // zone.
            if (data != null) {
                //Setar a data que chegou para mostrar de acordo com a necessidade.
                c.setTime(data);
                dialogReturn = new DatePickerDialog(activity, this,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
            } else {
                //Obter a data atual do devido usuário
                dialogReturn = new DatePickerDialog(activity, this,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            if (data != null) {
                //Setar a hora que chegou para mostrar de acordo com a necessidade.
                c.setTime(data);
                dialogReturn = new TimePickerDialog(activity, this,
                        c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
            } else {
                //Sem hora inicial, começa em 00:00
                dialogReturn = new TimePickerDialog(activity, this,
                        0, 0, true);
            }
        }
        return dialogReturn;
    }

    @Override
    public void onDateSet(DatePicker view, int ano, int mes, int dia) {

        try {
            Date usuarioEscolhida;
            Calendar cUsuarioEscolhida = Calendar.getInstance(timeZone);


            // set() does not touch milliseconds. Resetting to 0 first makes the result exactly
            // 12:00:00.000 on the picked day.
            cUsuarioEscolhida.setTimeInMillis(0L);
            cUsuarioEscolhida.set(ano, mes, dia, 12, 0, 0);
            usuarioEscolhida = cUsuarioEscolhida.getTime();


            Date hoje;
            if (data == null) {
                hoje = new Date(Calendar.getInstance().getTime().getTime());
            } else {
                hoje = data;
            }
            Calendar cHoje = Calendar.getInstance(timeZone);
            cHoje.setTime(hoje);
            int anoHoje = cHoje.get(Calendar.YEAR);
            int mesHoje = cHoje.get(Calendar.MONTH);
            int diaHoje = cHoje.get(Calendar.DAY_OF_MONTH);

            cHoje.setTimeInMillis(0L);
            cHoje.set(anoHoje, mesHoje, diaHoje, 0, 0, 0);
            hoje = cHoje.getTime();


            // Without an initial date, the message says the day is before today. With one, it says
            // the day is before the initial date.
            if (usuarioEscolhida.before(hoje) && data == null) {
                Toast.makeText(
                        activity,
                        getString(R.string.calendario_criacao_data_anterior_atual),
                        Toast.LENGTH_SHORT
                ).show();
            } else {
                if (usuarioEscolhida.before(hoje)) {
                    Toast.makeText(
                            activity,
                            getString(R.string.calendario_criacao_data_anterior_inicial),
                            Toast.LENGTH_SHORT
                    ).show();

                } else {
                    // The callback receives noon of the picked day in the user's time zone.
                    callback.datePickedListener(usuarioEscolhida, codigoData);
                }
            }

        } catch (Exception e) {
            // Any failure is only logged, and the callback is not called.
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Hour and minute are not passed on, so the callback must read them from the TimePicker.
        callback.timePickedListener(view, codigoData);
    }


    /**
     * Implemented by the screen that opens the dialog. Each dialog holds its own, and a recreated
     * one takes its host activity.
     */
    public interface DatePickerCallback {
        /**
         * Deve ser chamado depois de selecionado o dialog.
         *
         * @param data        A data que foi selecionada.
         * @param codigoData  O código da data selecionada.
         */
        void datePickedListener(Date data, int codigoData);

        /**
         * Deve ser chamado depois de selecionado o dialog.
         *
         * @param view        O timepicker
         * @param codigoHora  O código da data selecionada
         */
        void timePickedListener(TimePicker view, int codigoHora);
    }
}
