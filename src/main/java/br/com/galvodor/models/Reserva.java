/*
 * Describes one reservation: its ids, start and end times, a situacao code, a BigDecimal value,
 * texts and an optional Recurso. One constructor fills the main fields and the other only the time
 * window; everything else goes through setters. Gson reads and writes the two Date fields through
 * LongDateJsonTypeAdapter instead of its default Date handling.
 */
package br.com.galvodor.models;

import br.com.galvodor.json.LongDateJsonTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class Reserva implements Serializable {

    /**
     * Fixed at 1, so Java serialization keeps accepting streams written before fields were added
     * or removed, as long as the fields that remain keep their types.
     */
    private static final long serialVersionUID = 1L;

    private int idReserva;
    private int idRecurso;
    private int idContrato;
    private int idUsuario;

    /**
     * JsonAdapter makes Gson use this adapter class for this field on both read and write.
     */
    @JsonAdapter(LongDateJsonTypeAdapter.class)
    private Date dataHoraInicio;

    @JsonAdapter(LongDateJsonTypeAdapter.class)
    private Date dataHoraFim;

    private int situacao;
    private BigDecimal valor;
    private String termoUsoRecurso;
    private byte permitirCancelamento;
    private Recurso recurso;
    private String mensagemConfirmacaoResera;
    private String motivoUtilizacao;

    /**
     * Leaves idUsuario at 0 and recurso and mensagemConfirmacaoResera at null. The dates are kept
     * by reference, so later changes to the Date objects passed in show through here.
     */
    public Reserva(int idReserva, int idRecurso, int idContrato, Date dataHoraInicio, Date dataHoraFim, int situacao, BigDecimal valor, String termoUsoRecurso,
                   String motivoUtilizacao, byte permitirCancelamento) {
        this.idReserva = idReserva;
        this.idRecurso = idRecurso;
        this.idContrato = idContrato;
        this.dataHoraInicio = dataHoraInicio;
        this.dataHoraFim = dataHoraFim;
        this.situacao = situacao;
        this.valor = valor;
        this.termoUsoRecurso = termoUsoRecurso;
        this.motivoUtilizacao = motivoUtilizacao;
        this.permitirCancelamento = permitirCancelamento;
    }

    /**
     * Wraps epoch milliseconds in new Date objects, so Reserva(0, 3600000) spans the first hour
     * after the epoch. Every other field keeps its default: ids at 0 and object fields null.
     */
    public Reserva(long dataHoraInicio, long dataHoraFim) {
        this.dataHoraInicio = new Date(dataHoraInicio);
        this.dataHoraFim = new Date(dataHoraFim);
    }

    public int getIdReserva() {
        return idReserva;
    }

    public void setIdReserva(int idReserva) {
        this.idReserva = idReserva;
    }

    public int getIdRecurso() {
        return idRecurso;
    }

    public void setIdRecurso(int idRecurso) {
        this.idRecurso = idRecurso;
    }

    public int getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    /**
     * Returns the stored Date itself, not a copy. Calling setTime on the result moves this
     * reservation's start.
     */
    public Date getDataHoraInicio() {
        return dataHoraInicio;
    }

    public void setDataHoraInicio(Date dataInicio) {
        this.dataHoraInicio = dataInicio;
    }

    /**
     * Like the start getter, returns the live Date, so a caller must copy it before changing it.
     */
    public Date getDataHoraFim() {
        return dataHoraFim;
    }

    public void setDataHoraFim(Date dataFim) {
        this.dataHoraFim = dataFim;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    /**
     * Null when the object was built with the time-only constructor. Compare amounts with
     * compareTo, because BigDecimal.equals also checks scale, so 10.0 and 10.00 are not equal.
     */
    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public String getTermoUsoRecurso() {
        return termoUsoRecurso;
    }

    public void setTermoUsoRecurso(String termoUsoRecurso) {
        this.termoUsoRecurso = termoUsoRecurso;
    }

    public byte getPermitirCancelamento() {
        return permitirCancelamento;
    }

    public void setPermitirCancelamento(byte permitirCancelamento) {
        this.permitirCancelamento = permitirCancelamento;
    }

    public Recurso getRecurso() {
        return recurso;
    }

    public void setRecurso(Recurso recurso) {
        this.recurso = recurso;
    }

    public String getMensagemConfirmacaoResera() {
        return mensagemConfirmacaoResera;
    }

    public void setMensagemConfirmacaoResera(String mensagemConfirmacaoResera) {
        this.mensagemConfirmacaoResera = mensagemConfirmacaoResera;
    }

    public String getMotivoUtilizacao() {
        return motivoUtilizacao;
    }

    public void setMotivoUtilizacao(String motivoUtilizacao) {
        this.motivoUtilizacao = motivoUtilizacao;
    }
}
