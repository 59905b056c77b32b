/*
 * Takes the name, surname and phone number in the constructor; there are no getters or setters, so
 * the values stay as built.
 */
package br.com.galvodor.models;

/**
 * Personal part of the sign-up request body.
 */
public class DadoUsuario {

    private String nome;
    private String sobrenome;
    private String numeroTelefone;

    public DadoUsuario(String nome, String sobrenome, String numeroTelefone) {
        this.nome = nome;
        this.sobrenome = sobrenome;
        this.numeroTelefone = numeroTelefone;
    }
}
