package br.com.galvodor.models;

/**
 * Answer of the identifier status query: whether the account tied to the identifier is active.
 */
public class StatusIdentificador {

    public enum Status {
        ATIVADO,
        NAO_ATIVADO
    }

    private Status status;

    public Status getStatus() {
        return status;
    }
}
