/*
 * Holds two boolean settings, presente and individual, both false until set. It is Serializable
 * and exposes them through get-prefixed accessors rather than is-prefixed ones.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class ConfiguracaoConsumo implements Serializable {

    private boolean presente;
    private boolean individual;

    public boolean getPresente() {
        return presente;
    }
    public void setPresente(boolean presente) {
        this.presente = presente;
    }

    public boolean getIndividual() {
        return individual;
    }
    public void setIndividual(boolean individual) {
        this.individual = individual;
    }

}
