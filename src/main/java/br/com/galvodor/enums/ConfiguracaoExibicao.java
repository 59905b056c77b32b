/*
 * Display modes, each holding the text form of its name as its value.
 */
package br.com.galvodor.enums;

public enum  ConfiguracaoExibicao {

    VISIVEL         ("VISIVEL"),
    ANONIMO         ("ANONIMO");

    private String valor;

    ConfiguracaoExibicao(String valor) {
        this.valor = valor;
    }

    public String getValor() {
        return valor;
    }
}
