/*
 * Mutable holder for four values set and read through getter/setter pairs: a token string, two
 * booleans and a long. An object never set holds null, false, false and 0, so callers cannot tell
 * it apart from one explicitly set to those values.
 */
package br.com.galvodor.models;

public class AcaoConta {
    private String tokenEsqueciSenha;

    public String getTokenEsqueciSenha() {
        return tokenEsqueciSenha;
    }

    public void setTokenEsqueciSenha(String value) {
        this.tokenEsqueciSenha = value;
    }

    private boolean emailValidado;

    public boolean getEmailValidado() {
        return emailValidado;
    }

    public void setEmailValidado(boolean value) {
        this.emailValidado = value;
    }

    private boolean sucesso;

    public boolean getSucesso() {
        return sucesso;
    }

    public void setSucesso(boolean value) {
        this.sucesso = value;
    }

    private long senhaGerada;

    public long getSenhaGerada() {
        return senhaGerada;
    }

    public void setSenhaGerada(long value) {
        this.senhaGerada = value;
    }
}
