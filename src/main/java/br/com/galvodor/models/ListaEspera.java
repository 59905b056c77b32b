/*
 * Carries one record whose values are all supplied to the single constructor and afterwards only
 * read through getters, since no method changes a field after construction. It implements
 * Serializable, so an instance can be written with Java object serialization together with the
 * GerenciamentoReserva it references.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class ListaEspera implements Serializable {
    private int idEsperaReserva;
    private int idReserva;
    private String dataReserva;
    /**
     * These two fields are Long wrappers, so they may be null, while the int fields always hold a
     * number.
     */
    private Long dataEntrada;
    private Long dataModificacao;
    private int idPessoa;
    private int status;
    private String lang;
    /**
     * Java serialization writes this referenced object too. Serializing therefore fails with
     * NotSerializableException unless it is null or its class is serializable.
     */
    private GerenciamentoReserva reserva;

    public ListaEspera(int idEsperaReserva, int idReserva, String dataReserva, Long dataEntrada, Long dataModificacao, int idPessoa, int status, String lang, GerenciamentoReserva reserva) {
        this.idEsperaReserva = idEsperaReserva;
        this.idReserva = idReserva;
        this.dataReserva = dataReserva;
        this.dataEntrada = dataEntrada;
        this.dataModificacao = dataModificacao;
        this.idPessoa = idPessoa;
        this.status = status;
        this.lang = lang;
        this.reserva = reserva;
    }

    public int getIdEsperaReserva() {
        return idEsperaReserva;
    }

    public int getIdReserva() {
        return idReserva;
    }

    public String getDataReserva() {
        return dataReserva;
    }

    public Long getDataEntrada() {
        return dataEntrada;
    }

    public Long getDataModificacao() {
        return dataModificacao;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public int getStatus() {
        return status;
    }

    public String getLang() {
        return lang;
    }

    public GerenciamentoReserva getReserva() {
        return reserva;
    }
}
