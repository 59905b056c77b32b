package br.com.galvodor.models;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One day of the ExtendedCalendarView. The constructor takes the month as java.util.Calendar
 * counts it (0 = January); getMonth gives it as Joda counts it (1 = January).
 */
public class Day {

    private final int day;
    private final int year;
    private final int month;
    private DateTimeZone timeZone;
    private List<BloqueioDatas> dataBloqueada = new ArrayList<>();

    public Day(int day, int year, int month, DateTimeZone timeZone) {
        this.day = day;
        this.year = year;
        this.month = month;
        this.timeZone = timeZone;
    }

    public int getDay() {
        return day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month + 1;
    }

    public void setTimeZone(DateTimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * The start of the day in the day's time zone.
     */
    public Date getDate() {
        return new DateTime(year, month + 1, day, 0, 0, 0, timeZone).toDate();
    }

    public boolean isBlocked() {
        return !dataBloqueada.isEmpty();
    }

    /**
     * The blocks that touch this day, in the order the server listed them.
     */
    public List<BloqueioDatas> getDataBloqueada() {
        return dataBloqueada;
    }

    public void setDataBloqueada(List<BloqueioDatas> dataBloqueada) {
        this.dataBloqueada = dataBloqueada;
    }
}
