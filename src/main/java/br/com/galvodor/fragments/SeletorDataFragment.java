/*
 * Shows a date picker dialog opened on the "ano", "mes" and "dia" arguments and hands the chosen
 * date to the host activity. onAttach stores the activity as the callback before the dialog
 * exists, so onDateSet can forward the date to it.
 */
package br.com.galvodor.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

public class SeletorDataFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private InterfaceDataModalFragment callback;
    public interface InterfaceDataModalFragment {
        void selecionarData(int ano, int mes, int dia);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the activity does not implement the nested interface, and the
            // exception is rethrown with the activity's text.
            callback = (InterfaceDataModalFragment) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        int ano = args.getInt("ano");
        int mes = args.getInt("mes");
        int dia = args.getInt("dia");

        // DatePickerDialog counts months from zero, so "mes" must be 0 to 11, and onDateSet passes
        // the picked month back in the same form.
        return new DatePickerDialog(getActivity(), this, ano, mes, dia);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        callback.selecionarData(year, month, day);
    }

}
