package br.com.galvodor.models;

import java.util.Date;

/**
 * An overdue debt of a contract, as the condominium service lists it; the charge screen warns
 * when one is already past its due date.
 */
public class Inadimplencia {

    private Date dataVencimento;

    public Date getDataVencimento() {
        return dataVencimento;
    }
}
