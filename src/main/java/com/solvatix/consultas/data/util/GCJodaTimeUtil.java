/*
 * Static Joda-Time helpers that turn epoch millis, java.util.Date and DateTime values into
 * DateTime at fixed times of day. They also compare those values with each other or with the
 * current instant, check whether they fall on today or tomorrow, and format them with patterns.
 * Where a zone matters and none is passed, the default zone or, in a few cases, UTC is used. The
 * class holds no state, so calls can come in any order. nomeDiaDaSemana builds on the today and
 * tomorrow checks plus a string array resource to produce a day label.
 */
package com.solvatix.consultas.data.util;

import android.content.Context;

import com.solvatix.consultas.R;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GCJodaTimeUtil {
    /**
     * Returns the today string when the instant falls on today's date in timeZone, the tomorrow
     * string when it falls on the next date, and otherwise a weekday name from the
     * gc_nomes_dia_da_semana array.
     */
    public static String nomeDiaDaSemana(Context context, long data, DateTimeZone timeZone) {
        if (ahDataEHoje(data, timeZone)) {
            return context.getString(R.string.gc_dia_da_semana_hoje);
        }
        if (ehAmanha(data, timeZone)) {
            return context.getString(R.string.gc_dia_da_semana_amanha);
        }
        final int dia = (new DateTime(data, timeZone)).getDayOfWeek();

        final String[] dias = context.getResources().getStringArray(R.array.gc_nomes_dia_da_semana);
        // Joda numbers weekdays 1 (Monday) to 7 (Sunday), so the array must hold seven names
        // starting with Monday; a Wednesday gives 3 and reads dias[2].
        return dias[dia - 1];
    }

    public static String nomeDiaDaSemana(Context context, long data) {
        return nomeDiaDaSemana(context, data, DateTimeZone.getDefault());
    }

    /**
     * Takes the calendar date of date in its own zone and compares it with today's date in
     * timeZone, falling back to the default zone when timeZone is null.
     */
    public static boolean ahDataEHoje(DateTime date, DateTimeZone timeZone) {
        return date.toLocalDate().equals(
                new LocalDate(timeZone == null ? DateTimeZone.getDefault() : timeZone));
    }

    public static boolean ahDataEHoje(long date, DateTimeZone timeZone) {
        // Both sides are read in the same zone, so an instant just after local midnight counts as
        // today even while UTC is still on the previous date.
        return new DateTime(date, timeZone).toLocalDate().equals(new LocalDate(timeZone));
    }

    public static boolean ahDataEHoje(long date) {
        return new DateTime(date, DateTimeZone.getDefault()).toLocalDate().equals(new LocalDate(DateTimeZone.getDefault()));
    }

    public static boolean ehAmanha(long date, DateTimeZone timeZone) {
        // True only for the date right after today in timeZone; an instant later tonight or two
        // days ahead returns false.
        return new DateTime(date, timeZone).toLocalDate().equals(new LocalDate(timeZone).plusDays(1));
    }

    public static boolean ehAmanha(long date) {
        return new DateTime(date, DateTimeZone.getDefault()).toLocalDate().equals(new LocalDate(DateTimeZone.getDefault()).plusDays(1));
    }

    public static boolean ahDataEHoje(DateTime date) {
        // The date side uses the DateTime's own zone while today comes from the default zone, so a
        // value carried in another zone can land on a different date than in the overloads above.
        return date.toLocalDate().equals(new LocalDate());
    }

    /**
     * Keeps the calendar date of the instant as seen in timeZone and sets the time to
     * 12:00:00.000; the overloads differ only in taking a Date, millis or the current instant.
     */
    public static DateTime dataHoraDoMeioDoDia(Date date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoMeioDoDia(long date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoMeioDoDia(DateTimeZone timeZone) {
        return DateTime.now(timeZone)
                .withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Sets the time to 00:00:00.000 on the date seen in timeZone; Joda throws when that local
     * midnight is skipped by a daylight-saving change in timeZone.
     */
    public static DateTime dataHoraDoInicioDoDia(Date date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoInicioDoDia(long date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoInicioDoDia(DateTimeZone timeZone) {
        return DateTime.now(timeZone)
                .withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }


    /**
     * Ends the day at 23:59:59.000, not .999, so an instant inside the final second, such as
     * 23:59:59.500, compares as after this value.
     */
    public static DateTime dataHoraDoFimDoDia(Date date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoFimDoDia(long date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone)
                .withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
    }

    public static DateTime dataHoraDoFimDoDia(DateTimeZone timeZone) {
        return DateTime.now(timeZone)
                .withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
    }

    public static DateTime dateParaDateTime(Date date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone);
    }

    public static DateTime dateParaDateTime(long date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone);
    }

    public static DateTime getDateTime(Date date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone);
    }

    public static DateTime getDateTime(long date, DateTimeZone timeZone) {
        return new DateTime(date, timeZone);
    }

    public static DateTime getDateTime(DateTimeZone timeZone) {
        return new DateTime(timeZone);
    }

    /**
     * Converts the current instant into timeZone before setting the time, so the date is today as
     * seen in that zone; hora 14 and minutos 30 give today at 14:30:00.000 there. Out-of-range
     * values make Joda throw.
     */
    public static DateTime getDateTime(int hora, int minutos, DateTimeZone timeZone) {
        return new DateTime(DateTime.now(), timeZone).withHourOfDay(hora).withMinuteOfHour(minutos).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    public static DateTime getDateTime(Date date, int hora, int minutos, DateTimeZone timeZone) {
        return new DateTime(date, timeZone).withHourOfDay(hora).withMinuteOfHour(minutos).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * mes is zero-based, as in java.util.Calendar, and is shifted by one for Joda, so mes 0 means
     * January. The time is fixed at noon, and a day that is not valid for that month makes
     * withDate throw.
     */
    public static DateTime crearDateTime(int ano, int mes, int dia, DateTimeZone timeZone) {
        return new DateTime(timeZone).withDate(ano, (mes + 1), dia).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
    }

    /**
     * Same as the two-argument overload but also sets the seconds.
     */
    public static DateTime getDateTime(int hora, int minutos, int segundos, DateTimeZone timeZone) {
        return new DateTime(DateTime.now(), timeZone).withHourOfDay(hora).withMinuteOfHour(minutos).withSecondOfMinute(segundos).withMillisOfSecond(0);
    }

    public static DateTime getDateTime(Date date, int hora, int minutos, int segundos, DateTimeZone timeZone) {
        return new DateTime(date, timeZone).withHourOfDay(hora).withMinuteOfHour(minutos).withSecondOfMinute(segundos).withMillisOfSecond(0);

    }

    /**
     * Junta a data de uma data com o horario de outra
     *
     * @param dataAhReceber data cujo dia e usado
     * @param dataComHorario data cuja hora e minuto sao usados
     * @return millis da data resultante no fuso padrao
     */
    public static long dataHorariosMerge(long dataAhReceber, long dataComHorario) {
        // Read in the default zone, so the hour and minute taken below are local wall-clock
        // values.
        final DateTime dateTimeComHorario = new DateTime(dataComHorario);

        // The day is picked in UTC and pinned to noon UTC, so a day stored as UTC midnight keeps
        // the same calendar date after the move to the default zone, for any default zone within
        // twelve hours of UTC.
        final DateTime dateTime = (new DateTime(dataAhReceber, DateTimeZone.UTC))
                .withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0);

        DateTime dateTimeAhReceber = new DateTime(dateTime, DateTimeZone.getDefault());

        // Example: a day stored as UTC midnight merged with an instant that reads 09:15 locally
        // yields that day at 09:15 in the default zone, returned as millis.
        return dateTimeAhReceber.withHourOfDay(dateTimeComHorario.getHourOfDay())
                .withMinuteOfHour(dateTimeComHorario.getMinuteOfHour())
                .getMillis();
    }

    /**
     * isAfter compares instants, so timeZone only sets how now is represented and does not change
     * the result.
     */
    public static boolean dataMariorQueDataAtual(DateTime dataUm, DateTimeZone timeZone) {
        return dataUm.isAfter(DateTime.now(timeZone));
    }

    public static boolean dataMariorQueDataAtual(Date data, DateTimeZone timeZone) {
        DateTime atual = DateTime.now(timeZone);

        // Strictly after: an equal instant returns false.
        return new DateTime(data).isAfter(atual);
    }

    public static boolean dataMariorIgualDataAtual(DateTime dataUm, DateTimeZone timeZone) {
        DateTime atual = DateTime.now(timeZone);

        // Inclusive form: an instant equal to now, to the millisecond, also counts.
        return dataUm.isAfter(atual) || dataUm.isEqual(atual);
    }

    public static boolean dataMenorQueDataAtual(DateTime dataUm, DateTimeZone timeZone) {
        return dataUm.isBefore(DateTime.now(timeZone));
    }

    public static boolean dataMenorIgualDataAtual(DateTime dataUm, DateTimeZone timeZone) {
        DateTime atual = DateTime.now(timeZone);

        return dataUm.isBefore(atual) || dataUm.isEqual(atual);
    }

    /**
     * A null second date returns false rather than throwing; a null first date with a non-null
     * second throws NullPointerException from the call below.
     */
    public static boolean dataSuperiorAhData(Date dataUm, Date dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.after(dataDois);
        }
    }

    public static boolean dataInferiorAhData(Date dataUm, Date dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.before(dataDois);
        }
    }

    /**
     * Same null rule, with the second value given as epoch millis.
     */
    public static boolean dataSuperiorAhData(Date dataUm, Long dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.after(new Date(dataDois));
        }
    }

    public static boolean dataInferiorAhData(Date dataUm, Long dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.before(new Date(dataDois));
        }
    }

    public static boolean dataSuperiorAhData(DateTime dataUm, DateTime dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.isAfter(dataDois);
        }
    }

    /**
     * Strictly after the current instant; both sides are compared as instants, so the zone does
     * not change the outcome.
     */
    public static boolean dataSuperiorAhDataAtual(long data, DateTimeZone timeZone) {
        DateTime atual = new DateTime(timeZone);
        DateTime dataHora = new DateTime(data, timeZone);

        return atual.isBefore(dataHora);
    }

    public static boolean dataSuperiorAhDataAtual(long data) {
        DateTime atual = new DateTime(DateTimeZone.UTC);
        DateTime dataHora = new DateTime(data, DateTimeZone.UTC);

        return atual.isBefore(dataHora);
    }

    public static boolean dataInferiorAhData(DateTime dataUm, DateTime dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return dataUm.isBefore(dataDois);
        }
    }

    public static boolean dataSuperiorAhData(long dataUm, Long dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            // isAfter(long) compares against the unboxed millis of dataDois.
            return (new DateTime(dataUm)).isAfter(dataDois);
        }
    }

    public static boolean dataInferiorAhData(long dataUm, Long dataDois) {
        if (dataDois == null) {
            return false;
        } else {
            return (new DateTime(dataUm)).isBefore(dataDois);
        }
    }

    /**
     * Prints in the DateTime's own zone; forPattern throws IllegalArgumentException for an invalid
     * pattern.
     */
    public static String dataParaString(DateTime date, String formato) {
        return DateTimeFormat.forPattern(formato).print(date);
    }

    public static String dataParaString(DateTime date, DateTimeZone timeZone, String formato) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(formato);
        // withZone returns a new formatter, hence the reassignment; printing then uses timeZone
        // whatever zone date carries.
        dateTimeFormatter = dateTimeFormatter.withZone(timeZone);
        return dateTimeFormatter.print(date);
    }

    public static String dataParaString(Date date, String formato) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(formato);
        dateTimeFormatter.withZone(DateTimeZone.getDefault());
        // The output zone comes from the DateTime built here, which places the Date in the default
        // zone.
        return dateTimeFormatter.print(new DateTime(date, DateTimeZone.getDefault()));
    }

    public static String dataParaString(Date date, DateTimeZone timeZone, String formato) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(formato);
        dateTimeFormatter.withZone(timeZone);
        // The output zone comes from the DateTime built here in timeZone.
        return dateTimeFormatter.print(new DateTime(date, timeZone));
    }

    public static String dataParaString(long date, String formato) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(formato);
        dateTimeFormatter.withZone(DateTimeZone.getDefault());
        // The millis are placed in the default zone by the DateTime built here, and that zone sets
        // the printed fields.
        return dateTimeFormatter.print(new DateTime(date, DateTimeZone.getDefault()));
    }

    public static String dataParaString(long date, DateTimeZone timeZone, String formato) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(formato);
        dateTimeFormatter.withZone(timeZone);
        return dateTimeFormatter.print(new DateTime(date, timeZone));
    }

    public static Long dataHoraAtualMenosMinutos(int minutos) {
        // Subtracts one minute more than asked: minutos 5 returns the millis of six minutes before
        // now. Millis do not depend on the zone, so UTC here does not shift the value.
        return (new DateTime(DateTimeZone.UTC)).minusMinutes(minutos + 1).getMillis();
    }
}
