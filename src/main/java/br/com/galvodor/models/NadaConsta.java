package br.com.galvodor.models;

import java.io.Serializable;
import java.util.Date;

/**
 * No setters, so fields are set once in the constructor. The Date is kept and returned as the same
 * reference, so a caller who mutates it changes this object.
 */
public class NadaConsta implements Serializable {

    private int idHistoricoNadaConsta;
    private Date dataSolicitacao;
    private String guidNadaConsta;

    /**
     * @param idHistoricoNadaConsta ID do historico de nada consta
     * @param dataSolicitacao       Data na qual o nada consta foi solicitado
     * @param guidNadaConsta        Uuid do nada consta
     */
    public NadaConsta(int idHistoricoNadaConsta, Date dataSolicitacao, String guidNadaConsta) {
        this.idHistoricoNadaConsta = idHistoricoNadaConsta;
        this.dataSolicitacao = dataSolicitacao;
        this.guidNadaConsta = guidNadaConsta;
    }

    public Date getDataSolicitacao() {
        return dataSolicitacao;
    }

    public int getIdHistoricoNadaConsta() {
        return idHistoricoNadaConsta;
    }

    public String getGuidNadaConsta() {
        return guidNadaConsta;
    }
}
