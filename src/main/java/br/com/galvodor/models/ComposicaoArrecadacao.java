/*
 * Describes one line of a charge breakdown: its own id, the id of a charge, an account class
 * string, a modification date and a BigDecimal amount. Cobranca holds a list of these items. This
 * class is Serializable, so that list can travel with a serialized Cobranca.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ComposicaoArrecadacao implements Serializable {

    private int idComposicaoArrecadacao;
    /**
     * Nothing here keeps this id equal to the idCobranca of the Cobranca whose list holds the
     * item; callers set both.
     */
    private int idCobranca;
    private String classeConta;
    private Date dataModificacao;
    /**
     * A BigDecimal keeps the exact decimal amount. It is null until the constructor or the setter
     * assigns it.
     */
    private BigDecimal valor;

    public ComposicaoArrecadacao() {
    }

    public ComposicaoArrecadacao(int idComposicaoArrecadacao, int idCobranca, String classeConta, Date dataModificacao, BigDecimal valor) {
        super();
        this.idComposicaoArrecadacao = idComposicaoArrecadacao;
        this.idCobranca = idCobranca;
        this.classeConta = classeConta;
        this.dataModificacao = dataModificacao;
        this.valor = valor;
    }

    public int getIdComposicaoArrecadacao() {
        return idComposicaoArrecadacao;
    }

    public void setIdComposicaoArrecadacao(int idComposicaoArrecadacao) {
        this.idComposicaoArrecadacao = idComposicaoArrecadacao;
    }

    public int getIdCobranca() {
        return idCobranca;
    }

    public void setIdCobranca(int idCobranca) {
        this.idCobranca = idCobranca;
    }

    public String getClasseConta() {
        return classeConta;
    }

    public void setClasseConta(String classeConta) {
        this.classeConta = classeConta;
    }

    public Date getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(Date dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

}
