/*
 * Holds a flat set of values with no logic of its own: each private field has a getter that
 * returns it unchanged and a setter that overwrites it, so an instance is filled field by field
 * and read back the same way. Nothing is checked, converted or defaulted beyond Java's own
 * defaults, and no setter touches another field, so setters can be called in any order.
 */
package br.com.galvodor.models;

/**
 * With no declared constructor, only the implicit no-argument one exists. A new instance starts
 * with null in every reference field, 0 in every long field and false in every boolean field.
 */
public class LiberacaoModel {
    private String placa;
    /**
     * A primitive long, so an unset value reads as 0, not null. The same holds for the other long
     * fields here, which means a stored 0 cannot be told apart from a value that was never set.
     */
    private long idMarca;
    private String modelo;
    private String cor;
    private long idVeiculo;
    /**
     * A boxed Integer, unlike the long ids, so it stays null until set. Unboxing the getter result
     * into an int throws NullPointerException while it is null. idEmpresa and idContrato behave
     * the same way.
     */
    private Integer idClienteGroup;
    private Integer idEmpresa;
    private long tipoAcesso;
    private long local;
    private Integer idContrato;
    private String moradorSearch;
    /**
     * The setter keeps the reference it is given, so later changes to that PessoaAutorizacaoModel
     * object also show through this model.
     */
    private PessoaAutorizacaoModel autorizacaoPessoa;
    private boolean noCache;
    private boolean dataInicioOpen;
    /**
     * Kept as text alongside the long dataInicioLiberacao. The two are stored independently, and
     * nothing here converts one into the other or keeps them in step. dataFim and dataFimLiberacao
     * are likewise separate.
     */
    private String dataInicio;
    private boolean dataFimOpen;
    private String dataFim;
    private long idPessoaAutorizacao;
    private String nomePessoaAutorizacao;
    private long dataInicioLiberacao;
    private long dataFimLiberacao;
    private long tipoLiberacao;
    private long localAcesso;
    /**
     * The setter keeps the caller's array and the getter returns that same array, so element
     * changes made after setting are seen by every holder of this model. It may also be null.
     */
    private DiasLiberacaoAcesso[] diasLiberacaoAcessos;
    /**
     * Typed as Object, so the setter accepts a value of any type and callers must check or cast
     * what the getter returns.
     */
    private Object telefone;
    private long idVisitante;
    private String nome;
    private String sobrenome;
    private String numeroDocumento;
    private String cpf;
    private String email;
    private String nomeEmpresa;
    private String funcao;

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String value) {
        this.placa = value;
    }

    public long getIdMarca() {
        return idMarca;
    }

    public void setIdMarca(long value) {
        this.idMarca = value;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String value) {
        this.modelo = value;
    }

    public String getCor() {
        return cor;
    }

    public void setCor(String value) {
        this.cor = value;
    }

    public long getIdVeiculo() {
        return idVeiculo;
    }

    public void setIdVeiculo(long value) {
        this.idVeiculo = value;
    }

    /**
     * The accessors use an upper-case ID prefix while the field is idClienteGroup, so a tool that
     * derives property names from accessors sees IDClienteGroup. getIDEmpresa, getIDContrato,
     * getIDPessoaAutorizacao and getIDVisitante follow the same pattern.
     */
    public Integer getIDClienteGroup() {
        return idClienteGroup;
    }

    public void setIDClienteGroup(Integer value) {
        this.idClienteGroup = value;
    }

    public Integer getIDEmpresa() {
        return idEmpresa;
    }

    public void setIDEmpresa(Integer value) {
        this.idEmpresa = value;
    }

    public long getTipoAcesso() {
        return tipoAcesso;
    }

    public void setTipoAcesso(long value) {
        this.tipoAcesso = value;
    }

    public long getLocal() {
        return local;
    }

    public void setLocal(long value) {
        this.local = value;
    }

    public Integer getIDContrato() {
        return idContrato;
    }

    public void setIDContrato(Integer value) {
        this.idContrato = value;
    }

    public String getMoradorSearch() {
        return moradorSearch;
    }

    public void setMoradorSearch(String value) {
        this.moradorSearch = value;
    }

    public PessoaAutorizacaoModel getAutorizacaoPessoa() {
        return autorizacaoPessoa;
    }

    public void setAutorizacaoPessoa(PessoaAutorizacaoModel value) {
        this.autorizacaoPessoa = value;
    }

    public boolean getNoCache() {
        return noCache;
    }

    public void setNoCache(boolean value) {
        this.noCache = value;
    }

    public boolean getDataInicioOpen() {
        return dataInicioOpen;
    }

    public void setDataInicioOpen(boolean value) {
        this.dataInicioOpen = value;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String value) {
        this.dataInicio = value;
    }

    public boolean getDataFimOpen() {
        return dataFimOpen;
    }

    public void setDataFimOpen(boolean value) {
        this.dataFimOpen = value;
    }

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String value) {
        this.dataFim = value;
    }

    public long getIDPessoaAutorizacao() {
        return idPessoaAutorizacao;
    }

    public void setIDPessoaAutorizacao(long value) {
        this.idPessoaAutorizacao = value;
    }

    public String getNomePessoaAutorizacao() {
        return nomePessoaAutorizacao;
    }

    public void setNomePessoaAutorizacao(String value) {
        this.nomePessoaAutorizacao = value;
    }

    public long getDataInicioLiberacao() {
        return dataInicioLiberacao;
    }

    public void setDataInicioLiberacao(long value) {
        this.dataInicioLiberacao = value;
    }

    public long getDataFimLiberacao() {
        return dataFimLiberacao;
    }

    public void setDataFimLiberacao(long value) {
        this.dataFimLiberacao = value;
    }

    public long getTipoLiberacao() {
        return tipoLiberacao;
    }

    public void setTipoLiberacao(long value) {
        this.tipoLiberacao = value;
    }

    public long getLocalAcesso() {
        return localAcesso;
    }

    public void setLocalAcesso(long value) {
        this.localAcesso = value;
    }

    public DiasLiberacaoAcesso[] getDiasLiberacaoAcessos() {
        return diasLiberacaoAcessos;
    }

    public void setDiasLiberacaoAcessos(DiasLiberacaoAcesso[] value) {
        this.diasLiberacaoAcessos = value;
    }

    public Object getTelefone() {
        return telefone;
    }

    public void setTelefone(Object value) {
        this.telefone = value;
    }

    public long getIDVisitante() {
        return idVisitante;
    }

    public void setIDVisitante(long value) {
        this.idVisitante = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String value) {
        this.numeroDocumento = value;
    }

    public String getCpf() {
        return cpf;
    }

    public void setCpf(String value) {
        this.cpf = value;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getNomeEmpresa() {
        return nomeEmpresa;
    }

    public void setNomeEmpresa(String value) {
        this.nomeEmpresa = value;
    }

    public String getFuncao() {
        return funcao;
    }

    public void setFuncao(String value) {
        this.funcao = value;
    }
}
