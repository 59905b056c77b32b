/*
 * Mutable holder of text values and text arrays, each read and written through a getter and setter
 * pair with no checks or conversion.
 */
package br.com.galvodor.models;

public class Localizacao {
    private String codigo;
    private String nome;
    /**
     * The array setters keep the caller's array and the getters return that same object, so
     * changing its elements later changes what every reader of this instance sees. Any array may
     * also be null or empty, which nothing here rejects.
     */
    private String[] estados;
    private String[] timezones;
    private String moeda;
    private String idioma;
    private String[] placas;
    private String[] codigosPostais;

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String value) {
        this.codigo = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String[] getEstados() {
        return estados;
    }

    public void setEstados(String[] value) {
        this.estados = value;
    }

    public String[] getTimezones() {
        return timezones;
    }

    public void setTimezones(String[] value) {
        this.timezones = value;
    }

    public String getMoeda() {
        return moeda;
    }

    public void setMoeda(String value) {
        this.moeda = value;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String value) {
        this.idioma = value;
    }

    public String[] getPlacas() {
        return placas;
    }

    public void setPlacas(String[] value) {
        this.placas = value;
    }

    public String[] getCodigosPostais() {
        return codigosPostais;
    }

    public void setCodigosPostais(String[] value) {
        this.codigosPostais = value;
    }
}
