package br.com.galvodor.models;

/**
 * Answer of the ".../totalRegistros" paths: {"totalRegistros": n}.
 */
public class TotalRegistros {

    private Integer totalRegistros;

    public TotalRegistros(int totalRegistros) {
        this.totalRegistros = totalRegistros;
    }

    public Integer getTotalRegistros() {
        return totalRegistros;
    }
}
