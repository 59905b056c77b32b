/*
 * Request body for changing a password: a new password, its confirmation and a token, set by the
 * three-argument constructor or by setters. Nothing here checks that the two passwords match or
 * that any value is non-null, and the no-argument constructor leaves all three null.
 */
package br.com.galvodor.models;

public class AlterarSenha {
    public AlterarSenha() { }
    public AlterarSenha(String novaSenha, String novaSenhaConfirmacao, String token) {
        this.novaSenha = novaSenha;
        this.novaSenhaConfirmacao = novaSenhaConfirmacao;
        this.token = token;
    }
    private String novaSenha;
    public String getNovaSenha() { return novaSenha; }
    public void setNovaSenha(String value) { this.novaSenha = value; }

    private String novaSenhaConfirmacao;
    public String getNovaSenhaConfirmacao() { return novaSenhaConfirmacao; }
    public void setNovaSenhaConfirmacao(String value) { this.novaSenhaConfirmacao = value; }

    private String token;
    public String getToken() { return token; }
    public void setToken(String value) { this.token = value; }
}
