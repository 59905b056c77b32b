/*
 * Holds one visitor's personal, company and document data as a Serializable bean, together with
 * the Veiculo linked to it and an array of Anexo. Fields are read and written only through getters
 * and setters, with no checks on the values.
 */
package br.com.galvodor.models;

import java.io.Serializable;

/**
 * equals and hashCode are not overridden, so two visitors are equal only when they are the same
 * instance, even if they share an idVisitante.
 */
public class Visitante implements Serializable {
    private Long idVisitante;
    private String nome;
    private String sobrenome;
    private String numeroDocumento;
    private String cpf;
    private String telefone;
    private String email;
    private String nomeEmpresa;
    private String cargo;
    private Integer idClienteGroup;
    private Integer idEmpresa;
    /**
     * A Veiculo can itself list visitors, so a visitor and its vehicle may point at each other.
     * Java serialization writes each object once and restores such cycles, but Veiculo and Anexo
     * must both be serializable for a visitor to serialize.
     */
    private Veiculo veiculo;
    private Anexo[] listaAnexo;

    public Integer getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(Integer idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Long getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(Long value) {
        this.idVisitante = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String value) {
        this.numeroDocumento = value;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String value) {
        this.cpf = value;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String value) {
        this.nomeEmpresa = value;
    }

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String value) {
        this.cargo = value;
    }

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo value) {
        this.veiculo = value;
    }

    public Anexo[] getListaAnexo() {
        return listaAnexo;
    }

    /**
     * The array is kept and returned as the same reference, so any holder that edits its elements
     * changes what this visitor holds.
     */
    public void setListaAnexo(Anexo[] value) {
        this.listaAnexo = value;
    }
}
