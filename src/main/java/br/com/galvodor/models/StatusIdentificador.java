package br.com.galvodor.models;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the identifier status query: whether the account tied to the identifier is active. The
 * route answers a held identifier's status as a number, as AssociacaoIdentificador names them: 2
 * while its account's e-mail is not validated, 3 once the account is activated and the identifier in use.
 */
public class StatusIdentificador {

    public enum Status {
        @SerializedName("3")
        ATIVADO,
        @SerializedName("2")
        NAO_ATIVADO
    }

    private Status status;

    public Status getStatus() {
        return status;
    }
}
