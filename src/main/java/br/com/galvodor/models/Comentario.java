/*
 * Models one comment on a post as a mutable Serializable bean: its ids, text, creator and
 * alteration data, four permission flags, contract and segment labels, an int active marker and a
 * creation date. Setters fill it, and a short constructor builds a new comment from only the post
 * id, the text and the creating contract. equals compares most fields, while hashCode mixes only
 * the comment id and the post id. This keeps the two consistent, because comments that are equal
 * always share both ids.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

public class Comentario implements Serializable {

    private int idComentario;

    private int idPostagem;

    private String conteudo;

    private int idUsuarioCriacao;

    private int papelCriacao;

    private int papelAlteracao;

    private String justificativaExclusao;

    /**
     * podeEditar, podeExcluir, podeCurtir and podeDescurtir are plain stored flags. This class
     * never computes them, and all four take part in equals.
     */
    private boolean podeEditar;

    private boolean podeExcluir;

    private boolean podeCurtir;

    private boolean podeDescurtir;

    private String nomeUsuarioCriacao;

    private String objetoContratoCriacao;

    private String empresaContratoCriacao;

    private int idContratoCriacao;

    /**
     * An int rather than a boolean, compared by value in equals. The class gives no meaning to
     * particular values.
     */
    private int ativo;

    private int idCor;

    private Date dataCriacao;

    private String nomeSegmento;

    public Comentario() {
        super();
    }

    /**
     * Leaves idComentario at 0 and every other field at its default (0, false or null). As a
     * result, two comments built this way with the same post, text and contract are equal under
     * equals.
     */
    public Comentario(int idPostagem, String conteudo, int idContratoCriacao) {
        this.idPostagem = idPostagem;
        this.conteudo = conteudo;
        this.idContratoCriacao = idContratoCriacao;
    }

    public int getIdComentario() {
        return idComentario;
    }

    public void setIdComentario(int idComentario) {
        this.idComentario = idComentario;
    }

    public int getIdPostagem() {
        return idPostagem;
    }

    public void setIdPostagem(int idPostagem) {
        this.idPostagem = idPostagem;
    }

    public String getConteudo() {
        return conteudo;
    }

    public void setConteudo(String conteudo) {
        this.conteudo = conteudo;
    }

    public int getIdUsuarioCriacao() {
        return idUsuarioCriacao;
    }

    public void setIdUsuarioCriacao(int idUsuarioCriacao) {
        this.idUsuarioCriacao = idUsuarioCriacao;
    }

    public int getPapelCriacao() {
        return papelCriacao;
    }

    public void setPapelCriacao(int papelCriacao) {
        this.papelCriacao = papelCriacao;
    }

    public int getPapelAlteracao() {
        return papelAlteracao;
    }

    public void setPapelAlteracao(int papelAlteracao) {
        this.papelAlteracao = papelAlteracao;
    }

    public String getJustificativaExclusao() {
        return justificativaExclusao;
    }

    /**
     * The parameter name differs from the field, but the value is written into
     * justificativaExclusao.
     */
    public void setJustificativaExclusao(String mensagemExclusao) {
        this.justificativaExclusao = mensagemExclusao;
    }

    public boolean isPodeEditar() {
        return podeEditar;
    }

    public void setPodeEditar(boolean podeEditar) {
        this.podeEditar = podeEditar;
    }

    public boolean isPodeExcluir() {
        return podeExcluir;
    }

    public void setPodeExcluir(boolean podeExcluir) {
        this.podeExcluir = podeExcluir;
    }

    public boolean isPodeCurtir() {
        return podeCurtir;
    }

    public void setPodeCurtir(boolean podeCurtir) {
        this.podeCurtir = podeCurtir;
    }

    public boolean isPodeDescurtir() {
        return podeDescurtir;
    }

    public void setPodeDescurtir(boolean podeDescurtir) {
        this.podeDescurtir = podeDescurtir;
    }

    public String getNomeUsuarioCriacao() {
        return nomeUsuarioCriacao;
    }

    public void setNomeUsuarioCriacao(String nomeUsuarioCriacao) {
        this.nomeUsuarioCriacao = nomeUsuarioCriacao;
    }

    public String getObjetoContratoCriacao() {
        return objetoContratoCriacao;
    }

    public void setObjetoContratoCriacao(String objetoContratoCriacao) {
        this.objetoContratoCriacao = objetoContratoCriacao;
    }

    public String getEmpresaContratoCriacao() {
        return empresaContratoCriacao;
    }

    public void setEmpresaContratoCriacao(String empresaContratoCriacao) {
        this.empresaContratoCriacao = empresaContratoCriacao;
    }

    public int getIdContratoCriacao() {
        return idContratoCriacao;
    }

    public void setIdContratoCriacao(int idContratoCriacao) {
        this.idContratoCriacao = idContratoCriacao;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    public int getIdCor() {
        return idCor;
    }

    public void setIdCor(int idCor) {
        this.idCor = idCor;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    /**
     * Field-by-field equality. conteudo, nomeUsuarioCriacao, objetoContratoCriacao and
     * empresaContratoCriacao count as equal when both are null and as different when exactly
     * one is null. idCor, dataCriacao and nomeSegmento are not compared, so comments that differ
     * only in those are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any cast. Subclasses
        // of Comentario also pass this check.
        if(!(obj instanceof Comentario)){
            return false;
        }

        Comentario comentario = (Comentario) obj;

        // Gives the same result as Objects.equals: both null means equal, exactly one null means
        // different, and otherwise String.equals decides.
        boolean justificativaExclusaoIgual;
        if(this.justificativaExclusao != null && comentario.justificativaExclusao != null){
            justificativaExclusaoIgual = this.justificativaExclusao.equals(comentario.justificativaExclusao);
        }else {
            justificativaExclusaoIgual = this.justificativaExclusao == null && comentario.justificativaExclusao == null;
        }

        // The && chain stops at the first mismatch, so the later string fields are compared
        // only when every earlier field matched.
        return this.idComentario == comentario.getIdComentario() &&
                this.idPostagem == comentario.getIdPostagem() &&
                Objects.equals(this.conteudo, comentario.getConteudo()) &&
                this.idUsuarioCriacao == comentario.getIdUsuarioCriacao() &&
                this.papelCriacao == comentario.getPapelCriacao() &&
                this.papelAlteracao == comentario.getPapelAlteracao() &&
                justificativaExclusaoIgual &&
                this.podeEditar == comentario.isPodeEditar() &&
                this.podeExcluir == comentario.isPodeExcluir() &&
                this.podeCurtir == comentario.isPodeCurtir() &&
                this.podeDescurtir == comentario.isPodeDescurtir() &&
                Objects.equals(this.nomeUsuarioCriacao, comentario.getNomeUsuarioCriacao()) &&
                Objects.equals(this.objetoContratoCriacao, comentario.getObjetoContratoCriacao()) &&
                Objects.equals(this.empresaContratoCriacao, comentario.getEmpresaContratoCriacao()) &&
                this.idContratoCriacao == comentario.getIdContratoCriacao() &&
                this.ativo == comentario.getAtivo();

    }

    @Override
    public int hashCode() {
        // Uses only the first two fields that equals checks, so equal comments always hash alike;
        // comments that differ only in other fields share a bucket. Example: idComentario 5 and
        // idPostagem 7 give 31*5+7 = 162. Large ids overflow int and wrap around, which changes
        // only the bucket, not whether equal objects match.
        return 31 * idComentario + idPostagem;
    }
}
