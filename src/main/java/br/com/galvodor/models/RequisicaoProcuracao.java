/*
 * Groups a contract id with two Procurador objects, procurado and procurador, plus a separate
 * Integer id for each. The objects and the ids are set independently, and nothing keeps them in
 * step.
 */
package br.com.galvodor.models;

public class RequisicaoProcuracao {

    /**
     * Stored as int but accessed as Integer. The setter unboxes, so passing null throws
     * NullPointerException, and an unset value reads back as 0, never null.
     */
    private int idContrato;

    private Procurador procurado;

    private Procurador procurador;

    private Integer idProcurador;

    private Integer idProcurado;

    public Integer getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(Integer idContrato) {
        this.idContrato = idContrato;
    }

    public Integer getIdProcurado() {
        return idProcurado;
    }

    public void setIdProcurado(Integer idProcurado) {
        this.idProcurado = idProcurado;
    }

    public Integer getIdProcurador() {
        return idProcurador;
    }

    public void setIdProcurador(Integer idProcurador) {
        this.idProcurador = idProcurador;
    }

    public Procurador getProcurado() {
        return procurado;
    }

    public void setProcurado(Procurador procurado) {
        this.procurado = procurado;
    }

    public Procurador getProcurador() {
        return procurador;
    }

    public void setProcurador(Procurador procurador) {
        this.procurador = procurador;
    }
}
