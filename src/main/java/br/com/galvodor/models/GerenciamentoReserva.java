/*
 * Summarizes one space reservation for management screens: contract, space, unit, segment, start
 * and end dates, amount due, situation, guest-list flag and reason. The class is Serializable and
 * mapped by Gson. Both dates are converted by LongDateJsonTypeAdapter instead of Gson's default
 * Date handling. getTotalPagar never returns null.
 */
package br.com.galvodor.models;

import br.com.galvodor.json.LongDateJsonTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class GerenciamentoReserva implements Serializable {
    private int idContrato;
    private String nomeEspaco;
    /**
     * The annotation applies to this field only, so the JSON form of the date is whatever
     * LongDateJsonTypeAdapter defines.
     */
    @JsonAdapter(LongDateJsonTypeAdapter.class)
    private Date dataInicioReserva;
    @JsonAdapter(LongDateJsonTypeAdapter.class)
    private Date dataFimReserva;
    private BigDecimal totalPagar;
    private String nomeUnidade;
    private int situacao;
    private int idReserva;
    private String nomeSegmento;
    private boolean temListaConvidados;
    private String motivoUtilizacao;

    public int getIdContrato(){
        return idContrato;
    }

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public String getNomeEspaco() {
        return nomeEspaco;
    }

    public void setNomeEspaco(String nomeEspaco) {
        this.nomeEspaco = nomeEspaco;
    }

    public Date getDataInicioReserva() {
        return dataInicioReserva;
    }

    public void setDataInicioReserva(Date dataInicioReserva) {
        this.dataInicioReserva = dataInicioReserva;
    }

    public Date getDataFimReserva() {
        return dataFimReserva;
    }

    public void setDataFimReserva(Date dataFimReserva) {
        this.dataFimReserva = dataFimReserva;
    }

    /**
     * A missing amount is returned as 0.0, so callers can do arithmetic without null checks.
     * BigDecimal.valueOf(0.0) has scale 1, so it does not equal BigDecimal.ZERO; compare it with
     * compareTo.
     */
    public BigDecimal getTotalPagar() {

        if(Objects.nonNull(totalPagar)){
            return totalPagar;
        }

        return BigDecimal.valueOf(0.0);
    }

    public void setTotalPagar(BigDecimal totalPagar) {
        this.totalPagar = totalPagar;
    }

    public String getNomeUnidade() {
        return nomeUnidade;
    }

    public void setNomeUnidade(String nomeUnidade) {
        this.nomeUnidade = nomeUnidade;
    }

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public int getIdReserva() {
        return idReserva;
    }

    public void setIdReserva(int idReserva) {
        this.idReserva = idReserva;
    }

    public String getNomeSegmento() { return nomeSegmento; };
    public void setNomeSegmento(String nomeSegmento) { this.nomeSegmento = nomeSegmento; }

    /**
     * Has no "get" prefix. The primitive boolean is false when the JSON omits it.
     */
    public boolean temListaConvidados() { return temListaConvidados; };
    public void setTemListaConvidados(boolean temListaConvidados) { this.temListaConvidados = temListaConvidados; }

    public String getMotivoUtilizacao() { return motivoUtilizacao; }
    public void setMotivoUtilizacao(String motivoUtilizacao) { this.motivoUtilizacao = motivoUtilizacao; }
}
