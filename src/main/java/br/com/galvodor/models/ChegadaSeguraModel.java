/*
 * Carries a contract id, a safe-arrival type code and an optional vehicle id, with three
 * constructors that fill all fields, leave out the vehicle, or leave everything null.
 */
package br.com.galvodor.models;

public class ChegadaSeguraModel {
    private Integer idContrato;
    /**
     * Kept as a plain Integer code, not as the TipoChegadaSegura enum used by ChegadaSegura, so
     * any conversion happens outside this class.
     */
    private Integer tipoChegadaSegura;
    private Integer idVeiculo;

    public ChegadaSeguraModel(Integer idContrato, Integer tipoChegadaSegura, Integer idVeiculo){
        this.idContrato = idContrato;
        this.tipoChegadaSegura = tipoChegadaSegura;
        this.idVeiculo = idVeiculo;
    }

    /**
     * Leaves idVeiculo null, for cases where no vehicle is given.
     */
    public ChegadaSeguraModel(Integer idContrato, Integer tipoChegadaSegura){
        this.idContrato = idContrato;
        this.tipoChegadaSegura = tipoChegadaSegura;
    }

    /**
     * All three fields start as null and can be filled through the setters.
     */
    public ChegadaSeguraModel(){ }

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public Integer getTipoChegadaSegura() {
        return tipoChegadaSegura;
    }

    public void setTipoChegadaSegura(Integer tipoChegadaSegura) {
        this.tipoChegadaSegura = tipoChegadaSegura;
    }

    public Integer getIdVeiculo() {
        return idVeiculo;
    }

    public void setIdVeiculo(Integer idVeiculo) {
        this.idVeiculo = idVeiculo;
    }
}
