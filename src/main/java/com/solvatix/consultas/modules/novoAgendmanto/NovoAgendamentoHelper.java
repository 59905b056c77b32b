/*
 * Turns a booked appointment into calendar event values. It hands them, with start and end times
 * in the device's default time zone, to CalendarEventUtil for saving.
 */
package com.solvatix.consultas.modules.novoAgendmanto;

import android.content.ContentValues;
import android.provider.CalendarContract;

import com.solvatix.consultas.data.entity.GCAgendamento;
import com.solvatix.consultas.ui.util.CalendarEventUtil;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class NovoAgendamentoHelper {

    private final CalendarEventUtil eventUtil;

    public NovoAgendamentoHelper(CalendarEventUtil eventUtil) {
        this.eventUtil = eventUtil;
    }

    public void adicionarAgendamentoNaAgenda(GCAgendamento gcAgendamento) {
        DateTime start = new DateTime(gcAgendamento.getDataHoraAgendamento(), DateTimeZone.getDefault());
        // The end is the start plus the professional's service interval in minutes; a 14:00 slot
        // with an interval of 30 gives an event from 14:00 to 14:30.
        DateTime end = new DateTime(gcAgendamento.getDataHoraAgendamento(), DateTimeZone.getDefault()).plusMinutes(gcAgendamento.getProfissional().getTempoIntervaloAtendimentoProfissional());

        ContentValues values = new ContentValues();
        // The title is the specialty name, a dash, then the professional's full name.
        values.put(CalendarContract.Events.TITLE, gcAgendamento.getEspecialidade().getNomeEspecialidade() + " - " + gcAgendamento.getProfissional().getNomeCompleto());
        values.put(CalendarContract.Events.CALENDAR_ID, 1);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, DateTimeZone.getDefault().getID());

        eventUtil.registrarNovoAgendamento(values, start, end);
    }
}
