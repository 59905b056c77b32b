/*
 * The JSON shape of an appointment, mapped by Gson through the @SerializedName keys. A Builder
 * gathers the values and copies them into a new DTO through the public setters.
 */
package com.solvatix.consultas.data.dto;

import com.google.gson.annotations.SerializedName;

public class GCAgendamentoDTO {

  @SerializedName("idAgendamento")
  private String idAgendamento;
  /**
   * Boxed, so a missing value deserializes as null instead of 0.
   */
  @SerializedName("dataHoraAgendamento")
  private Long dataHoraAgendamento;
  @SerializedName("idEspecialidade")
  private String idEspecialidade;
  @SerializedName("idProfissional")
  private String idProfissional;
  @SerializedName("observacao")
  private String observacao;

  public GCAgendamentoDTO() {
  }

  public String getIdAgendamento() {
    return idAgendamento;
  }

  public void setIdAgendamento(String idAgendamento) {
    this.idAgendamento = idAgendamento;
  }

  public Long getDataHoraAgendamento() {
    return dataHoraAgendamento;
  }

  public void setDataHoraAgendamento(Long dataHoraAgendamento) {
    this.dataHoraAgendamento = dataHoraAgendamento;
  }

  public String getIdEspecialidade() {
    return idEspecialidade;
  }

  public void setIdEspecialidade(String idEspecialidade) {
    this.idEspecialidade = idEspecialidade;
  }

  public String getIdProfissional() {
    return idProfissional;
  }

  public void setIdProfissional(String idProfissional) {
    this.idProfissional = idProfissional;
  }

  public String getObservacao() {
    return observacao;
  }

  public void setObservacao(String observacao) {
    this.observacao = observacao;
  }

  public static final class Builder {
    private String idAgendamento;
    private Long dataHoraAgendamento;
    private String idEspecialidade;
    private String idProfissional;
    private String observacao;

    /**
     * Private, so instances come only from aGCAgendamentoDTO().
     */
    private Builder() {
    }

    /**
     * Static entry point for chaining, for example
     * aGCAgendamentoDTO().setIdProfissional(id).build().
     */
    public static Builder aGCAgendamentoDTO() {
      return new Builder();
    }

    public Builder setIdAgendamento(String idAgendamento) {
      this.idAgendamento = idAgendamento;
      return this;
    }

    public Builder setDataHoraAgendamento(Long dataHoraAgendamento) {
      this.dataHoraAgendamento = dataHoraAgendamento;
      return this;
    }

    public Builder setIdEspecialidade(String idEspecialidade) {
      this.idEspecialidade = idEspecialidade;
      return this;
    }

    public Builder setIdProfissional(String idProfissional) {
      this.idProfissional = idProfissional;
      return this;
    }

    public Builder setObservacao(String observacao) {
      this.observacao = observacao;
      return this;
    }

    /**
     * Each call makes a fresh DTO from the current values, so one Builder can produce several
     * DTOs. Fields that were never set come out null.
     */
    public GCAgendamentoDTO build() {
      GCAgendamentoDTO dto = new GCAgendamentoDTO();
      dto.setIdAgendamento(idAgendamento);
      dto.setDataHoraAgendamento(dataHoraAgendamento);
      dto.setIdEspecialidade(idEspecialidade);
      dto.setIdProfissional(idProfissional);
      dto.setObservacao(observacao);
      return dto;
    }
  }
}
