/*
 * Holds an occurrence record as a Serializable model filled through setters or by Gson. It carries
 * a type, several date values as nullable Long, two contracts each paired with a separate display
 * string, the creating user, a list of role ids, description, reply, the responsible person's
 * name, status, person details and attachments. No constructor is declared, so the implicit one
 * leaves every field null, and each getter hands back its field unchanged, null included. Only the
 * status field has a custom Gson adapter.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.OcorrenciaStatus;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

public class Ocorrencia implements Serializable {
    private Long idOcorrencia;
    private TipoOcorrencia tipoOcorrencia;
    private Long dataUltimaNotificacao;
    private Long dataOcorrencia;
    private Contrato contratoInfrator;
    /**
     * Kept separate from contratoInfrator, so changing the contract does not refresh this text,
     * and the two must be set together.
     */
    private String contratoInfratorExibicao;
    private Contrato contratoResponsavel;
    /**
     * Display text for contratoResponsavel, stored and updated independently of that contract.
     */
    private String contratoResponsavelExibicao;
    private UsuariosAssociado usuarioCriacao;
    /**
     * Stored as given: a null list stays null and duplicate ids are kept.
     */
    private List<Integer> papeis;
    private String descricao;
    private String resposta;
    private String nomePessoaResponsavel;

    /**
     * Gson converts the status through OcorrenciaStatus.OcorrenciaStatusJsonParse instead of
     * default enum-name mapping, so the JSON form depends on that adapter.
     */
    @JsonAdapter(OcorrenciaStatus.OcorrenciaStatusJsonParse.class)
    private OcorrenciaStatus status;

    private Long dataFechamento;
    /**
     * Kept as a raw Long, not as a TipoNotificacao, and it is not converted by any adapter in this
     * class.
     */
    private Long tipoNotificacao;

    private DadosPessoa detalhePessoa;

    private List<Anexo> anexos;

    public Long getIDOcorrencia() {
        // Boxed Long, so callers must check for null before unboxing, since an occurrence not yet
        // saved or read carries no id.
        return idOcorrencia;
    }

    public void setIDOcorrencia(Long value) {
        idOcorrencia = value;
    }

    public Long getDataOcorrencia() {
        return dataOcorrencia;
    }

    public void setDataOcorrencia(Long value) {
        dataOcorrencia = value;
    }

    public Long getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Long dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String value) {
        descricao = value;
    }

    public Long getTipoNotificacao() {
        return tipoNotificacao;
    }

    public void setTipoNotificacao(Long value) {
        tipoNotificacao = value;
    }

    public TipoOcorrencia getTipoOcorrencia() {
        return tipoOcorrencia;
    }

    public void setTipoOcorrencia(TipoOcorrencia value) {
        tipoOcorrencia = value;
    }

    public UsuariosAssociado getUsuarioCriacao() {
        return usuarioCriacao;
    }

    public void setUsuarioCriacao(UsuariosAssociado value) {
        usuarioCriacao = value;
    }

    public Contrato getContratoInfrator() {
        return contratoInfrator;
    }

    public void setContratoInfrator(Contrato value) {
        contratoInfrator = value;
    }

    public Contrato getContratoResponsavel() {
        return contratoResponsavel;
    }

    public void setContratoResponsavel(Contrato value) {
        contratoResponsavel = value;
    }

    public List<Anexo> getAnexos() {
        // Returns the field as is, so a missing list comes back as null, unlike
        // Mensagem.getAnexos, which substitutes an empty list.
        return anexos;
    }

    public void setAnexos(List<Anexo> value) {
        anexos = value;
    }

    public DadosPessoa getDetalhePessoa() {
        return detalhePessoa;
    }

    public void setDetalhePessoa(DadosPessoa value) {
        detalhePessoa = value;
    }

    public Long getDataUltimaNotificacao() {
        return dataUltimaNotificacao;
    }

    public void setDataUltimaNotificacao(Long value) {
        dataUltimaNotificacao = value;
    }

    public String getContratoInfratorExibicao() {
        return contratoInfratorExibicao;
    }

    public void setContratoInfratorExibicao(String value) {
        contratoInfratorExibicao = value;
    }

    public String getContratoResponsavelExibicao() {
        return contratoResponsavelExibicao;
    }

    public void setContratoResponsavelExibicao(String value) {
        contratoResponsavelExibicao = value;
    }

    public List<Integer> getPapeis() {
        // Returns the live list without copying, so changes a caller makes to it show up in this
        // occurrence.
        return papeis;
    }

    public void setPapeis(List<Integer> value) {
        papeis = value;
    }

    public OcorrenciaStatus getStatus() {
        return status;
    }

    public void setStatus(OcorrenciaStatus status) {
        this.status = status;
    }

    public String getResposta() {
        return resposta;
    }

    public void setResposta(String resposta) {
        this.resposta = resposta;
    }

    public String getNomePessoaResponsavel() {
        return nomePessoaResponsavel;
    }

    public void setNomePessoaResponsavel(String nomePessoaResponsavel) {
        this.nomePessoaResponsavel = nomePessoaResponsavel;
    }
}
