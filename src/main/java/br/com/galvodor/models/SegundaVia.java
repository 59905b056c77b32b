/*
 * Holds a duplicate-bill record: an int id, the typed line (linha digitável), a due date and an
 * amount. The constructor sets every field and the class has no setters, so only the getters
 * expose the values. It is Serializable.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class SegundaVia implements Serializable {

    private int idSegundaVia;
    private String linhaDigitavel;
    private Date dataVencimento;
    /**
     * BigDecimal keeps the amount as an exact decimal rather than a binary floating-point value.
     */
    private BigDecimal valor;

    public SegundaVia(int idSegundaVia, String linhaDigitavel, Date dataVencimento, BigDecimal valor) {
        this.idSegundaVia = idSegundaVia;
        this.linhaDigitavel = linhaDigitavel;
        this.dataVencimento = dataVencimento;
        this.valor = valor;
    }

    public int getIdSegundaVia() {
        return idSegundaVia;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public BigDecimal getValor() {
        return valor;
    }
}
