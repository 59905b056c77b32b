package br.com.galvodor.models;

/**
 * Account part of the sign-up request body: login data and the terms-of-use acceptance.
 */
public class ContaUsuario {

    private String email;
    private String numeroDocumento;
    private String senha;
    private Boolean termoUsoAceito;

    public ContaUsuario(String email, String numeroDocumento, String senha, Boolean termoUsoAceito) {
        this.email = email;
        this.numeroDocumento = numeroDocumento;
        this.senha = senha;
        this.termoUsoAceito = termoUsoAceito;
    }
}
