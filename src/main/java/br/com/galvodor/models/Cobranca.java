/*
 * Holds one charge record as a mutable bean: bank and account strings, barcode and code strings,
 * dates, a BigDecimal value, the contract and person ids, an Empresa, a list of
 * ComposicaoArrecadacao items and a list of SegundaVia entries. Callers fill it either field by
 * field through setters or all at once through the long constructor, and it is Serializable.
 * Instances sort by due date through compareTo. When Gson handles this class, the situacao field
 * is read and written through the adapter named on it.
 */
package br.com.galvodor.models;

import br.com.galvodor.enums.SituacaoCobranca;

import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class Cobranca implements Comparable<Cobranca>, Serializable {

    private int idCobranca;
    private String agencia;
    private String banco;
    private String codigoBarra;
    private String codigoCedente;
    private String contaCorrente;
    private Date dataModificacao;
    private Date dataVencimento;
    private int idContrato;
    private int idPessoa;
    private String linhaDigitavel;
    private String linhaDigitavelCampoLivre;
    private Date mesReferencia;
    private String nossoNumeroCnab;
    private BigDecimal valor;
    private Empresa empresa;
    /**
     * A stored flag. Nothing in this class derives it from dataVencimento, so it keeps whatever
     * the constructor or a setter last put in.
     */
    private boolean estaVencida;
    private List<ComposicaoArrecadacao> listaComposicaoArrecadacao;
    private List<SegundaVia> listaSegundaVias;
    private String objetoContrato;
    private int statusSegundaVia;

    /**
     * Gson uses this adapter class instead of its default enum handling for situacao. The field is
     * not a constructor parameter, so it stays null until setSituacao or deserialization fills it.
     */
    @JsonAdapter(SituacaoCobranca.CobrancaSituacaoJsonParse.class)
    private SituacaoCobranca situacao;


    public Cobranca() {
        super();
    }

    /**
     * Argument order does not follow field order: objetoContrato and statusSegundaVia come before
     * listaSegundaVias, which is the last parameter. Both lists and the Empresa are stored by
     * reference, so later changes the caller makes to them show through this object.
     */
    public Cobranca(int idCobranca, String agencia, String banco, String codigoBarra, String codigoCedente, String contaCorrente, Date dataModificacao, Date dataVencimento, int idContrato, int idPessoa, String linhaDigitavel, String linhaDigitavelCampoLivre, Date mesReferencia, String nossoNumeroCnab, BigDecimal valor, Empresa empresa, boolean estaVencida, List<ComposicaoArrecadacao> listaComposicaoArrecadacao, String objetoContrato, int statusSegundaVia, List<SegundaVia> listaSegundaVias) {
        super();
        this.idCobranca = idCobranca;
        this.agencia = agencia;
        this.banco = banco;
        this.codigoBarra = codigoBarra;
        this.codigoCedente = codigoCedente;
        this.contaCorrente = contaCorrente;
        this.dataModificacao = dataModificacao;
        this.dataVencimento = dataVencimento;
        this.idContrato = idContrato;
        this.idPessoa = idPessoa;
        this.linhaDigitavel = linhaDigitavel;
        this.linhaDigitavelCampoLivre = linhaDigitavelCampoLivre;
        this.mesReferencia = mesReferencia;
        this.nossoNumeroCnab = nossoNumeroCnab;
        this.valor = valor;
        this.empresa = empresa;
        this.estaVencida = estaVencida;
        this.listaComposicaoArrecadacao = listaComposicaoArrecadacao;
        this.objetoContrato = objetoContrato;
        this.statusSegundaVia = statusSegundaVia;
        this.listaSegundaVias = listaSegundaVias;
    }

    public int getIdCobranca() {
        return idCobranca;
    }

    public void setIdCobranca(int idCobranca) {
        this.idCobranca = idCobranca;
    }

    public String getAgencia() {
        return agencia;
    }

    public void setAgencia(String agencia) {
        this.agencia = agencia;
    }

    public String getBanco() {
        return banco;
    }

    public void setBanco(String banco) {
        this.banco = banco;
    }

    public String getCodigoBarra() {
        return codigoBarra;
    }

    public void setCodigoBarra(String codigoBarra) {
        this.codigoBarra = codigoBarra;
    }

    public String getCodigoCedente() {
        return codigoCedente;
    }

    public void setCodigoCedente(String codigoCedente) {
        this.codigoCedente = codigoCedente;
    }

    public String getContaCorrente() {
        return contaCorrente;
    }

    public void setContaCorrente(String contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public Date getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(Date dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public Date getDataVencimento() {
        return dataVencimento;
    }

    public void setDataVencimento(Date dataVencimento) {
        this.dataVencimento = dataVencimento;
    }

    public int getIdContrato() {
        return idContrato;
    }

    public void setIdContrato(int idContrato) {
        this.idContrato = idContrato;
    }

    public int getIdPessoa() {
        return idPessoa;
    }

    public void setIdPessoa(int idPessoa) {
        this.idPessoa = idPessoa;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    public String getLinhaDigitavelCampoLivre() {
        return linhaDigitavelCampoLivre;
    }

    public void setLinhaDigitavelCampoLivre(String linhaDigitavelCampoLivre) {
        this.linhaDigitavelCampoLivre = linhaDigitavelCampoLivre;
    }

    public Date getMesReferencia() {
        return mesReferencia;
    }

    public void setMesReferencia(Date mesReferencia) {
        this.mesReferencia = mesReferencia;
    }

    public String getNossoNumeroCnab() {
        return nossoNumeroCnab;
    }

    public void setNossoNumeroCnab(String nossoNumeroCnab) {
        this.nossoNumeroCnab = nossoNumeroCnab;
    }

    public BigDecimal getValor() {
        return valor;
    }

    public void setValor(BigDecimal valor) {
        this.valor = valor;
    }

    public Empresa getEmpresa() {
        return empresa;
    }

    /**
     * Writes the same empresa field as setEmpresa further down; the two setters are
     * interchangeable.
     */
    public void setEmpresaModel(Empresa empresa) {
        this.empresa = empresa;
    }

    public List<ComposicaoArrecadacao> getListaComposicaoArrecadacao() {
        return listaComposicaoArrecadacao;
    }

    public void setListaComposicaoArrecadacao(List<ComposicaoArrecadacao> listaComposicaoArrecadacao) {
        this.listaComposicaoArrecadacao = listaComposicaoArrecadacao;
    }

    /**
     * This pair and getListaSegundaVias/setListaSegundaVias both read and write the one
     * listaSegundaVias field.
     */
    public List<SegundaVia> getListaSegundaVia() {
        return listaSegundaVias;
    }

    public void setListaSegundaVia(List<SegundaVia> listaSegundaVias) {
        this.listaSegundaVias = listaSegundaVias;
    }

    /**
     * Returns the same field as isEstaVencida.
     */
    public boolean getEstaVencida() {
        return estaVencida;
    }

    public void setEstaVencida(boolean estaVencida) {
        this.estaVencida = estaVencida;
    }

    public String getObjetoContrato() {
        return objetoContrato;
    }

    public void setObjetoContrato(String objetoContrato) {
        this.objetoContrato = objetoContrato;
    }

    public int getStatusSegundaVia() {
        return statusSegundaVia;
    }

    public void setStatusSegundaVia(int statusSegundaVia) {
        this.statusSegundaVia = statusSegundaVia;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public boolean isEstaVencida() {
        return estaVencida;
    }

    public List<SegundaVia> getListaSegundaVias() {
        return listaSegundaVias;
    }

    public void setListaSegundaVias(List<SegundaVia> listaSegundaVias) {
        this.listaSegundaVias = listaSegundaVias;
    }

    public SituacaoCobranca getSituacao() {
        return situacao;
    }

    public void setSituacao(SituacaoCobranca situacao) {
        this.situacao = situacao;
    }

    /**
     * Orders charges by dataVencimento alone, earliest first in an ascending sort: a charge due on
     * the 5th sorts before one due on the 10th. Two charges due at the same instant compare as 0
     * even when every other field differs, so a TreeSet or TreeMap keyed on Cobranca keeps only
     * one of them. A null due date on either side throws NullPointerException when Date.compareTo
     * runs.
     */
    @Override
    public int compareTo(Cobranca cobranca) {
        return this.getDataVencimento().compareTo(cobranca.getDataVencimento());
    }
}
