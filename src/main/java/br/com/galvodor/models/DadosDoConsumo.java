package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;

/**
 * Dados detalhados do consumo de um usuario
 */
public class DadosDoConsumo implements Serializable {
    private double mediaEmpresa;
    private double mediaContrato;
    /**
     * Java serialization of this object also serializes every element of valores, so writing it
     * fails if an element is not serializable.
     */
    private List<ValorDoConsumo> valores;

    /**
     * @return media geral da empresa
     */
    public double getMediaEmpresa() {
        return mediaEmpresa;
    }

    /**
     * @param value media geral da empresa
     */
    public void setMediaEmpresa(double value) {
        mediaEmpresa = value;
    }

    /**
     * @return media do contrato
     */
    public double getMediaContrato() {
        return mediaContrato;
    }

    /**
     * @param value media do contrato
     */
    public void setMediaContrato(double value) {
        mediaContrato = value;
    }

    /**
     * @return Lista de consumos do cliente
     */
    public List<ValorDoConsumo> getValores() {
        // Returns the stored list itself, so changes made by the caller also change this object.
        return valores;
    }

    /**
     * Define a lista de consumo do cliente
     */
    public void setValores(List<ValorDoConsumo> valores) {
        this.valores = valores;
    }
}
