package br.com.galvodor.models;

import java.io.Serializable;
import java.util.Date;

/**
 * A period in which a resource cannot be booked, with the reason shown to the user.
 */
public class BloqueioDatas implements Serializable {

    private Date dataInicio;
    private Date dataFim;
    private String motivo;
    private int codigoMotivo;

    public Date getDataInicio() {
        return dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public String getMotivo() {
        return motivo;
    }

    /**
     * Why the period is blocked, a BloqueioData code.
     */
    public int getCodigoMotivo() {
        return codigoMotivo;
    }
}
