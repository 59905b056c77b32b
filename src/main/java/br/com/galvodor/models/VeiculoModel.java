/*
 * Carries vehicle data that refers to related records by the numeric ids idMarca, idContrato and
 * idVisitante instead of nested objects, with getters and setters for the ids and text fields.
 */
package br.com.galvodor.models;

public class VeiculoModel {

    private Long idMarca;
    private Integer idContrato;
    private Long idVisitante;
    private String placa;
    private String modelo;
    private String cor;
    private Object segmento;
    private Object objetoContrato;
    private String logradouro;
    private Object moradorResponsavel;
    private boolean vinculadoAoMorador;
    private boolean vinculadoAoVisitante;

    /**
     * Leaves every reference field null and both booleans false until the setters fill them.
     */
    public VeiculoModel(){
    }

    public VeiculoModel(Veiculo veiculo) {}

    public Long getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(Long idMarca) {
        this.idMarca = idMarca;
    }

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public Long getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(Long idVisitante) {
        this.idVisitante = idVisitante;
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

    /**
     * getIDMarca and setIDMarca use the same idMarca field as getIdMarca and setIdMarca, so a
     * value set through either pair is seen by the other.
     */
    public Long getIDMarca() {
        return idMarca;
    }

    public void setIDMarca(Long value) {
        this.idMarca = value;
    }
}
