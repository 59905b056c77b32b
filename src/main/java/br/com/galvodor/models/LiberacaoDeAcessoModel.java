/*
 * Holds one access-release record: the visitor's name, surname and document, contract object,
 * segment and id, a release date range, the allowed start and end hours, and an approval status
 * with its note. It has only getters and setters, with no checks between fields, and is
 * Serializable so it can be passed as a whole object. Gson converts the status through a custom
 * adapter.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.LiberacaoStatus;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;

public class LiberacaoDeAcessoModel implements Serializable {

    private long idLiberacaoAcesso;
    /**
     * Primitive, so it reads 0 when never set, while the boxed end date just below can stay null.
     */
    private long dataInicioLiberacao;
    private Long dataFimLiberacao;
    private String nomeVisitante;
    private String sobrenomeVisitante;
    private String documentoVisitante;
    private String objetoContrato;
    private String segmentoContrato;
    /**
     * Both hour bounds are primitive longs, and nothing checks that the initial one is not after
     * the final one.
     */
    private long horarioLiberadoInicial;
    private long horarioLiberadoFinal;
    private long idContrato;
    /**
     * Gson reads and writes this field through the LiberacaoStatus adapter instead of default enum
     * handling.
     */
    @JsonAdapter(LiberacaoStatus.LiberacaoStatusJsonParse.class)
    private LiberacaoStatus statusAprovacao;
    private String observacaoAprovacao;

    public long getIDLiberacaoAcesso() {
        return idLiberacaoAcesso;
    }

    public void setIDLiberacaoAcesso(long value) {
        this.idLiberacaoAcesso = value;
    }

    public long getDataInicioLiberacao() {
        return dataInicioLiberacao;
    }

    public void setDataInicioLiberacao(long value) {
        this.dataInicioLiberacao = value;
    }

    /**
     * Returns the boxed value unchanged. A caller that unboxes a null result into a long gets a
     * NullPointerException.
     */
    public Long getDataFimLiberacao() {
        return dataFimLiberacao;
    }

    public void setDataFimLiberacao(Long value) {
        this.dataFimLiberacao = value;
    }

    public String getNomeVisitante() {
        return nomeVisitante;
    }

    public void setNomeVisitante(String value) {
        this.nomeVisitante = value;
    }

    public String getSobrenomeVisitante() {
        return sobrenomeVisitante;
    }

    public void setSobrenomeVisitante(String value) {
        this.sobrenomeVisitante = value;
    }

    public String getDocumentoVisitante() {
        return documentoVisitante;
    }

    public void setDocumentoVisitante(String value) {
        this.documentoVisitante = value;
    }

    public String getObjetoContrato() {
        return objetoContrato;
    }

    public void setObjetoContrato(String value) {
        this.objetoContrato = value;
    }

    public String getSegmentoContrato() {
        return segmentoContrato;
    }

    public void setSegmentoContrato(String value) {
        this.segmentoContrato = value;
    }

    public long getHorarioLiberadoInicial() {
        return horarioLiberadoInicial;
    }

    public void setHorarioLiberadoInicial(long value) {
        this.horarioLiberadoInicial = value;
    }

    public long getHorarioLiberadoFinal() {
        return horarioLiberadoFinal;
    }

    public void setHorarioLiberadoFinal(long value) {
        this.horarioLiberadoFinal = value;
    }

    public long getIDContrato() {
        return idContrato;
    }

    public void setIDContrato(long value) {
        this.idContrato = value;
    }

    public LiberacaoStatus getStatusAprovacao() {
        return statusAprovacao;
    }

    public void setStatusAprovacao(LiberacaoStatus statusAprovacao) {
        this.statusAprovacao = statusAprovacao;
    }

    public String getObservacaoAprovacao() {
        return observacaoAprovacao;
    }

    public void setObservacaoAprovacao(String observacaoAprovacao) {
        this.observacaoAprovacao = observacaoAprovacao;
    }
}
