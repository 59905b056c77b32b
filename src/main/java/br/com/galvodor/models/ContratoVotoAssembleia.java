/*
 * Holds one contract's state in an assembly vote: its id, object, segment name, vote status and
 * whether it is in default. Unlike ContratoAssembleia it is a standalone class with setters and no
 * Parcel support.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.StatusVotoAssembleia;

import com.google.gson.annotations.JsonAdapter;

public class ContratoVotoAssembleia {
    private long idContrato;
    private String objeto;
    private String nomeSegmento;

    /**
     * Serialized to and from JSON through the adapter nested in StatusVotoAssembleia rather than
     * Gson's default enum mapping.
     */
    @JsonAdapter(StatusVotoAssembleia.StatusVotoAssembleiaJsonAdapter.class)
    private StatusVotoAssembleia status;

    private boolean inadimplente;

    public long getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(long idContrato) {
        this.idContrato = idContrato;
    }

    public StatusVotoAssembleia getStatus() {
        return status;
    }

    public void setStatus(StatusVotoAssembleia statusVotoAssembleia) {
        this.status = statusVotoAssembleia;
    }

    public String getObjeto() {
        return objeto;
    }

    public void setObjeto(String objeto) {
        this.objeto = objeto;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    public boolean isInadimplente() {
        return inadimplente;
    }

    public void setInadimplente(boolean inadimplente) {
        this.inadimplente = inadimplente;
    }
}
