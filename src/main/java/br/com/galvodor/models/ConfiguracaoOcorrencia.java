/*
 * Holds one company's settings for occurrences: an optional id, the owning Empresa, a visibility
 * value and an int notificante, each read and written through a plain getter and setter.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.VisibilidadeOcorrencia;

import com.google.gson.annotations.JsonAdapter;

public class ConfiguracaoOcorrencia {
    /**
     * Boxed, so it stays null until set, while notificante starts at 0.
     */
    private Integer idConfiguracaoOcorrencia;
    private Empresa empresa;

    /**
     * Gson reads and writes this field through the adapter nested in VisibilidadeOcorrencia, not
     * through its default enum handling.
     */
    @JsonAdapter(VisibilidadeOcorrencia.VisibilidadeOcorrenciaJsonParse.class)
    private VisibilidadeOcorrencia visibilidade;

    private int notificante;

    public Integer getIdConfiguracaoOcorrencia() {
        return idConfiguracaoOcorrencia;
    }

    public void setIdConfiguracaoOcorrencia(Integer idConfiguracaoOcorrencia) {
        this.idConfiguracaoOcorrencia = idConfiguracaoOcorrencia;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public VisibilidadeOcorrencia getVisibilidade() {
        return visibilidade;
    }

    public void setVisibilidade(VisibilidadeOcorrencia visibilidade) {
        this.visibilidade = visibilidade;
    }

    public int getNotificante() {
        return notificante;
    }

    public void setNotificante(int notificante) {
        this.notificante = notificante;
    }
}
