/*
 * Serializable bean describing one access release. It holds ids for vehicle, visitor and
 * authorizing person, start and end values both as strings and as Long numbers, a phone, several
 * flags, nested Visitante, Veiculo and PessoaAutorizacaoModel objects, a list of
 * DiasLiberacaoAcesso and an approval status. Every member is a plain getter/setter pair with no
 * checks. Keeping related values consistent, such as idVeiculo with veiculo or dataFim with
 * dataFimLiberacao, is left to whoever fills the object. statusAprovacao is the only field with
 * custom Gson handling.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.LiberacaoStatus;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * Under Java serialization every non-null, non-transient field is written too. Non-null Visitante,
 * Veiculo, PessoaAutorizacaoModel, list elements and the LiberacaoStatus value must therefore be
 * serializable, or writing throws NotSerializableException.
 */
public class AcessoLiberadoModel implements Serializable {
    private String dataFim;
    private Integer idVeiculo;
    /**
     * Unlike the other ids this one is a primitive. An absent value reads as 0 rather than null,
     * and no setter call can clear it to null.
     */
    private long idVisitante;
    private Integer idPessoaAutorizacao;
    private String nomePessoaAutorizacao;
    private Integer idLiberacaoAcesso;
    /**
     * Boxed Long, so this and dataFimLiberacao can stay null when unset, independently of the
     * dataInicio and dataFim strings.
     */
    private Long dataInicioLiberacao;
    private String moradorSearch;
    private boolean noCache;
    private boolean dataInicioOpen;
    private String dataInicio;
    private boolean tempoIndeterminado;
    private String telefone;
    private Long dataFimLiberacao;
    private Integer tipoLiberacao;

    public Integer getTipoAcesso() {
        return tipoAcesso;
    }

    public void setTipoAcesso(Integer tipoAcesso) {
        this.tipoAcesso = tipoAcesso;
    }

    private Integer tipoAcesso;

    public Integer getLocalAcesso() {
        return localAcesso;
    }

    public void setLocalAcesso(Integer localAcesso) {
        this.localAcesso = localAcesso;
    }

    private Integer localAcesso;

    public Visitante getVisitante() {
        return visitante;
    }

    public void setVisitante(Visitante visitante) {
        this.visitante = visitante;
    }

    private Visitante visitante;

    public Veiculo getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(Veiculo veiculo) {
        this.veiculo = veiculo;
    }

    private Veiculo veiculo;

    public PessoaAutorizacaoModel getPessoaAutorizacao() {
        return pessoaAutorizacao;
    }

    public void setPessoaAutorizacao(PessoaAutorizacaoModel pessoaAutorizacao) {
        this.pessoaAutorizacao = pessoaAutorizacao;
    }

    private PessoaAutorizacaoModel pessoaAutorizacao;

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }

    public Integer getIdVeiculo() {
        return idVeiculo;
    }

    public void setIdVeiculo(Integer idVeiculo) {
        this.idVeiculo = idVeiculo;
    }

    public long getIdVisitante() {
        return idVisitante;
    }

    public void setIdVisitante(long idVisitante) {
        this.idVisitante = idVisitante;
    }

    public Integer getIdPessoaAutorizacao() {
        return idPessoaAutorizacao;
    }

    public void setIdPessoaAutorizacao(Integer idPessoaAutorizacao) {
        this.idPessoaAutorizacao = idPessoaAutorizacao;
    }

    public String getNomePessoaAutorizacao() {
        return nomePessoaAutorizacao;
    }

    public void setNomePessoaAutorizacao(String nomePessoaAutorizacao) {
        this.nomePessoaAutorizacao = nomePessoaAutorizacao;
    }

    /**
     * idLiberacaoAcesso is a boxed Integer, so it can remain null; its getter appears further
     * down.
     */
    public void setIdLiberacaoAcesso(Integer value) {
        this.idLiberacaoAcesso = value;
    }

    public Long getDataInicioLiberacao() {
        return dataInicioLiberacao;
    }

    public void setDataInicioLiberacao(Long value) {
        this.dataInicioLiberacao = value;
    }

    public Integer getIdLiberacaoAcesso() {
        return idLiberacaoAcesso;
    }

    public String getMoradorSearch() {
        return moradorSearch;
    }

    public void setMoradorSearch(String moradorSearch) {
        this.moradorSearch = moradorSearch;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public void setNoCache(boolean noCache) {
        this.noCache = noCache;
    }

    public boolean isDataInicioOpen() {
        return dataInicioOpen;
    }

    public void setDataInicioOpen(boolean dataInicioOpen) {
        this.dataInicioOpen = dataInicioOpen;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public boolean isTempoIndeterminado() {
        return tempoIndeterminado;
    }

    public void setTempoIndeterminado(boolean tempoIndeterminado) {
        this.tempoIndeterminado = tempoIndeterminado;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public Long getDataFimLiberacao() {
        return dataFimLiberacao;
    }

    public void setDataFimLiberacao(Long value) {
        this.dataFimLiberacao = value;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
     * this object. It is null until a list is set.
     */
    public List<DiasLiberacaoAcesso> getDiasLiberacaoAcessos() {
        return diasLiberacaoAcessos;
    }

    public void setDiasLiberacaoAcessos(List<DiasLiberacaoAcesso> value) {
        this.diasLiberacaoAcessos = value;
    }

    private List<DiasLiberacaoAcesso> diasLiberacaoAcessos;

    public Integer getTipoLiberacao() {
        return tipoLiberacao;
    }

    public void setTipoLiberacao(Integer value) {
        this.tipoLiberacao = value;
    }

    /**
     * Gson reads and writes this field through LiberacaoStatus.LiberacaoStatusJsonParse instead of
     * its default enum handling. That adapter decides which JSON values map to which status and
     * what an unknown value becomes.
     */
    @JsonAdapter(LiberacaoStatus.LiberacaoStatusJsonParse.class)
    private LiberacaoStatus statusAprovacao;

    public LiberacaoStatus getStatusAprovacao() {
        return statusAprovacao;
    }

    public void setStatusAprovacao(LiberacaoStatus statusAprovacao) {
        this.statusAprovacao = statusAprovacao;
    }

    private String observacaoAprovacao;

    public String getObservacaoAprovacao() {
        return observacaoAprovacao;
    }

    public void setObservacaoAprovacao(String observacaoAprovacao) {
        this.observacaoAprovacao = observacaoAprovacao;
    }
}
