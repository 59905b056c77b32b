/*
 * A Serializable holder for one resource's settings, made only of getters and setters with no
 * logic. Primitive int fields default to 0 when unset, while the Integer fields default to null,
 * so callers must check those for null before unboxing them. The id is stored in idRecursoEmpresa
 * but exposed through getIdRecurso and setIdRecurso.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.math.BigDecimal;

public class Recurso implements Serializable {

    /**
     * Fixed explicitly, so serialized instances stay readable while this value matches; changing
     * it makes earlier serialized forms fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * May be null when never set.
     */
    private BigDecimal valor;
    private int idRecursoEmpresa;
    private String nome;
    private int capacidadeOcupacao;
    private String urlImagem;
    /**
     * Plain int, so an absent value cannot be told apart from 0.
     */
    private int disponibilidadeFutura;
    private int verificaDisponibilidadeFutura;
    /**
     * Integer, unlike the int fields above, so null stands for a value that was never set.
     */
    private Integer antecedenciaMinima;
    private Integer minimaDuracaoReserva;
    private Integer maximaDuracaoReserva;
    private Integer intervaloMinimoEntreReservas;
    private Integer disponibilizarPreenchimentoMotivoUtilizacao;
    private Integer exibirUnidadeReserva;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getDisponibilidadeFutura() {
        return disponibilidadeFutura;
    }

    public void setDisponibilidadeFutura(int disponibilidadeFutura) {
        this.disponibilidadeFutura = disponibilidadeFutura;
    }

    public int getVerificaDisponibilidadeFutura() {
        return verificaDisponibilidadeFutura;
    }

    public void setVerificaDisponibilidadeFutura(int verificaDisponibilidadeFutura) {
        this.verificaDisponibilidadeFutura = verificaDisponibilidadeFutura;
    }

    /**
     * The accessor name differs from the field, but Java serialization records the field name
     * idRecursoEmpresa.
     */
    public int getIdRecurso() {
        return idRecursoEmpresa;
    }

    public void setIdRecurso(int id) {
        this.idRecursoEmpresa = id;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public int getCapacidadeOcupacao() {
        return capacidadeOcupacao;
    }

    public void setCapacidadeOcupacao(int capacidadeOcupacao) {
        this.capacidadeOcupacao = capacidadeOcupacao;
    }

    public String getUrlImagem() {
        return urlImagem;
    }

    public void setUrlImagem(String urlImagem) {
        this.urlImagem = urlImagem;
    }

    /**
     * Returns null when unset; assigning the result to an int unboxes it and throws
     * NullPointerException.
     */
    public Integer getAntecedenciaMinima() {
        return antecedenciaMinima;
    }

    public void setAntecedenciaMinima(Integer antecedenciaMinima) {
        this.antecedenciaMinima = antecedenciaMinima;
    }

    public Integer getMinimaDuracaoReserva() {
        return minimaDuracaoReserva;
    }

    public void setMinimaDuracaoReserva(Integer minimaDuracaoReserva) {
        this.minimaDuracaoReserva = minimaDuracaoReserva;
    }

    public Integer getMaximaDuracaoReserva() {
        return maximaDuracaoReserva;
    }

    public void setMaximaDuracaoReserva(Integer maximaDuracaoReserva) {
        this.maximaDuracaoReserva = maximaDuracaoReserva;
    }

    public Integer getIntervaloMinimoEntreReservas() {
        return intervaloMinimoEntreReservas;
    }

    public void setIntervaloMinimoEntreReservas(Integer intervaloMinimoEntreReservas) {
        this.intervaloMinimoEntreReservas = intervaloMinimoEntreReservas;
    }

    /**
     * Same null rule as the other Integer getters.
     */
    public Integer getDisponibilizarPreenchimentoMotivoUtilizacao() {
        return disponibilizarPreenchimentoMotivoUtilizacao;
    }

    public void setDisponibilizarPreenchimentoMotivoUtilizacao(Integer disponibilizarPreenchimentoMotivoUtilizacao) {
        this.disponibilizarPreenchimentoMotivoUtilizacao = disponibilizarPreenchimentoMotivoUtilizacao;
    }

    public Integer getExibirUnidadeReserva() {
        return exibirUnidadeReserva;
    }

    public void setExibirUnidadeReserva(Integer exibirUnidadeReserva) {
        this.exibirUnidadeReserva = exibirUnidadeReserva;
    }
}
