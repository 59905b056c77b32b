package br.com.galvodor.models;

import java.io.Serializable;

/**
 * One weekly slot of an access release as shown in the schedule lists: the weekday number (0 =
 * Sunday), its display name, the "HH:mm" start and end, the display text and the full-day flag.
 * Lists of these are ordered by weekday, then by start time.
 */
public class HorariosCadastradosModel implements Serializable, Comparable<HorariosCadastradosModel> {

    private int dia;
    private String diasDaSemana;
    private String horario;
    private String horarioInicio;
    private String horarioFim;
    private boolean diaInteiro;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public String getDiasDaSemana() {
        return diasDaSemana;
    }

    public void setDiasDaSemana(String diasDaSemana) {
        this.diasDaSemana = diasDaSemana;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getHorarioInicio() {
        return horarioInicio;
    }

    public void setHorarioInicio(String horarioInicio) {
        this.horarioInicio = horarioInicio;
    }

    public String getHorarioFim() {
        return horarioFim;
    }

    public void setHorarioFim(String horarioFim) {
        this.horarioFim = horarioFim;
    }

    public boolean isDiaInteiro() {
        return diaInteiro;
    }

    public void setDiaInteiro(boolean diaInteiro) {
        this.diaInteiro = diaInteiro;
    }

    @Override
    public int compareTo(HorariosCadastradosModel outro) {
        if (dia != outro.dia) {
            return Integer.compare(dia, outro.dia);
        }
        // "HH:mm" texts sort like the times they hold.
        return String.valueOf(horarioInicio).compareTo(String.valueOf(outro.horarioInicio));
    }
}
