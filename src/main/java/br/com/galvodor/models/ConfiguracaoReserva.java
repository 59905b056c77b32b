/*
 * Carries the settings for reserving a guest list: the list id, whether entry is manual, whether a
 * QR code is generated, a description, a URL for creating guests and the company's country code.
 * It is Serializable, so it can be passed whole wherever Java serialization is used, and toString
 * prints every field for logging.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class ConfiguracaoReserva implements Serializable {
    private long idListaConvidados;
    private boolean preenchimentoManual;
    private boolean gerarQRCode;
    private String descricao;
    private String urlCriacaoConvidado;
    private String codigoPaisEmpresa;

    /**
     * Leaves every field at its default: 0 for the id, false for both flags and null for the
     * strings.
     */
    public ConfiguracaoReserva() {

    }

    /**
     * Sets only the manual-entry flag and the description; the id stays 0, gerarQRCode stays false
     * and the other strings stay null until their setters run.
     */
    public ConfiguracaoReserva(boolean preenchimentoManual, String descricao) {
        this.preenchimentoManual = preenchimentoManual;
        this.descricao = descricao;
    }

    public long getIDListaConvidados() {
        return this.idListaConvidados;
    }

    public void setIDListaConvidados(long value) {
        this.idListaConvidados = value;
    }


    public boolean getPreenchimentoManual() {
        return this.preenchimentoManual;
    }

    public void setPreenchimentoManual(boolean value) {
        this.preenchimentoManual = value;
    }

    public boolean getGerarQRCode() {
        return this.gerarQRCode;
    }

    public void setGerarQRCode(boolean value) {
        this.gerarQRCode = value;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(String value) {
        this.descricao = value;
    }

    public String getURLCriacaoConvidado() {
        return this.urlCriacaoConvidado;
    }

    public void setURLCriacaoConvidado(String value) {
        this.urlCriacaoConvidado = value;
    }

    public String getCodigoPaisEmpresa() {
        return this.codigoPaisEmpresa;
    }

    public void setCodigoPaisEmpresa(String value) {
        this.codigoPaisEmpresa = value;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null prints as the bare word null, so
        // preenchimentoManual=true with descricao "x" gives preenchimentoManual=true,
        // descricao='x'.
        return "ConfiguracaoReserva{" +
                "idListaConvidados=" + idListaConvidados +
                ", preenchimentoManual=" + preenchimentoManual +
                ", gerarQRCode=" + gerarQRCode +
                ", descricao='" + descricao + '\'' +
                ", urlCriacaoConvidado='" + urlCriacaoConvidado + '\'' +
                ", codigoPaisEmpresa='" + codigoPaisEmpresa + '\'' +
                '}';
    }
}
