/*
 * Holds one message of a conversation as a Serializable model that Gson reads and writes. It
 * carries the subject, body, attachments, recipients, creator data, long date values and, through
 * filhos, the other messages of its thread. The four constructors each set only a few fields, and
 * setters or deserialization fill the rest. The list getters replace a null list with an empty one
 * so callers can iterate without checks, and the group status goes through a custom Gson adapter.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.GrupoStatus;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Mensagem implements Serializable {

    private long numNaoLida;
    private String assunto;
    private String conteudo;
    private List<Anexo> anexos;
    private List<Contato> destinatarios;
    /**
     * Boxed, so it stays null unless a parent-id constructor or setMensagemPai assigns it.
     */
    private Integer mensagemPai;
    private int idPessoaCriador;
    private long dataAlteracao;
    private long dataCriacao;
    private String objetoCriador;
    private String nomePessoaCriador;
    private String sobrenomePessoaCriador;
    private Integer idMensagem;
    private List<Mensagem> filhos;
    private Integer numeroFilhos;
    private boolean temAnexo;

    //transient pois é apenas um flag interno do app, não vai para o json
    private transient boolean isExpandido;

    private String segmentoCriador;
    private Integer idMensagemPai;
    private Integer idPapelCriador;

    /** 
     * propriedade valorada se a mensagem fizer parte de um atendimento
     */
    private Integer idAtendimento;

    /**
     * @param mensagemPai id da mensagem pai
     * @param assunto assunto da mensagem
     * @param conteudo conteudo da mensagem
     * @param anexos anexos
     */
    public Mensagem(int mensagemPai, String assunto, String conteudo, ArrayList<Anexo> anexos) {
        this.mensagemPai = mensagemPai;
        this.assunto = assunto;
        this.conteudo = conteudo;
        this.anexos = anexos;
    }

    /**
     * Leaves mensagemPai, idMensagem and numeroFilhos null, so their int getters must not be
     * called until those values are set.
     */
    public Mensagem(String assunto, int idPessoaCriador, long dataCriacao, String nomePessoaCriador, String sobrenomePessoaCriador, String conteudo, ArrayList<Anexo> anexos) {

        this.assunto = assunto;
        this.idPessoaCriador = idPessoaCriador;
        this.dataCriacao = dataCriacao;
        this.nomePessoaCriador = nomePessoaCriador;
        this.sobrenomePessoaCriador = sobrenomePessoaCriador;
        this.conteudo = conteudo;
        this.anexos = anexos;
    }

    public Mensagem(String assunto, String conteudo, int messagePai) {
        this.assunto = assunto;
        this.conteudo = conteudo;
        this.mensagemPai = messagePai;
    }

    /**
     * Sets only subject and body; every Integer field stays null and every primitive stays at zero
     * or false.
     */
    public Mensagem(String assunto, String conteudo) {
        this.assunto = assunto;
        this.conteudo = conteudo;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public List<Anexo> getAnexos() {
        // A null field yields the shared immutable Collections.emptyList(), so callers can read
        // it, but an add throws UnsupportedOperationException; attach files through setAnexos
        // instead.
        return anexos == null ? Collections.emptyList() : anexos;
    }

    public void setAnexos(ArrayList<Anexo> anexos) {
        this.anexos = anexos;
    }

    /**
     * Unboxes the Integer field, so it throws NullPointerException when no parent id was given,
     * for example after the two-argument constructor.
     */
    public int getMensagemPai() {
        return mensagemPai;
    }

    public void setMensagemPai(int mensagemPai) {
        this.mensagemPai = mensagemPai;
    }

    public int getIdPessoaCriador() {
        return idPessoaCriador;
    }

    public void setIdPessoaCriador(int idPessoaCriador) {
        this.idPessoaCriador = idPessoaCriador;
    }

    public String getObjetoCriador() {
        return objetoCriador;
    }

    public void setObjetoCriador(String objetoCriador) {
        this.objetoCriador = objetoCriador;
    }

    public long getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(long dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public long getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(long value) {
        dataAlteracao = value;
    }

    public String getNomePessoaCriador() {
        return nomePessoaCriador;
    }

    public void setNomePessoaCriador(String nomePessoaCriador) {
        this.nomePessoaCriador = nomePessoaCriador;
    }

    public String getSobrenomePessoaCriador() {
        return sobrenomePessoaCriador;
    }

    public void setSobrenomePessoaCriador(String sobrenomePessoaCriador) {
        this.sobrenomePessoaCriador = sobrenomePessoaCriador;
    }

    public int getIdMensagem() {
        // Unboxing a null idMensagem throws NullPointerException, so the id must come from
        // setIdMensagem or from JSON first.
        return idMensagem;
    }

    public void setIdMensagem(int idMensagem) {
        this.idMensagem = idMensagem;
    }

    public List<Contato> getDestinatarios() {
        return destinatarios;
    }

    public void setDestinatarios(List<Contato> destinatarios) {
        this.destinatarios = destinatarios;
    }

    /**
     * @return a lista de mensagens na thread de uma mensagem específica
     */
    public List<Mensagem> getFilhos() {
        // A null field yields a new empty ArrayList on each call that is not stored, so elements
        // added to it are lost unless setFilhos is called with that list.
        return filhos == null ? new ArrayList<Mensagem>() : filhos;
    }

    public void setFilhos(List<Mensagem> filhos) {
        this.filhos = filhos;
    }

    public int getNumeroFilhos() {
        // Throws NullPointerException when numeroFilhos was never set, since the Integer is
        // unboxed to int.
        return numeroFilhos;
    }

    public void setNumeroFilhos(int numeroFilhos) {
        this.numeroFilhos = numeroFilhos;
    }

    public boolean getTemAnexo() {
        return temAnexo;
    }

    public void setTemAnexo(boolean value) {
        temAnexo = value;
    }

    public long getNumNaoLida() {
        return numNaoLida;
    }

    public void setNumNaoLida(long value) {
        numNaoLida = value;
    }

    public boolean isExpandido() {
        // The field is transient, so an instance rebuilt by Gson or by Java deserialization always
        // starts with false here.
        return isExpandido;
    }

    public void setIsExpandido(boolean isExpandido) {
        this.isExpandido = isExpandido;
    }

    /**
     * @return ID da mensagem pai.
     */
    public Integer getIDMensagemPai() {
        // Returned boxed, so a missing value comes back as null instead of throwing as
        // getMensagemPai does.
        return idMensagemPai;
    }

    public void setIDMensagemPai(Integer value) {
        idMensagemPai = value;
    }

    public String getSegmentoCriador() {
        return segmentoCriador;
    }

    public void setSegmentoCriador(String value) {
        segmentoCriador = value;
    }

    public Integer getIDPapelCriador() {
        return idPapelCriador;
    }

    public void setIDPapelCriador(Integer value) {
        idPapelCriador = value;
    }

    /**
     * id do atendimento associado a mensagem. Valorada se a mensagem fizer parte de um atendimento
     */
    public Integer getIDAtendimento() {
        return idAtendimento;
    }

    public void setIDAtendimento(Integer value) {
        idAtendimento = value;
    }

    private String nomeGrupo;

    public String getNomeGrupo() {
        return nomeGrupo;
    }

    public void setNomeGrupo(String nomeGrupo) {
        this.nomeGrupo = nomeGrupo;
    }

    /**
     * Gson reads and writes this field through GrupoStatus.GrupoStatusJsonParse rather than its
     * default enum-name mapping.
     */
    @JsonAdapter(GrupoStatus.GrupoStatusJsonParse.class)
    private GrupoStatus grupoAtivo;
    public GrupoStatus getGrupoAtivo() {return grupoAtivo;}
    public void setGrupoAtivo(GrupoStatus grupoAtivo) {this.grupoAtivo = grupoAtivo;}
}
