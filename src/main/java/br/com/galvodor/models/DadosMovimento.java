/*
 * Carries sale, return and overall totals with a list of Movimento entries, filled either through
 * setters or through the fluent Builder.
 */
package br.com.galvodor.models;

import java.util.List;

public class DadosMovimento {
    /**
     * Boxed Doubles, so any total can be null when it was never set.
     */
    private Double totalVenda;
    private Double totalDevolucao;
    private Double total;
    private List<Movimento> movimentos;

    public Double getTotalVenda() {
        return totalVenda;
    }

    public void setTotalVenda(Double totalVenda) {
        this.totalVenda = totalVenda;
    }

    public Double getTotalDevolucao() {
        return totalDevolucao;
    }

    public void setTotalDevolucao(Double totalDevolucao) {
        this.totalDevolucao = totalDevolucao;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public List<Movimento> getMovimentos() {
        return movimentos;
    }

    public void setMovimentos(List<Movimento> movimentos) {
        this.movimentos = movimentos;
    }

    /**
     * Collects values through chained with* calls, each of which returns the same Builder, and
     * hands them over in build. Anything not set stays null.
     */
    public static final class Builder {
        private Double totalVenda;
        private Double totalDevolucao;
        private Double total;
        private List<Movimento> movimentos;

        public static Builder aDadosMovimento() {
            return new Builder();
        }

        public Builder withTotalVenda(Double totalVenda) {
            this.totalVenda = totalVenda;
            return this;
        }

        public Builder withTotalDevolucao(Double totalDevolucao) {
            this.totalDevolucao = totalDevolucao;
            return this;
        }

        public Builder withTotal(Double total) {
            this.total = total;
            return this;
        }

        public Builder withMovimentos(List<Movimento> movimentos) {
            this.movimentos = movimentos;
            return this;
        }

        /**
         * Each call creates a new DadosMovimento but passes the list reference along, so objects
         * built from one Builder share the same movimentos list. Nothing is derived here: total is
         * stored as given, not computed from totalVenda and totalDevolucao.
         */
        public DadosMovimento build() {
            DadosMovimento dadosMovimento = new DadosMovimento();
            dadosMovimento.total = this.total;
            dadosMovimento.totalVenda = this.totalVenda;
            dadosMovimento.movimentos = this.movimentos;
            dadosMovimento.totalDevolucao = this.totalDevolucao;
            return dadosMovimento;
        }
    }
}
