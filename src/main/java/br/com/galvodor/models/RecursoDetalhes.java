/*
 * A Serializable holder for a resource's full details: numeric settings, display texts, lists of
 * HorarioFuncionamento and BloqueioDatas, and a RegraReserva. It has no logic, only getters and
 * setters. Unlike Recurso, it declares no serialVersionUID, so the JVM derives one from the class
 * shape, and changing fields or members can stop earlier serialized instances from loading.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;

public class RecursoDetalhes implements Serializable {

    /**
     * A long here, while Recurso keeps the same-named id as an int.
     */
    private long idRecursoEmpresa;
    private String nome;
    private long recursoAtivo;
    private long valorCobranca;
    private long capacidadeOcupacao;
    private String urlImagem;
    private int permitirUsoCompartilhado;
    private int quantidadeMaximaUsoCompartilhado;
    /**
     * Serializing this object needs the list and each of its elements to be serializable at
     * runtime, or NotSerializableException is thrown; the same holds for regraReserva and
     * listaDatasBloqueadas.
     */
    private List<HorarioFuncionamento> listaHorarioFuncionamento;
    private RegraReserva regraReserva;
    /**
     * Null until set; nothing here creates an empty default.
     */
    private List<BloqueioDatas> listaDatasBloqueadas;
    private String termoDeUso;
    private String instrucaoReserva;
    private String mensagemConfirmacao;

    /**
     * The accessor uses the spelling IDRecursoEmpresa, while Java serialization records the field
     * name idRecursoEmpresa.
     */
    public long getIDRecursoEmpresa() {
        return idRecursoEmpresa;
    }

    public void setIDRecursoEmpresa(long value) {
        this.idRecursoEmpresa = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public long getRecursoAtivo() {
        return recursoAtivo;
    }

    public void setRecursoAtivo(long value) {
        this.recursoAtivo = value;
    }

    public long getValorCobranca() {
        return valorCobranca;
    }

    public void setValorCobranca(long value) {
        this.valorCobranca = value;
    }

    public long getCapacidadeOcupacao() {
        return capacidadeOcupacao;
    }

    public void setCapacidadeOcupacao(long value) {
        this.capacidadeOcupacao = value;
    }

    /**
     * The accessor spelling URLImagem differs from the field urlImagem.
     */
    public String getURLImagem() {
        return urlImagem;
    }

    public void setURLImagem(String value) {
        this.urlImagem = value;
    }

    public List<HorarioFuncionamento> getListaHorarioFuncionamento() {
        return listaHorarioFuncionamento;
    }

    public void setListaHorarioFuncionamento(List<HorarioFuncionamento> value) {
        this.listaHorarioFuncionamento = value;
    }

    public RegraReserva getRegraReserva() {
        return regraReserva;
    }

    public void setRegraReserva(RegraReserva value) {
        this.regraReserva = value;
    }

    public String getTermoDeUso() {
        return termoDeUso;
    }

    public void setTermoDeUso(String value) {
        this.termoDeUso = value;
    }

    public String getInstrucaoReserva() {
        return instrucaoReserva;
    }

    public void setInstrucaoReserva(String value) {
        this.instrucaoReserva = value;
    }

    public String getMensagemConfirmacao() {
        return mensagemConfirmacao;
    }

    public void setMensagemConfirmacao(String value) {
        this.mensagemConfirmacao = value;
    }

    /**
     * Returns the stored list itself, so callers that change it also change this object.
     */
    public List<BloqueioDatas> getListaDatasBloqueadas() {
        return listaDatasBloqueadas;
    }

    public void setListaDatasBloqueadas(List<BloqueioDatas> listaDatasBloqueadas) {
        this.listaDatasBloqueadas = listaDatasBloqueadas;
    }

    public int getPermitirUsoCompartilhado() {
        return permitirUsoCompartilhado;
    }

    public void setPermitirUsoCompartilhado(int permitirUsoCompartilhado) {
        this.permitirUsoCompartilhado = permitirUsoCompartilhado;
    }

    public int getQuantidadeMaximaUsoCompartilhado() {
        return quantidadeMaximaUsoCompartilhado;
    }

    public void setQuantidadeMaximaUsoCompartilhado(int quantidadeMaximaUsoCompartilhado) {
        this.quantidadeMaximaUsoCompartilhado = quantidadeMaximaUsoCompartilhado;
    }
}
