/*
 * Holds one access-release entry: a weekday value, a start value and an end value, plus a flag for
 * the whole day, all plain fields with accessors and no checks on their ranges. It is Serializable
 * rather than Parcelable, so it travels through Java serialization.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class DiasLiberacaoAcesso implements Serializable {
    private boolean diaTodo;
    private long diaDaSemana;
    private long horaInicio;
    private long horaFim;

    public boolean isDiaTodo() {
        return diaTodo;
    }

    public void setDiaTodo(boolean diaTodo) {
        this.diaTodo = diaTodo;
    }

    public long getDiaDaSemana() {
        return diaDaSemana;
    }

    public void setDiaDaSemana(long diaDaSemana) {
        this.diaDaSemana = diaDaSemana;
    }

    public long getHorasInicio() {
        return horaInicio;
    }

    public void setHoraInicio(long horaInicio) {
        this.horaInicio = horaInicio;
    }

    public long getHorasFim() {
        return horaFim;
    }

    public void setHoraFim(long horaFim) {
        this.horaFim = horaFim;
    }
}
