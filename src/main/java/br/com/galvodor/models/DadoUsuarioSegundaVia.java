/*
 * Holds an e-mail, a phone number and a phone-validation int as an ORMLite row keyed by e-mail,
 * and getCelular returns numeroTelefone.
 */
package br.com.galvodor.models;

import com.j256.ormlite.field.DatabaseField;

public class DadoUsuarioSegundaVia {

    /**
     * Primary key, so two instances with the same e-mail map to one row.
     */
    @DatabaseField(id = true)
    private String email;

    @DatabaseField
    private int celularValidado;

    @DatabaseField
    private String numeroTelefone;

    public DadoUsuarioSegundaVia() {
    }

    /**
     * Leaves numeroTelefone null, so getCelular returns null for objects built here.
     */
    public DadoUsuarioSegundaVia(String email, int celularValidado) {
        this.email = email;
        this.celularValidado = celularValidado;
    }

    public DadoUsuarioSegundaVia(String email, String numeroTelefone, int celularValidado) {
        this.email = email;
        this.numeroTelefone = numeroTelefone;
        this.celularValidado = celularValidado;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getCelular() {
        return numeroTelefone;
    }

    public int getCelularValidado() {
        return celularValidado;
    }
}
