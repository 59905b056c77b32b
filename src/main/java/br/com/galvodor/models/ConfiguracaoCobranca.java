/*
 * Holds charge settings for one client group and one company: ids, names, a group GUID string, a
 * modification date, two period values and a time zone string. It is a mutable bean with no logic.
 * Unlike the other models around it except CobrancaTipoSolicitacaoSegundaVia, it implements
 * neither Serializable nor Parcelable.
 */
package br.com.galvodor.models;

import java.util.Date;

public class ConfiguracaoCobranca {

    /**
     * The numeric fields use Integer rather than int, so they can be null. Assigning a getter
     * result to an int unboxes it and throws NullPointerException on null.
     */
    private Integer idClienteGroup;
    private String nomeClienteGroup;
    private String guidClienteGroup;
    private Integer idEmpresa;
    private String nomeEmpresa;
    private Date dataModificacao;
    /**
     * Both period values are plain Integers; nothing here checks their unit or range.
     */
    private Integer prazoValidadeCobranca;
    private Integer prazoSolicitacaoCobranca;
    /**
     * Kept as a string. Nothing in this class parses it or applies it to dataModificacao.
     */
    private String timeZone;

    public ConfiguracaoCobranca() {
        super();
    }

    /**
     * The java.util.Date spelled out in full here is the same type as the imported Date.
     */
    public ConfiguracaoCobranca(Integer idClienteGroup, String nomeClienteGroup, String guidClienteGroup, Integer idEmpresa, String nomeEmpresa, java.util.Date dataModificacao, Integer prazoValidadeCobranca, Integer prazoSolicitacaoCobranca, String timeZone) {
        super();
        this.idClienteGroup = idClienteGroup;
        this.nomeClienteGroup = nomeClienteGroup;
        this.guidClienteGroup = guidClienteGroup;
        this.idEmpresa = idEmpresa;
        this.nomeEmpresa = nomeEmpresa;
        this.dataModificacao = dataModificacao;
        this.prazoValidadeCobranca = prazoValidadeCobranca;
        this.prazoSolicitacaoCobranca = prazoSolicitacaoCobranca;
        this.timeZone = timeZone;
    }

    public Integer getIdClienteGroup() {
        return idClienteGroup;
    }

    public void setIdClienteGroup(Integer idClienteGroup) {
        this.idClienteGroup = idClienteGroup;
    }

    public String getNomeClienteGroup() {
        return nomeClienteGroup;
    }

    public void setNomeClienteGroup(String nomeClienteGroup) {
        this.nomeClienteGroup = nomeClienteGroup;
    }

    public String getGuidClienteGroup() {
        return guidClienteGroup;
    }

    public void setGuidClienteGroup(String guidClienteGroup) {
        this.guidClienteGroup = guidClienteGroup;
    }

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String nomeEmpresa) {
        this.nomeEmpresa = nomeEmpresa;
    }

    public java.util.Date getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(java.util.Date dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public Integer getPrazoValidadeCobranca() {
        return prazoValidadeCobranca;
    }

    public void setPrazoValidadeCobranca(Integer prazoValidadeCobranca) {
        this.prazoValidadeCobranca = prazoValidadeCobranca;
    }

    public Integer getPrazoSolicitacaoCobranca() {
        return prazoSolicitacaoCobranca;
    }

    public void setPrazoSolicitacaoCobranca(Integer prazoSolicitacaoCobranca) {
        this.prazoSolicitacaoCobranca = prazoSolicitacaoCobranca;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
