/*
 * Holds a trial-account ticket together with flags for whether the email was validated and whether
 * email validation should be skipped, and a language. The flags are Boolean wrappers, so each may
 * be null as well as true or false.
 */
package br.com.galvodor.models;

public class TicketContaTrial {

    /**
     * Unboxing this into a primitive boolean throws NullPointerException if it is still null.
     */
    private Boolean emailValidado;
    private String ticket;
    private Boolean ignorarValidacaoEmail;
    private String idioma;

    public Boolean getEmailValidado() {
        return emailValidado;
    }

    public void setEmailValidado(Boolean value) {
        this.emailValidado = value;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String value) {
        this.ticket = value;
    }

    public Boolean getIgnorarValidacaoEmail() {
        return ignorarValidacaoEmail;
    }

    public void setIgnorarValidacaoEmail(Boolean value) {
        this.ignorarValidacaoEmail = value;
    }

    public String getIdioma() {
        return idioma;
    }

    public void setIdioma(String value) {
        this.idioma = value;
    }
}
