/*
 * Holds one opening-hours slot of a resource on a given day: its start and end as text,
 * reservation and selection flags, past-time flag, reservation object and segment text, one
 * IntervaloHorasSelecao and a list of Intervalo values. Slots sort by their IntervaloHorasSelecao,
 * which puts a list in order of selection start. Every slot in such a list must have its intervalo
 * set through the setter first, because the constructor leaves it null.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;

public class HorarioFuncionamento implements Serializable, Comparable<HorarioFuncionamento> {

    private static final long serialVersionUID = 1L;

    private int idRecurso;
    private int dia;
    private String horaInicio;
    private String horaFim;
    private boolean reservado;
    private IntervaloHorasSelecao intervalo;
    /**
     * Starts false, and the constructor never changes it.
     */
    private boolean selecionado = false;
    private boolean estaNoPassado;
    private String objetoReserva;
    private String segmentoReserva;
    private List<Intervalo> intervalos;

    /**
     * The end time comes before the start time in this parameter list, so callers pass horaFim
     * third and horaInicio fourth. intervalo, the other flags, the reservation texts and the list
     * stay at their defaults.
     */
    public HorarioFuncionamento(int idRecurso, int dia, String horaFim, String horaInicio, boolean reservado) {

        this.idRecurso = idRecurso;
        this.dia = dia;
        this.horaFim = horaFim;
        this.horaInicio = horaInicio;
        this.reservado = reservado;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

    public void setIdRecurso(int idRecurso) {
        this.idRecurso = idRecurso;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public String getHoraInicio() {
        return horaInicio;
    }

    public void setHoraInicio(String horaInicio) {
        this.horaInicio = horaInicio;
    }

    public String getHoraFim() {
        return horaFim;
    }

    public void setHoraFim(String horaFim) {
        this.horaFim = horaFim;
    }

    public boolean getReservado() {
        return reservado;
    }

    public void setReservado(boolean reservado) {
        this.reservado = reservado;
    }

    public IntervaloHorasSelecao getIntervalo() {
        return intervalo;
    }

    public void setIntervalo(IntervaloHorasSelecao intervalo) {
        this.intervalo = intervalo;
    }

    public boolean isSelecionado() {
        return selecionado;
    }

    public void setSelecionado(boolean selecionado) {
        this.selecionado = selecionado;
    }

    public boolean isEstaNoPassado() {
        return estaNoPassado;
    }

    public void setEstaNoPassado(boolean estaNoPassado) {
        this.estaNoPassado = estaNoPassado;
    }

    public String getObjetoReserva() {
        return objetoReserva;
    }

    public void setObjetoReserva(String objetoReserva) {
        this.objetoReserva = objetoReserva;
    }

    @Override
    public int compareTo(HorarioFuncionamento horarioFuncionamento) {
        // Delegates to IntervaloHorasSelecao.compareTo, so only selection starts decide the order.
        // Both this slot and the other must have a non-null intervalo, otherwise a
        // NullPointerException is thrown.
        return intervalo.compareTo(horarioFuncionamento.getIntervalo());
    }

    public String getSegmentoReserva() {
        return segmentoReserva;
    }

    public void setSegmentoReserva(String segmentoReserva) {
        this.segmentoReserva = segmentoReserva;
    }

    public List<Intervalo> getIntervalos() {
        return intervalos;
    }

    public void setIntervalos(List<Intervalo> intervalos) {
        this.intervalos = intervalos;
    }
}
