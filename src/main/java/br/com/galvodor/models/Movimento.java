/*
 * Holds one movement entry: a date stored as a long, nullable sale and return amounts, and a
 * blocked flag. Value equality compares all four fields and treats two null amounts as equal,
 * while hashCode returns a constant that agrees with that equality.
 */
package br.com.galvodor.models;

public class Movimento {

    private long dataMovimento;
    private Double valorVenda;
    private Double valorDevolucao;
    private boolean bloqueado;

    public Movimento() {
    }

    /**
     * The double arguments are autoboxed, so this constructor never leaves an amount null, whereas
     * the no-argument constructor leaves both amounts null.
     */
    public Movimento(long dataMovimento, double vendas, double devolucao) {
        this.dataMovimento = dataMovimento;
        this.valorVenda = vendas;
        this.valorDevolucao = devolucao;
    }

    public long getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(long dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public Double getValorVenda() {
        return valorVenda;
    }

    public void setValorVenda(Double valorVenda) {
        this.valorVenda = valorVenda;
    }

    public Double getValorDevolucao() {
        return valorDevolucao;
    }

    public void setValorDevolucao(Double valorDevolucao) {
        this.valorDevolucao = valorDevolucao;
    }

    public boolean isBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Movimento movimento = (Movimento) o;

        // Amounts are compared exactly through Double.equals, so 10.0 and 10.000000001 differ, NaN
        // equals NaN, and 0.0 differs from -0.0.
        return getDataMovimento() == movimento.getDataMovimento()
                && valoresSaoIguais(getValorVenda(), movimento.getValorVenda())
                && valoresSaoIguais(getValorDevolucao(), movimento.getValorDevolucao())
                && bloqueado == movimento.bloqueado;
    }

    /**
     * Null-safe match where null equals only null, e.g. (null, null) gives true, (null, 5.0) gives
     * false and (5.0, null) gives false.
     */
    private boolean valoresSaoIguais(Double valorUm, Double valorDois) {
        if (valorUm != null) {
            return valorUm.equals(valorDois);
        }
        return valorDois == null;
    }

    @Override
    public int hashCode() {
        // A fixed value gives equal objects equal hashes whatever their fields hold, so every
        // instance falls in the same bucket of a hash-based collection.
        return 0;
    }

    @Override
    public String toString() {
        return "Movimento{" +
                "dataMovimento=" + dataMovimento +
                ", valorVenda=" + valorVenda +
                ", valorDevolucao=" + valorDevolucao +
                '}';
    }
}
