/*
 * Collects optional group filters (a nome and a creation date range) and turns them into an
 * Android Bundle. The three-argument constructor can set them directly, or the nested Builder can
 * set them one by one; its build() passes its three fields to that constructor, and calling
 * build() on the result gives the Bundle.
 */
package br.com.galvodor.models;

import android.os.Bundle;

public class GrupoQueryBuilder {

    private String nome;

    private Long dataCriacaoInicico;

    private Long dataCriacaoFim;

    public GrupoQueryBuilder(){

    }

    public GrupoQueryBuilder(String nome, Long dataCriacaoInicio, Long dataCriacaoFim){
        this.nome = nome;
        this.dataCriacaoInicico = dataCriacaoInicio;
        this.dataCriacaoFim = dataCriacaoFim;
    }

    /**
     * Only filters that are set become keys, named after their fields. For example, nome "  Sala "
     * is stored as "Sala", while a null or all-blank nome or a null date leaves its key out, so a
     * builder with nothing set yields an empty Bundle.
     */
    public Bundle build() {

        Bundle bundle = new Bundle();

        if (nome != null && !nome.trim().isEmpty()) {
            bundle.putString("nome", nome.trim());
        }

        if (dataCriacaoInicico != null) {
            bundle.putLong("dataCriacaoInicico", dataCriacaoInicico);
        }

        if (dataCriacaoFim != null) {
            bundle.putLong("dataCriacaoFim", dataCriacaoFim);
        }

        return bundle;
    }

    public static class Builder {
        private String nome;
        private Long dataCriacaoInicico;
        private Long dataCriacaoFim;

        public Builder() {
        }

        public Builder nome(String value) {
            this.nome = value;
            return this;
        }

        public Builder dataCriacaoInicico(Long value) {
            this.dataCriacaoInicico = value;
            return this;
        }

        public Builder dataCriacaoFim(Long value) {
            this.dataCriacaoFim = value;
            return this;
        }

        public GrupoQueryBuilder build() {
            return new GrupoQueryBuilder(nome, dataCriacaoInicico, dataCriacaoFim);
        }
    }
}
