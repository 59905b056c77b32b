/*
 * Shows a month-and-year picker dialog built from an inflated layout with twelve month buttons and
 * a year NumberPicker panel. The constructor finds the views, marks the starting month and shows
 * the dialog at once, so creating the object is what opens it. Every click goes through the one
 * onClick handler: month buttons change the chosen month, the year panel reads and writes the
 * chosen year, and OK or Cancel report to the listener and dismiss. The chosen month and year live
 * in two fields and reach the listener only on OK.
 */
package br.com.galvodor.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.galvodor.R;

import java.util.Calendar;
import java.util.Locale;

public class MesReferenciaDialog implements View.OnClickListener {
    /**
     * Receives the dialog's outcome; month is whatever was last passed to selectMonth, so 0 to 11
     * once a month button has been pressed.
     */
    public interface DateSelectListener {
        void onDateSelected(int month, int year);
        void onCancel();
    }

    private View viewYear, viewYearSelect;
    private Button buttonOkYear;
    /**
     * buttonMes and labelMes are parallel: index i of both belongs to the same month, and
     * findViews, onClick and selectMonth all rely on that order.
     */
    private Button[] buttonMes = new Button[12];
    private TextView labelYear;
    private TextView[] labelMes = new TextView[12];
    private Button buttonCancel, buttonOk;
    private AlertDialog dialog;
    private NumberPicker np;
    private DateSelectListener listener;

    //Model properties
    private int mMonth;
    private int mYear;

    /**
     * Arguments come year first, then month, the reverse of onDateSelected. month should be 0 to
     * 11: selectMonth only enables the label at that index, so any other value leaves every label
     * disabled but is still reported on OK.
     */
    public MesReferenciaDialog(int year, int month, Context context, DateSelectListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_mes_referencia, null, false);
        builder.setView(view);
        // findViews must run before the labels are touched below, because it is what assigns
        // labelYear and labelMes.
        findViews(view);

        this.listener = listener;
        mYear = year;
        mMonth = month;

        labelYear.setText(Integer.toString(year));
        selectMonth(mMonth);

        dialog = builder.create();
        dialog.show();
    }

    private void findViews(View view) {
        np = view.findViewById(R.id.np);
        viewYear = view.findViewById(R.id.layout_year);
        viewYearSelect = view.findViewById(R.id.layout_year_select);
        buttonOkYear = view.findViewById(R.id.button_year_ok);

        labelYear = view.findViewById(R.id.textview_year);

        labelMes[0] = view.findViewById(R.id.label_mes1);
        buttonMes[0] = view.findViewById(R.id.button_mes1);

        labelMes[1] = view.findViewById(R.id.label_mes2);
        buttonMes[1] = view.findViewById(R.id.button_mes2);

        labelMes[2] = view.findViewById(R.id.label_mes3);
        buttonMes[2] = view.findViewById(R.id.button_mes3);

        labelMes[3] = view.findViewById(R.id.label_mes4);
        buttonMes[3] = view.findViewById(R.id.button_mes4);

        labelMes[4] = view.findViewById(R.id.label_mes5);
        buttonMes[4] = view.findViewById(R.id.button_mes5);

        labelMes[5] = view.findViewById(R.id.label_mes6);
        buttonMes[5] = view.findViewById(R.id.button_mes6);

        labelMes[6] = view.findViewById(R.id.label_mes7);
        buttonMes[6] = view.findViewById(R.id.button_mes7);

        labelMes[7] = view.findViewById(R.id.label_mes8);
        buttonMes[7] = view.findViewById(R.id.button_mes8);

        labelMes[8] = view.findViewById(R.id.label_mes9);
        buttonMes[8] = view.findViewById(R.id.button_mes9);

        labelMes[9] = view.findViewById(R.id.label_mes10);
        buttonMes[9] = view.findViewById(R.id.button_mes10);

        labelMes[10] = view.findViewById(R.id.label_mes11);
        buttonMes[10] = view.findViewById(R.id.button_mes11);

        labelMes[11] = view.findViewById(R.id.label_mes12);
        buttonMes[11] = view.findViewById(R.id.button_mes12);

        buttonCancel = view.findViewById(R.id.button_cancel);
        buttonOk = view.findViewById(R.id.button_ok);

        // Every view shares this object as listener, so onClick tells the sources apart by
        // comparing references.
        viewYear.setOnClickListener(this);
        buttonOkYear.setOnClickListener(this);

        buttonMes[0].setOnClickListener(this);
        buttonMes[1].setOnClickListener(this);
        buttonMes[2].setOnClickListener(this);
        buttonMes[3].setOnClickListener(this);
        buttonMes[4].setOnClickListener(this);
        buttonMes[5].setOnClickListener(this);
        buttonMes[6].setOnClickListener(this);
        buttonMes[7].setOnClickListener(this);
        buttonMes[8].setOnClickListener(this);
        buttonMes[9].setOnClickListener(this);
        buttonMes[10].setOnClickListener(this);
        buttonMes[11].setOnClickListener(this);

        buttonCancel.setOnClickListener(this);
        buttonOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonMes[0]) {
            selectMonth(0);
        }
        else if (v == buttonMes[1]) {
            selectMonth(1);
        }
        else if (v == buttonMes[2]) {
            selectMonth(2);
        }
        else if (v == buttonMes[3]) {
            selectMonth(3);
        }
        else if (v == buttonMes[4]) {
            selectMonth(4);
        }
        else if (v == buttonMes[5]) {
            selectMonth(5);
        }
        else if (v == buttonMes[6]) {
            selectMonth(6);
        }
        else if (v == buttonMes[7]) {
            selectMonth(7);
        }
        else if (v == buttonMes[8]) {
            selectMonth(8);
        }
        else if (v == buttonMes[9]) {
            selectMonth(9);
        }
        else if (v == buttonMes[10]) {
            selectMonth(10);
        }
        else if (v == buttonMes[11]) {
            selectMonth(11);
        }
        else if (v == buttonCancel) {
            // Cancel reports no values, so month or year changes made in the dialog are dropped.
            if (listener != null)listener.onCancel();
            dialog.dismiss();
        }
        else if (v == buttonOk) {
            if (listener != null)listener.onDateSelected(mMonth, mYear);
            dialog.dismiss();
        }
        else if (v == viewYear) {
            // The picker range is rebuilt on each open as the current year Y plus or minus 100,
            // i.e. Y-100 to Y+100, and starts at the chosen year.
            int currentYear = Calendar.getInstance(Locale.getDefault()).get(Calendar.YEAR);
            np.setMaxValue(currentYear + 100);
            np.setMinValue(currentYear - 100);
            np.setValue(mYear);
            viewYearSelect.setVisibility(View.VISIBLE);
        }
        else if (v == buttonOkYear) {
            // Only this button commits the picker's value into mYear and the label.
            mYear = np.getValue();
            labelYear.setText(Integer.toString(mYear));
            viewYearSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the month and marks it by enabling only its label, disabling the other eleven; the
     * bound of 12 matches both array sizes.
     */
    private void selectMonth(int month) {
        mMonth = month;
        for (int index = 0; index < 12; index++) {
            labelMes[index].setEnabled(index == month);
        }

    }



}
