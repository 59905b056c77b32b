/*
 * Builds a month calendar in code: a header with previous and next buttons around the month title,
 * over a seven-column grid fed by CalendarAdapter. mostrarMes is the one place that sets mesAtual,
 * rewrites the title, rebuilds the list of day cells and refreshes the grid, and the constructor,
 * setTimeZone and the header buttons all go through it. Blocks reach the cells through
 * CalendarAdapter.setListaBloqueio, which only touches the days currently in the list. Selection
 * lives in the adapter and is matched by day, month and year, not by object identity.
 */
package br.com.galvodor.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.galvodor.models.BloqueioDatas;
import br.com.galvodor.models.Day;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar used to pick the day of a reservation: a header that moves between months and a
 * grid of the month's days, Sunday first. Days touched by a blocked period are drawn in red, the
 * selected day in blue.
 */
public class ExtendedCalendarView extends LinearLayout {

    public interface OnDayClickListener {
        void onDayClicked(AdapterView<?> adapter, View view, int position, long id, Day day);
    }

    public interface OnMonthClickListener {
        /**
         * Receives the first day of the month now shown.
         */
        void OnMonthClicked(Calendar primeiroDiaDoMes);
    }

    /**
     * Light red fills cells of blocked days; blue, with white text, fills the selected day.
     */
    private static final int COR_BLOQUEADO = Color.parseColor("#FFCDD2");
    private static final int COR_SELECIONADO = Color.parseColor("#1E88E5");

    private final TextView mes;
    private final CalendarAdapter mAdapter;
    /**
     * The one zone used for mesAtual, the month title, each new Day and the day bounds used when
     * matching blocks.
     */
    private DateTimeZone timeZone = DateTimeZone.getDefault();
    /**
     * After mostrarMes, this is midnight on day 1 of the shown month in timeZone.
     */
    private Calendar mesAtual;
    private OnDayClickListener onDayClickListener;
    private OnMonthClickListener onMonthClickListener;

    public ExtendedCalendarView(Context context) {
        this(context, null);
    }

    public ExtendedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout cabecalho = new LinearLayout(context);
        cabecalho.setGravity(Gravity.CENTER_VERTICAL);
        Button anterior = new Button(context);
        anterior.setText("<");
        anterior.setOnClickListener(v -> mudarMes(-1));
        Button proximo = new Button(context);
        proximo.setText(">");
        proximo.setOnClickListener(v -> mudarMes(1));
        mes = new TextView(context);
        mes.setGravity(Gravity.CENTER);
        cabecalho.addView(anterior);
        cabecalho.addView(mes, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        cabecalho.addView(proximo);
        addView(cabecalho);

        GridView grade = new GridView(context);
        grade.setNumColumns(7);
        mAdapter = new CalendarAdapter();
        grade.setAdapter(mAdapter);
        // Leading empty cells hold null and are ignored here as well as disabled by isEnabled. The
        // selection is stored and redrawn before the listener runs.
        grade.setOnItemClickListener((parent, view, position, id) -> {
            Day day = mAdapter.getItem(position);
            if (day != null) {
                mAdapter.selecionado = day;
                mAdapter.notifyDataSetChanged();
                if (onDayClickListener != null) {
                    onDayClickListener.onDayClicked(parent, view, position, id, day);
                }
            }
        });
        addView(grade, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Starts on the current month in the default zone.
        mostrarMes(Calendar.getInstance(timeZone.toTimeZone()));
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    public void setOnMonthClickListener(OnMonthClickListener listener) {
        this.onMonthClickListener = listener;
    }

    /**
     * Shows the current month again, counted in the given zone.
     */
    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
        // Jumps back to the current month, not to the month being shown.
        mostrarMes(Calendar.getInstance(timeZone.toTimeZone()));
    }

    public CalendarAdapter getmAdapter() {
        return mAdapter;
    }

    /**
     * Marks the given day as selected and hands it the blocks the calendar holds for that date.
     */
    public void setDiaSelecionado(Day dia) {
        // Copies onto the given day the block list of the shown cell with the same date. If that
        // date is not in the shown month, dia keeps whatever blocks it already had.
        for (Day day : mAdapter.dias) {
            if (day != null && day.getDay() == dia.getDay() && day.getMonth() == dia.getMonth()
                    && day.getYear() == dia.getYear()) {
                dia.setDataBloqueada(day.getDataBloqueada());
            }
        }
        mAdapter.selecionado = dia;
        mAdapter.notifyDataSetChanged();
    }

    private void mudarMes(int meses) {
        // Works on a clone so mesAtual stays intact until mostrarMes replaces it. Calendar.add
        // carries into the year, so January with -1 gives December of the year before.
        Calendar novo = (Calendar) mesAtual.clone();
        novo.add(Calendar.MONTH, meses);
        mostrarMes(novo);
        if (onMonthClickListener != null) {
            // The listener gets a clone, so changing it cannot move the calendar.
            onMonthClickListener.OnMonthClicked((Calendar) mesAtual.clone());
        }
    }

    private void mostrarMes(Calendar referencia) {
        mesAtual = Calendar.getInstance(timeZone.toTimeZone());
        // clear drops the time fields, so the following set leaves midnight on day 1.
        mesAtual.clear();
        mesAtual.set(referencia.get(Calendar.YEAR), referencia.get(Calendar.MONTH), 1);

        SimpleDateFormat formato = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        formato.setTimeZone(timeZone.toTimeZone());
        mes.setText(formato.format(mesAtual.getTime()));

        List<Day> dias = new ArrayList<>();
        // Calendar.SUNDAY is 1, so a month whose first day is a Wednesday (DAY_OF_WEEK 4) gets
        // three empty cells, for Sunday to Tuesday.
        for (int i = Calendar.SUNDAY; i < mesAtual.get(Calendar.DAY_OF_WEEK); i++) {
            dias.add(null);
        }
        int ano = mesAtual.get(Calendar.YEAR);
        int mesDoAno = mesAtual.get(Calendar.MONTH);
        // getActualMaximum gives the real length of this month, such as 29 for a leap-year
        // February.
        for (int dia = 1; dia <= mesAtual.getActualMaximum(Calendar.DAY_OF_MONTH); dia++) {
            dias.add(new Day(dia, ano, mesDoAno, timeZone));
        }
        // The list is replaced with new Day objects, so blocks set earlier stay on the old ones
        // until setListaBloqueio runs again. selecionado is kept and lights up again when its date
        // is in this month.
        mAdapter.dias = dias;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The cells of the month shown: null before the first day, then one Day a date.
     */
    public class CalendarAdapter extends BaseAdapter {

        private List<Day> dias = new ArrayList<>();
        private Day selecionado;

        /**
         * Gives each day of the month the blocks whose period touches it.
         */
        public void setListaBloqueio(List<BloqueioDatas> bloqueios) {
            for (Day dia : dias) {
                if (dia == null) {
                    continue;
                }
                // Each day is the span from dia.getDate() in timeZone to one calendar day later;
                // plusDays keeps this right on days that are not 24 hours long.
                DateTime inicioDia = new DateTime(dia.getDate(), timeZone);
                long inicio = inicioDia.getMillis();
                long fim = inicioDia.plusDays(1).getMillis();
                List<BloqueioDatas> doDia = new ArrayList<>();
                for (BloqueioDatas bloqueio : bloqueios) {
                    // A block touches the day when it starts before the day ends and ends at or
                    // after its start. A block ending exactly at the instant a day starts still
                    // counts for that day.
                    if (bloqueio.getDataInicio().getTime() < fim && bloqueio.getDataFim().getTime() >= inicio) {
                        doDia.add(bloqueio);
                    }
                }
                // Every shown day gets a list, which is empty when no block touches it.
                dia.setDataBloqueada(doDia);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dias.size();
        }

        @Override
        public Day getItem(int position) {
            return dias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return dias.get(position) != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid offers one.
            TextView celula = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            celula.setGravity(Gravity.CENTER);
            // A 40 dp minimum height, turned into pixels for the screen density.
            celula.setMinHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    parent.getResources().getDisplayMetrics()));
            Day dia = dias.get(position);
            celula.setText(dia == null ? "" : String.valueOf(dia.getDay()));
            // Colours are reset first, because a recycled cell still carries the colours of the
            // day it showed before.
            celula.setTextColor(Color.BLACK);
            celula.setBackgroundColor(Color.TRANSPARENT);
            // Selection is checked first, so a selected day that is also blocked shows as
            // selected.
            if (dia != null && selecionado != null && dia.getDay() == selecionado.getDay()
                    && dia.getMonth() == selecionado.getMonth() && dia.getYear() == selecionado.getYear()) {
                celula.setBackgroundColor(COR_SELECIONADO);
                celula.setTextColor(Color.WHITE);
            } else if (dia != null && dia.isBlocked()) {
                celula.setBackgroundColor(COR_BLOQUEADO);
            }
            return celula;
        }
    }
}
