/*
 * Data holder with a title, a description, creator and editor ids and roles, several dates,
 * counters and lists of related objects, and it can be passed as a Serializable. setListaBlocos,
 * setListaContrato and setListaPapel also append each element's id to segmentos, contratos and
 * perfis, so those integer lists follow what was set through the object lists. favorito is stored
 * as an int but read and written as a boolean. equals compares ids, texts, dates, counters and
 * flags, while hashCode uses only four of those fields, so objects that are equal still share a
 * hash.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class Postagem implements Serializable {

    private int idPostagem;
    private int tipoPostagem;
    private String titulo;
    private String descricao;
    private int ativo;
    /**
     * isFavorito treats any nonzero value as true. setFavorito only ever stores 0 or 1, but the
     * first two constructors store the int exactly as passed.
     */
    private int favorito;
    private Date dataLimite;
    private Date dataCriacao;
    private Date dataAgendamento;
    private Date dataNotificacao;
    private int idUsuarioCriacao;
    private int papelCriacao;
    private Date dataAlteracao;
    private int idUsuarioAlteracao;
    private int papelAlteracao;
    private List<Anexo> listaAnexo;
    private List<Empresa> listaEmpresa;
    private List<Bloco> listaBlocos;
    private List<Contrato> listaContrato;
    private List<Papel> listaPapel;
    private List<Comentario> listaComentario;
    /**
     * Starts as an empty list so setListaBlocos can append to it without a null check. It then
     * holds the ids taken from listaBlocos, and setSegmentos replaces it outright.
     */
    private List<Integer> segmentos = new ArrayList<>();
    /**
     * Starts empty for the same reason; setListaContrato appends each contract's getIdContrato()
     * here.
     */
    private List<Integer> contratos = new ArrayList<>();
    /**
     * Starts empty; setListaPapel appends each element's getIdPapel() here.
     */
    private List<Integer> perfis = new ArrayList<>();
    private int numCurtidas;
    private int numComentarios;

    private String lang;
    /**
     * The copy constructor does not carry this flag and equals ignores it, so a copy starts with
     * false.
     */
    private boolean podeEditar;

    private String nomeUsuarioCriacao;
    private String sobrenomeUsuarioCriacao;
    /**
     * Boxed, so unlike the int ids it can stay null when never set.
     */
    private Integer idContratoCriacao;
    private String empresaContratoCriacao;

    /**
     * getNomeCondominioBloco reads this together with empresaContratoCriacao, and both must be
     * non-null for that method to return text.
     */
    private String objetoContratoCriacao;

    private int curtida;

    private String nomeSegmento;
    private String justificativaExclusao;
    private int idCor;

    public Postagem() {
    }

    /**
     * idEmpresa is not kept. nomeUsuarioCriacao, listaBlocos and the derived id lists stay at
     * their defaults, and favorito is stored as given, so a 2 stays 2 until setFavorito rewrites
     * it.
     */
    public Postagem(int idPostagem, int tipoPostagem, int idEmpresa, String titulo, String descricao, int ativo, int favorito, Date dataLimite, Date dataCriacao, Date dataAgendamento, Date dataNotificacao, int idUsuarioCriacao, int papelCriacao, Date dataAlteracao, int idUsuarioAlteracao, int papelAlteracao, List<Anexo> listaAnexo, List<Empresa> listaEmpresa, String nomeSegmento) {
        this.idPostagem = idPostagem;
        this.tipoPostagem = tipoPostagem;
        this.titulo = titulo;
        this.descricao = descricao;
        this.ativo = ativo;
        this.favorito = favorito;
        this.dataLimite = dataLimite;
        this.dataCriacao = dataCriacao;
        this.dataAgendamento = dataAgendamento;
        this.dataNotificacao = dataNotificacao;
        this.idUsuarioCriacao = idUsuarioCriacao;
        this.papelCriacao = papelCriacao;
        this.dataAlteracao = dataAlteracao;
        this.idUsuarioAlteracao = idUsuarioAlteracao;
        this.papelAlteracao = papelAlteracao;
        this.listaAnexo = listaAnexo;
        this.listaEmpresa = listaEmpresa;
        this.nomeSegmento = nomeSegmento;
    }

    /**
     * Takes the creator's first name and surname but no scheduling or notification dates.
     * Everything else is assigned as in the constructor above.
     */
    public Postagem(int idPostagem, int tipoPostagem, int idEmpresa, String titulo, String descricao, String nomeUsuarioCriacao, String sobrenomeUsuarioCriacao, int ativo, int favorito, Date dataLimite, Date dataCriacao, int idUsuarioCriacao, int papelCriacao, Date dataAlteracao, int idUsuarioAlteracao, int papelAlteracao, List<Anexo> listaAnexo, List<Empresa> listaEmpresa, String nomeSegmento) {
        this.idPostagem = idPostagem;
        this.tipoPostagem = tipoPostagem;
        this.titulo = titulo;
        this.descricao = descricao;
        this.ativo = ativo;
        this.favorito = favorito;
        this.dataLimite = dataLimite;
        this.dataCriacao = dataCriacao;
        this.dataAgendamento = dataAgendamento;
        this.dataNotificacao = dataNotificacao;
        this.idUsuarioCriacao = idUsuarioCriacao;
        this.papelCriacao = papelCriacao;
        this.dataAlteracao = dataAlteracao;
        this.idUsuarioAlteracao = idUsuarioAlteracao;
        this.papelAlteracao = papelAlteracao;
        this.listaAnexo = listaAnexo;
        this.nomeUsuarioCriacao = nomeUsuarioCriacao;
        this.sobrenomeUsuarioCriacao = sobrenomeUsuarioCriacao;
        this.listaEmpresa = listaEmpresa;
        this.nomeSegmento = nomeSegmento;
    }

    /**
     * Copies the scalar fields and takes the source's listaAnexo and listaEmpresa references, so
     * both objects share those lists and a change through one shows in the other. listaBlocos,
     * listaContrato, listaPapel, listaComentario, lang, podeEditar and the creator name and
     * contract fields are not copied, and segmentos, contratos and perfis start as new empty
     * lists.
     */
    public Postagem(Postagem postagem) {
        this.idPostagem = postagem.getIdPostagem();
        this.tipoPostagem = postagem.getTipoPostagem();
        this.titulo = postagem.getTitulo();
        this.descricao = postagem.getDescricao();
        this.ativo = postagem.getAtivo();
        this.dataLimite = postagem.getDataLimite();
        this.dataCriacao = postagem.getDataCriacao();
        this.dataAgendamento = postagem.getDataAgendamento();
        this.dataNotificacao = postagem.getDataNotificacao();
        this.idUsuarioCriacao = postagem.getIdUsuarioCriacao();
        this.papelCriacao = postagem.getPapelCriacao();
        this.dataAlteracao = postagem.getDataAlteracao();
        this.idUsuarioAlteracao = postagem.getIdUsuarioAlteracao();
        this.papelAlteracao = postagem.getPapelAlteracao();
        this.listaAnexo = postagem.getListaAnexo();
        this.listaEmpresa = postagem.getListaEmpresa();
        this.numComentarios = postagem.getNumComentarios();
        this.numCurtidas = postagem.getNumCurtidas();
        this.curtida = postagem.getCurtida();
        this.justificativaExclusao = postagem.getJustificativaExclusao();
        this.idCor = postagem.getIdCor();
        this.nomeSegmento = postagem.nomeSegmento;
        // Goes through isFavorito and setFavorito instead of copying the int, so any nonzero
        // source value becomes 1. A source holding 3 yields a copy holding 1, and equals still
        // treats the two as matching on this flag.
        this.setFavorito(postagem.isFavorito());
    }

    public int getIdPostagem() {
        return idPostagem;
    }

    public void setIdPostagem(int idPostagem) {
        this.idPostagem = idPostagem;
    }

    public int getTipoPostagem() {
        return tipoPostagem;
    }

    public void setTipoPostagem(int tipoPostagem) {
        this.tipoPostagem = tipoPostagem;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

    /**
     * Returns a boxed Boolean. Boxing goes through Boolean.valueOf, which yields the shared TRUE
     * or FALSE instance, and equals relies on that when it compares two results with ==.
     */
    public Boolean isFavorito() {
        return favorito != 0;
    }

    public void setFavorito(boolean favorito) {
        this.favorito = favorito ? 1 : 0;
    }

    public Date getDataLimite() {
        return dataLimite;
    }

    public void setDataLimite(Date dataLimite) {
        this.dataLimite = dataLimite;
    }

    public Date getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(Date dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public Date getDataAgendamento() {
        return dataAgendamento;
    }

    public void setDataAgendamento(Date dataAgendamento) {
        this.dataAgendamento = dataAgendamento;
    }

    public Date getDataNotificacao() {
        return dataNotificacao;
    }

    public void setDataNotificacao(Date dataNotificacao) {
        this.dataNotificacao = dataNotificacao;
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

    public Date getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Date dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public int getIdUsuarioAlteracao() {
        return idUsuarioAlteracao;
    }

    public void setIdUsuarioAlteracao(int idUsuarioAlteracao) {
        this.idUsuarioAlteracao = idUsuarioAlteracao;
    }

    public int getPapelAlteracao() {
        return papelAlteracao;
    }

    public void setPapelAlteracao(int papelAlteracao) {
        this.papelAlteracao = papelAlteracao;
    }

    public List<Anexo> getListaAnexo() {
        return listaAnexo;
    }

    public void setListaAnexo(List<Anexo> listaAnexo) {
        this.listaAnexo = listaAnexo;
    }

    public List<Empresa> getListaEmpresa() {
        return listaEmpresa;
    }

    public void setListaEmpresa(List<Empresa> listaEmpresa) {
        this.listaEmpresa = listaEmpresa;
    }

    public List<Bloco> getListaBlocos() {
        return listaBlocos;
    }

    /**
     * Keeps the given list, then appends each getId() to segmentos without clearing it first. Two
     * calls with blocks whose ids are 4 and 7 leave segmentos as [4, 7, 4, 7]. The argument must
     * be non-null because the loop iterates it, and segmentos must accept add, which fails if
     * setSegmentos installed null or an unmodifiable list.
     */
    public void setListaBlocos(List<Bloco> listaBlocos) {
        this.listaBlocos = listaBlocos;
        for (Bloco bloco : this.listaBlocos) {
            this.segmentos.add(bloco.getId());
        }
    }

    public List<Contrato> getListaContrato() {
        return listaContrato;
    }

    /**
     * Same pattern as setListaBlocos: the argument must be non-null, and each getIdContrato() is
     * appended to whatever contratos already holds.
     */
    public void setListaContrato(List<Contrato> listaContrato) {
        this.listaContrato = listaContrato;
        for (Contrato contrato : this.listaContrato) {
            this.contratos.add(contrato.getIdContrato());
        }
    }

    public List<Papel> getListaPapel() {
        return listaPapel;
    }

    /**
     * Same pattern again: each getIdPapel() is appended to perfis, and a null argument fails in
     * the loop.
     */
    public void setListaPapel(List<Papel> listaPapel) {
        this.listaPapel = listaPapel;
        for (Papel papel : this.listaPapel) {
            this.perfis.add(papel.getIdPapel());
        }
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getNumCurtidas() {
        return numCurtidas;
    }

    public void setNumCurtidas(int numeroCurtidas) {
        this.numCurtidas = numeroCurtidas;
    }

    public int getNumComentarios() {
        return numComentarios;
    }

    public void setNumComentarios(int numComentarios) {
        this.numComentarios = numComentarios;
    }

    public boolean isPodeEditar() {
        return podeEditar;
    }

    public void setPodeEditar(boolean podeEditar) {
        this.podeEditar = podeEditar;
    }

    public List<Comentario> getListaComentario() {
        return listaComentario;
    }

    public void setListaComentario(List<Comentario> listaComentario) {
        this.listaComentario = listaComentario;
    }

    public String getJustificativaExclusao() {
        return justificativaExclusao;
    }

    public void setJustificativaExclusao(String justificativaExclusao) {
        this.justificativaExclusao = justificativaExclusao;
    }

    public int getCurtida() {
        return curtida;
    }

    public void setCurtida(int curtida) {
        this.curtida = curtida;
    }

    public String getNomeUsuarioCriacao() {
        return nomeUsuarioCriacao;
    }

    public void setNomeUsuarioCriacao(String nomeUsuarioCriacao) {
        this.nomeUsuarioCriacao = nomeUsuarioCriacao;
    }

    public String getSobrenomeUsuarioCriacao() {
        return sobrenomeUsuarioCriacao;
    }

    public void setSobrenomeUsuarioCriacao(String sobrenomeUsuarioCriacao) {
        this.sobrenomeUsuarioCriacao = sobrenomeUsuarioCriacao;
    }

    public Integer getIdContratoCriacao() {
        return idContratoCriacao;
    }

    public void setIdContratoCriacao(Integer idContratoCriacao) {
        this.idContratoCriacao = idContratoCriacao;
    }

    public String getEmpresaContratoCriacao() {
        return empresaContratoCriacao;
    }

    public void setEmpresaContratoCriacao(String empresaContratoCriacao) {
        this.empresaContratoCriacao = empresaContratoCriacao;
    }

    public String getObjetoContratoCriacao() {
        return objetoContratoCriacao;
    }

    public void setObjetoContratoCriacao(String objetoContratoCriacao) {
        this.objetoContratoCriacao = objetoContratoCriacao;
    }

    /**
     * Passes empresaContratoCriacao and then objetoContratoCriacao to format, in that order. With
     * "%s / %s" and values "X" and "Y" it returns "X / Y". It returns null when either field is
     * null, and String.format throws if format asks for more than these two arguments.
     */
    public String getNomeCondominioBloco(String format) {
        if (this.empresaContratoCriacao != null && this.objetoContratoCriacao != null) {
            return String.format(format, this.empresaContratoCriacao, this.objetoContratoCriacao);
        }

        return null;
    }

    public List<Integer> getSegmentos() {
        return segmentos;
    }

    /**
     * Replaces the list that setListaBlocos appends to, so later calls add to the new list
     * instead.
     */
    public void setSegmentos(List<Integer> segmentos) {
        this.segmentos = segmentos;
    }

    public List<Integer> getContratos() {
        return contratos;
    }

    public void setContratos(List<Integer> contratos) {
        this.contratos = contratos;
    }

    public List<Integer> getPerfis() {
        return perfis;
    }

    /**
     * Replaces the list setListaPapel appends to; later calls add to this one.
     */
    public void setPerfis(List<Integer> perfis) {
        this.perfis = perfis;
    }

    public String getNomeSegmento() {
        return nomeSegmento;
    }

    public void setNomeSegmento(String nomeSegmento) {
        this.nomeSegmento = nomeSegmento;
    }

    public int getIdCor() {
        return idCor;
    }

    public void setIdCor(int idCor) {
        this.idCor = idCor;
    }

    /**
     * Compares scalar fields only. The lists, dataAgendamento, dataNotificacao, lang, podeEditar,
     * idCor, nomeSegmento, justificativaExclusao and the creator name fields play no part. titulo
     * and descricao must be non-null on this object because equals is called on them, while the
     * three Date fields go through Objects.equals and may be null on either side. A null or
     * non-Postagem argument returns false through the instanceof test.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Postagem))
            return false;
        Postagem postagem = (Postagem) obj;
        return this.idPostagem == postagem.getIdPostagem() &&
                this.tipoPostagem == postagem.getTipoPostagem() &&
                this.titulo.equals(postagem.getTitulo()) &&
                this.descricao.equals(postagem.getDescricao()) &&
                this.ativo == postagem.getAtivo() &&
                Objects.equals(this.dataLimite, postagem.getDataLimite()) &&
                Objects.equals(this.dataCriacao, postagem.getDataCriacao()) &&
                this.idUsuarioCriacao == postagem.getIdUsuarioCriacao() &&
                this.papelCriacao == postagem.getPapelCriacao() &&
                Objects.equals(this.dataAlteracao, postagem.getDataAlteracao()) &&
                this.idUsuarioAlteracao == postagem.getIdUsuarioAlteracao() &&
                this.papelAlteracao == postagem.getPapelAlteracao() &&
                this.numCurtidas == postagem.getNumCurtidas() &&
                this.numComentarios == postagem.getNumComentarios() &&
                this.curtida == postagem.getCurtida() &&
                this.isFavorito() == postagem.isFavorito();
    }

    /**
     * Hashes only fields that equals also compares, so any two equal objects get the same hash.
     * Objects.hash accepts a null titulo or descricao.
     */
    @Override
    public int hashCode() {
        return Objects.hash(idPostagem, tipoPostagem, titulo, descricao);
    }
}
