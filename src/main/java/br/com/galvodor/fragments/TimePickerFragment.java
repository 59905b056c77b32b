package br.com.galvodor.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener, Serializable {

    private boolean horaAtual = true;
    private int hour;
    private int minute;
    private Date time;

    private TimePickerDialog.OnTimeSetListener mListener;

    public TimePickerFragment() {}

    /**
     * A listener passed here or through setListener must be set before a time is chosen. When the
     * system recreates the fragment, the host activity takes its place if it is a listener;
     * otherwise the chosen time is dropped.
     */
    public TimePickerFragment(TimePickerDialog.OnTimeSetListener listener) {
        mListener = listener;
    }

    /**
     * The time is carried in the arguments under the key "time", which onCreateDialog reads back.
     */
    public static TimePickerFragment newInstance(Date time) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("time", time);

        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setArguments(bundle);

        return timePickerFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use a hora atual como padrão
        final Calendar c = Calendar.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            time = (Date) bundle.getSerializable("time");
        }
        // With no argument or a null time, the Calendar keeps the current time.
        if (time != null) {
            c.setTime(time);
        }

        // After setTime, horaAtual is false, so hour and minute keep the values passed there
        // instead of the Calendar's.
        if (horaAtual) {
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        // Cria uma nova instancia da TimePickerDialog e a retorna
        TimePickerDialog dialog = new TimePickerDialog(getActivity(), TimePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
        // An empty TextView as the custom title replaces the dialog's default title.
        TextView titleView = new TextView(getActivity());
        titleView.setText("");
        dialog.setCustomTitle(titleView);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A recreated instance has lost the listener it was given.
        if (mListener == null && context instanceof TimePickerDialog.OnTimeSetListener) {
            mListener = (TimePickerDialog.OnTimeSetListener) context;
        }
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (mListener != null) {
            mListener.onTimeSet(view, hourOfDay, minute);
        }
    }

    public void setListener(TimePickerDialog.OnTimeSetListener mListener) {
        this.mListener = mListener;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        horaAtual = false;
    }
}
