/*
 * Message states with an int code in a public final field; declaration order differs from code
 * order, ENVIADA being 0.
 */
package br.com.galvodor.enums;

public enum StatusMensagem {

    RECEBIDA(1),
    ENVIADA(0),
    EXCLUIDA(2);

    private StatusMensagem(int value) {
        this.value = value;
    }

    public final int value;
}
