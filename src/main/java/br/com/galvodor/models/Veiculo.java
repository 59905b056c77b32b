/*
 * Holds one vehicle's data as a serializable bean: plate and description strings, a Marca, two
 * link flags, the list of visitors using it and several Object-typed fields. Every field is read
 * and written only through plain getters and setters. Equality and hashing use the same seven
 * fields and leave out the visitor list, logradouro and the Object fields.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Java serialization writes every non-transient field, so marca, the visitors in the list and
 * whatever is stored in the Object fields must all be serializable, or writeObject throws
 * NotSerializableException.
 */
public class Veiculo implements Serializable {
    private String placa;
    private String modelo;
    private String cor;
    private Marca marca;
    private Integer idVeiculo;
    private boolean vinculadoAoVisitante;
    private boolean vinculadoAoMorador;
    private List<Visitante> listaVisitantes;
    private Object segmento;
    private Object objetoContrato;
    private String logradouro;
    private Object moradorResponsavel;

    public Integer getIDVeiculo() {
        return idVeiculo;
    }

    public void setIDVeiculo(Integer value) {
        this.idVeiculo= value;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String value) {
        this.placa = value;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String value) {
        this.modelo = value;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String value) {
        this.cor = value;
    }

    public Marca getMarca() {
        return marca;
    }

    public void setMarca(Marca value) {
        this.marca = value;
    }

    public boolean getVinculadoAoVisitante() {
        return vinculadoAoVisitante;
    }

    public void setVinculadoAoVisitante(boolean value) {
        this.vinculadoAoVisitante = value;
    }

    public boolean getVinculadoAoMorador() {
        return vinculadoAoMorador;
    }

    public void setVinculadoAoMorador(boolean value) {
        this.vinculadoAoMorador = value;
    }

    public List<Visitante> getListaVisitantes() {
        return listaVisitantes;
    }

    /**
     * The list is stored and returned as the same reference, so a caller that adds or removes
     * visitors through either side changes this vehicle's list.
     */
    public void setListaVisitantes(List<Visitante> value) {
        this.listaVisitantes = value;
    }

    public Object getSegmento() {
        return segmento;
    }

    public void setSegmento(Object value) {
        this.segmento = value;
    }

    public Object getObjetoContrato() {
        return objetoContrato;
    }

    public void setObjetoContrato(Object value) {
        this.objetoContrato = value;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String value) {
        this.logradouro = value;
    }

    public Object getMoradorResponsavel() {
        return moradorResponsavel;
    }

    public void setMoradorResponsavel(Object value) {
        this.moradorResponsavel = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Veiculo veiculo = (Veiculo) o;

        // idVeiculo is compared null-safely by hand and the rest through Objects.equals. Two
        // vehicles with null ids but equal placa, modelo, cor, marca and both flags are therefore
        // equal. Brand equality rests on Marca's own equals.
        return (idVeiculo == null ? veiculo.idVeiculo == null : idVeiculo.equals(veiculo.idVeiculo)) &&
                vinculadoAoVisitante == veiculo.vinculadoAoVisitante &&
                vinculadoAoMorador == veiculo.vinculadoAoMorador &&
                Objects.equals(placa, veiculo.placa) &&
                Objects.equals(modelo, veiculo.modelo) &&
                Objects.equals(cor, veiculo.cor) &&
                Objects.equals(marca, veiculo.marca);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal vehicles get equal hash codes.
        // Changing any of them while the vehicle is in a HashSet or is a HashMap key leaves it
        // stored under its old hash, and lookups miss it.
        return Objects.hash(idVeiculo, vinculadoAoVisitante, vinculadoAoMorador, placa, modelo, cor, marca);
    }
}
