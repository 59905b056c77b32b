/*
 * Serializable holder of values with a getter and setter for each field and no other logic.
 * Nothing is validated, so any combination of values can be stored. No field is transient, so all
 * of them are written out when an instance is serialized.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class LoginContaTrial implements Serializable {

    private String id ;
    /**
     * Boxed Boolean fields have three states: null until set, then true or false. Unboxing a null
     * result into a boolean throws NullPointerException.
     */
    private Boolean emailValidado;
    private Boolean exibeTermoUso;
    private int exibeBemVindo;
    private int idTermoUso;
    private Boolean ignorarValidacaoEmail;
    private String nome;
    private String sobrenome;

    private String idioma;
    /**
     * Kept as a String here, so the value is stored exactly as given and never parsed as a number.
     */
    private String idClienteGroup;
    private boolean solicitarDadosCadastrais;
    private String token;

    public Boolean getEmailValidado() {
        return emailValidado;
    }

    public void setEmailValidado(Boolean value) {
        this.emailValidado = value;
    }

    public Boolean getExibeTermoUso() {
        return exibeTermoUso;
    }

    public void setExibeTermoUso(Boolean value) {
        this.exibeTermoUso = value;
    }

    public int getExibeBemVindo() {
        return exibeBemVindo;
    }

    public void setExibeBemVindo(int value) {
        this.exibeBemVindo = value;
    }

    public int getIDTermoUso() {
        return idTermoUso;
    }

    public void setIDTermoUso(int value) {
        this.idTermoUso = value;
    }

    public Boolean getIgnorarValidacaoEmail() {
        return ignorarValidacaoEmail;
    }

    public void setIgnorarValidacaoEmail(Boolean value) {
        this.ignorarValidacaoEmail = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String value) {
        this.idioma = value;
    }

    public String getIDClienteGroup() {
        return idClienteGroup;
    }

    public void setIDClienteGroup(String value) {
        this.idClienteGroup = value;
    }

    /**
     * Uses the is- prefix while the other flags use get-, so a caller looking for
     * getSolicitarDadosCadastrais will not find it.
     */
    public boolean isSolicitarDadosCadastrais() {
        return solicitarDadosCadastrais;
    }

    public void setSolicitarDadosCadastrais(boolean solicitarDadosCadastrais) {
        this.solicitarDadosCadastrais = solicitarDadosCadastrais;
    }

    /**
     * The field is id, but its accessors are getID and setID.
     */
    public String getID() {
        return id;
    }

    public void setID(String value) {
        this.id = value;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String value) {
        this.token = value;
    }
}
