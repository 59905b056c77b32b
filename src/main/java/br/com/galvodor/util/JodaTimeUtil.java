/*
 * Static helpers over Joda-Time that turn epoch milliseconds, Date and DateTime values into zoned
 * DateTime objects, snap them to fixed times of day, compare them with the current instant or with
 * each other, and print them as text. Overloads without a zone argument use
 * DateTimeZone.getDefault() or the zone-less Joda constructors. nomeDiaDaSemana is the one method
 * that builds on others: it asks ahDataEHoje, then ehAmanha, and only then reads a weekday name
 * array. No fields are kept, so calls need no order.
 */
package br.com.galvodor.util;

import android.content.Context;

import br.com.galvodor.R;

import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class JodaTimeUtil {


  /**
   * Returns the localized "today" string, the "tomorrow" string or a weekday name, testing in that
   * order so today and tomorrow take priority over the plain weekday name.
   */
  public static String nomeDiaDaSemana(Context context, long time, DateTimeZone defaultTimeZone) {

    if (ahDataEHoje(time, defaultTimeZone)) {
      return context.getString(R.string.gc_dia_da_semana_hoje);
    } else if (ehAmanha(time, defaultTimeZone)) {
      return context.getString(R.string.gc_dia_da_semana_amanha);
    } else {
      DateTime date = new DateTime(time, defaultTimeZone);
      // Joda numbers weekdays 1 for Monday to 7 for Sunday, so a Wednesday gives 3 and reads index
      // 2; the array must hold seven names starting with Monday.
      int dia = date.getDayOfWeek();

      String[] diasDaSmana = context.getResources().getStringArray(R.array.gc_nomes_dia_da_semana);
      return diasDaSmana[dia -1];
    }
  }

  public static String nomeDiaDaSemana(Context context, long time ) {
    // Uses the default zone for the today and tomorrow tests and for the weekday.
    return nomeDiaDaSemana(context, time, DateTimeZone.getDefault());
  }


  public static boolean ahDataEHoje(DateTime time, DateTimeZone zone) {

    // The calendar day comes from the zone carried by time itself, while today is taken in zone,
    // or in the default zone when zone is null; the two are then compared as plain dates.
    LocalDate data = time.toLocalDate();
    LocalDate dataHoje = new LocalDate(zone == null ? DateTimeZone.getDefault() : zone);

    return data.equals(dataHoje);
  }

  public static boolean ahDataEHoje(long time, DateTimeZone zone) {

    // Both the instant and today are read in the same zone and compared as calendar days, so any
    // time from 00:00 to 23:59:59.999 of today in that zone returns true.
    LocalDate data = new DateTime(time,zone).toLocalDate();
    LocalDate dataHoje = new LocalDate(zone);

    return data.equals(dataHoje);
  }

  public static boolean ahDataEHoje(long time) {

    LocalDate data = new DateTime(time,DateTimeZone.getDefault()).toLocalDate();
    LocalDate dataHoje = new LocalDate(DateTimeZone.getDefault());

    return data.equals(dataHoje);
  }

  public static boolean ehAmanha(long time, DateTimeZone zone) {

    LocalDate data = new DateTime(time,zone).toLocalDate();
    // Tomorrow is today's date in zone plus one day, so only instants on that next calendar day
    // match; today or two days ahead return false.
    LocalDate amanha = new LocalDate(zone).plusDays(1);

    return data.equals(amanha);
  }

  public static boolean ehAmanha(long time) {

    LocalDate data = new DateTime(time,DateTimeZone.getDefault()).toLocalDate();
    LocalDate amanha = new LocalDate(DateTimeZone.getDefault()).plusDays(1);

    return data.equals(amanha);
  }

  public static boolean ahDataEHoje(DateTime time) {

    // Today here is taken in the default zone, while data keeps the zone of time.
    LocalDate data = time.toLocalDate();
    LocalDate dataHoje = new LocalDate();

    return data.equals(dataHoje);
  }

  public static DateTime dataHoraDoMeioDoDia(Date date, DateTimeZone timeZone){
    // Keeps the calendar day as seen in timeZone and sets the clock to 12:00:00.000; an instant at
    // 01:30 in that zone becomes noon of that same local day.
    return new DateTime(date, timeZone).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoMeioDoDia(long date, DateTimeZone timeZone){
    return new DateTime(date, timeZone).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoMeioDoDia(DateTimeZone timeZone){
    return DateTime.now(timeZone).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoMeioDoDia(){
    return  DateTime.now(DateTimeZone.getDefault()).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoInicioDoDia(Date date, DateTimeZone timeZone){
    // Midnight 00:00:00.000 of the day the instant falls on in timeZone; paired with
    // dataHoraDoFimDoDia it brackets that day.
    return new DateTime(date, timeZone).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoInicioDoDia(){
    return new DateTime(DateTimeZone.getDefault()).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoInicioDoDia(long date, DateTimeZone timeZone){
    return new DateTime(date, timeZone).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoInicioDoDia(DateTimeZone timeZone){
    return DateTime.now(timeZone).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoFimDoDia(Date date, DateTimeZone timeZone){
    // Ends at 23:59:59 with milliseconds zeroed, so an instant at 23:59:59.500 of the same day is
    // after this value.
    return new DateTime(date, timeZone).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoFimDoDia(){
    return new DateTime(DateTimeZone.getDefault()).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoFimDoDia(long date, DateTimeZone timeZone){
    return new DateTime(date, timeZone).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoFimDoDia(long date){
    return new DateTime(date, DateTimeZone.getDefault()).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
  }

  public static DateTime dataHoraDoFimDoDia(DateTimeZone timeZone){
    return DateTime.now(timeZone).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(0);
  }

  public static DateTime dateParaDateTime(Date date, DateTimeZone timeZone){
    return new DateTime(date, timeZone);
  }

  public static DateTime dateParaDateTime(long date, DateTimeZone timeZone){
    return new DateTime(date, timeZone);
  }

  /**
   * Same result as dateParaDateTime with these arguments: the same instant shown in timeZone.
   */
  public static DateTime getDateTime(Date date, DateTimeZone timeZone){
    return new DateTime(date, timeZone);
  }

  public static DateTime getDateTime(long date, DateTimeZone timeZone){
    return new DateTime(date, timeZone);
  }

  public static DateTime getDateTime(DateTimeZone timeZone){
    return new DateTime(timeZone);
  }

  public static DateTime getDateTime(int hora, int minuto, DateTimeZone timeZone){
    // Takes the current instant, views it in timeZone and replaces hour and minute, so the day is
    // today as seen in that zone; hora must be 0 to 23 and minuto 0 to 59, or Joda throws
    // IllegalFieldValueException.
    return new DateTime(DateTime.now(), timeZone).withHourOfDay(hora).withMinuteOfHour(minuto).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime getDateTime(Date date, int hora, int minuto, DateTimeZone timeZone){
    // The day comes from date as seen in timeZone; seconds and milliseconds are zeroed.
    return new DateTime(date, timeZone).withHourOfDay(hora).withMinuteOfHour(minuto).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  /**
   * @param mes 0 a 11
   */
  public static DateTime crearDateTime(int ano, int mes, int dia, DateTimeZone timeZone){
    // mes is zero-based and shifted by one because Joda months run 1 to 12, so mes 0 gives
    // January; the time is fixed at noon, and an impossible day such as 31 with mes 3 (April)
    // makes withDate throw.
    return new DateTime(timeZone).withDate(ano, (mes + 1), dia).withHourOfDay(12).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
  }

  public static DateTime getDateTime(int hora, int minuto, int segundos, DateTimeZone timeZone){
    // Like the hour and minute variant, but also sets seconds, which must be 0 to 59.
    return new DateTime(DateTime.now(), timeZone).withHourOfDay(hora).withMinuteOfHour(minuto).withSecondOfMinute(segundos).withMillisOfSecond(0);
  }

  public static DateTime getDateTime(Date date, int hora, int minuto, int segundos, DateTimeZone timeZone){
    return new DateTime(date, timeZone).withHourOfDay(hora).withMinuteOfHour(minuto).withSecondOfMinute(segundos).withMillisOfSecond(0);
  }

  public static boolean dataMariorQueDataAtual(DateTime data, DateTimeZone timeZone){
    DateTime dataAtual = DateTime.now(timeZone);

    // Instants are compared by milliseconds since the epoch, so a value equal to now to the
    // millisecond returns false.
    return data.isAfter(dataAtual);
  }

  public static boolean dataMariorQueDataAtual(Date data, DateTimeZone timeZone){
    DateTime dataAtual = DateTime.now(timeZone);

    // data is wrapped in the default zone; isAfter only looks at the instant.
    return new DateTime(data).isAfter(dataAtual);
  }

  public static boolean dataMariorIgualDataAtual(DateTime data, DateTimeZone timeZone){
    DateTime dataAtual = DateTime.now(timeZone);

    // True when data is later than now or falls on the same millisecond.
    return (data.isAfter(dataAtual) || data.isEqual(dataAtual));
  }

  public static boolean dataMenorQueDataAtual(DateTime data, DateTimeZone timeZone){
    DateTime dataAtual = DateTime.now(timeZone);

    return data.isBefore(dataAtual);
  }

  public static boolean dataMenorIgualDataAtual(DateTime data, DateTimeZone timeZone){
    DateTime dataAtual = DateTime.now(timeZone);

    return (data.isBefore(dataAtual) || data.isEqual(dataAtual));
  }


  //----- Dates -----
  public static boolean dataSuperiorAhData (Date dateUm, Date dataDois) {
    // A null second date returns false instead of throwing; the first date must not be null, since
    // after is called on it.
    if (dataDois == null) {
      return false;
    }


    return dateUm.after(dataDois);
  }

  public static boolean dataInferiorAhData (Date dataUm, Date dataDois) {
    if (dataDois == null) {
      return false;
    }
    // Strictly earlier; equal dates give false.
    return dataUm.before(dataDois);
  }

  //inferio a data atual
  public static boolean dataInferiorAhDataAtual (Date dataUm) {

    DateTime dateOne = new DateTime(dataUm);
    DateTime dateAtual = new DateTime();

    // Compared against the moment of this call; equal milliseconds give false.
    return dateOne.isBefore(dateAtual);

  }

  //inferio a data atual
  public static boolean dataInferiorAhDataAtual (DateTime dataUm) {

    DateTime dateAtual = new DateTime();

    return dataUm.isBefore(dateAtual);

  }

  public static boolean dataInferiorAhDataAtual (Date dataUm, DateTimeZone timeZone) {

    DateTime dateAtualTimeZone = new DateTime(timeZone);
    DateTime dateTimeOne = new DateTime(dataUm,timeZone);

    return dateTimeOne.isBefore(dateAtualTimeZone);

  }

//----- Long -----
  public static boolean dataSuperiorAhData (Date dateUm, Long dataDois) {
    if (dataDois == null) {
      return false;
    }
    // The Long is unboxed to epoch milliseconds and wrapped in a Date before comparing.
    return dateUm.after(new Date((long)dataDois));
  }

  public static boolean dataInferiorAhData (Date dataUm, Long dataDois) {
    if (dataDois == null) {
      return false;
    }
    return dataUm.before(new Date((long)dataDois));
  }


//----- DateTime -----
  public static boolean dataSuperiorAhData (DateTime dateUm, DateTime dataDois) {
    if (dataDois == null) {
      return false;
    }
    return dateUm.isAfter(dataDois);
  }

  public static boolean dataInferiorAhData (DateTime dataUm, DateTime dataDois) {
    if (dataDois == null) {
      return false;
    }
    return dataUm.isBefore(dataDois);
  }


//----- Long -----
  public static boolean dataSuperiorAhData (long dateUm, Long dataDois) {
    if (dataDois == null) {
      return false;
    }
    // isAfter(long) compares directly with the millisecond value; equal values return false.
    return new DateTime(dateUm).isAfter(((long)dataDois));
  }

  public static boolean dataInferiorAhData (long dataUm, Long dataDois) {
    if (dataDois == null) {
      return false;
    }
    return new DateTime(dataUm).isBefore(((long)dataDois));
  }

  public static boolean dataInferiorAhData (long dataUm, Long dataDois, DateTimeZone timeZone) {
    if (dataDois == null) {
      return false;
    }

    // Both sides are placed in timeZone, and the comparison is still by instant.
    return new DateTime(dataUm, timeZone).isBefore(new DateTime(dataDois, timeZone));
  }

  public static DateTime toUTC(DateTime dateTime) {
    // Keeps the same instant and only changes the zone to UTC, so getMillis() is unchanged while
    // field values such as the hour shift.
    return new DateTime(dateTime.getMillis(), DateTimeZone.UTC);
  }

  public static DateTime toUTC(long timeMillis) {
    return new DateTime(timeMillis, DateTimeZone.UTC);
  }

  public static DateTime toTimeZone(DateTime dateTime, DateTimeZone timezone) {
    // Same instant shown in timezone; e.g. 15:00 UTC reads as 12:00 in a zone at UTC-3.
    return new DateTime(toUTC(dateTime).getMillis(), timezone);
  }

  public static DateTime toTimeZone(long timeMillis, DateTimeZone timeZone) {
    return new DateTime(toUTC(timeMillis).getMillis(), timeZone);
  }

  public static String dataParaString(DateTime data, String formatoDesejado){
    // Pattern letters follow Joda DateTimeFormat, e.g. "dd/MM/yyyy HH:mm"; fields are printed in
    // the zone carried by data, and an invalid pattern throws IllegalArgumentException.
    return DateTimeFormat.forPattern(formatoDesejado).print(data);
  }

  public static String dataParaString(DateTime data, DateTimeZone timeZone, String formatoDesejado){
    DateTimeFormatter fmt = DateTimeFormat.forPattern(formatoDesejado);
    // The formatter converts data into timeZone before printing, so 15:00 UTC prints as 12:00 with
    // a UTC-3 zone.
    fmt = fmt.withZone(timeZone);

    return fmt.print(data);
  }

  public static String dataParaString(Date data, String formatoDesejado){
    DateTimeFormatter fmt = DateTimeFormat.forPattern(formatoDesejado);
    fmt.withZone(DateTimeZone.getDefault());

    // The printed fields come from the DateTime built in the default zone.
    return fmt.print(new DateTime(data, DateTimeZone.getDefault()));
  }

  public static String dataParaString(Date data, DateTimeZone timeZone, String formatoDesejado){
    DateTimeFormatter fmt = DateTimeFormat.forPattern(formatoDesejado);
    fmt.withZone(timeZone);

    // The printed fields come from the DateTime built in timeZone.
    return fmt.print(new DateTime(data, timeZone));
  }

  public static String dataParaString(long data, String formatoDesejado){
    DateTimeFormatter fmt = DateTimeFormat.forPattern(formatoDesejado);
    fmt.withZone(DateTimeZone.getDefault());

    return fmt.print(new DateTime(data, DateTimeZone.getDefault()));
  }

  public static String dataParaString(long data, DateTimeZone timeZone, String formatoDesejado){
    DateTimeFormatter fmt = DateTimeFormat.forPattern(formatoDesejado);
    fmt.withZone(timeZone);

    return fmt.print(new DateTime(data, timeZone));
  }
}
