package br.com.galvodor.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the identifier status query: whether the account tied to the identifier is active. The
 * route answers a held identifier's status as a number: 2 once its account is activated, 3 while not.
 */
public class StatusIdentificador {

    public enum Status {
        @SerializedName("2")
        ATIVADO,
        @SerializedName("3")
        NAO_ATIVADO
    }

    private Status status;

    public Status getStatus() {
        return status;
    }
}
