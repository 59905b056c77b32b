/*
 * Flat holder for a person's data (identity, contact, address, birth and invite data, phone
 * country and associated users) with plain getters and setters and no persistence or Parcel code.
 * Numeric values are primitive longs, so an absent value cannot be told apart from 0, unlike
 * DadosPessoa, where the same data uses nullable wrappers and enums.
 */
package br.com.galvodor.models;

public class DadosUsuarioSegundaVia {

    /**
     * Accessor names use upper-case ID and GUID (getIDPessoa, getGUIDPessoa) while the fields are
     * lower-case. Code that maps by field name sees idPessoa, and code that maps by accessor name
     * sees IDPessoa.
     */
    private long idClienteGroup;
    private long idPessoa;
    private String guidPessoa;
    private String identificador;
    private String nome;
    private String sobrenome;
    private String email;
    private String endereco;
    private String bairro;
    private String cidade;
    private String estado;
    private String cep;
    private String telefone;
    private String celular;
    private long dataNascimento;
    private String numeroDocumento;
    private long dataConvite;
    /**
     * A raw long here, whereas DadosPessoa holds the invite status as the StatusConvite enum.
     */
    private long statusConvite;
    /**
     * Also a long, while DadoUsuarioSegundaVia stores the same kind of flag as an int and
     * DadosPessoa as an Integer. Narrowing to int drops the high bits of values beyond the int
     * range.
     */
    private long celularValidado;
    /**
     * Only this class has a phone country field, and it has no counterpart in DadosPessoa.
     */
    private String paisTelefone;

    /**
     * Kept as an array, not as a Collection as in DadosPessoa.
     */
    private UsuariosAssociado[] usuariosAssociados;

    public DadosUsuarioSegundaVia() {
    }

    public long getIDClienteGroup() {
        return idClienteGroup;
    }

    public void setIDClienteGroup(long value) {
        this.idClienteGroup = value;
    }

    public long getIDPessoa() {
        return idPessoa;
    }

    public void setIDPessoa(long value) {
        this.idPessoa = value;
    }

    public String getGUIDPessoa() {
        return guidPessoa;
    }

    public void setGUIDPessoa(String value) {
        this.guidPessoa = value;
    }

    public String getIdentificador() {
        return identificador;
    }

    public void setIdentificador(String value) {
        this.identificador = value;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String value) {
        this.endereco = value;
    }

    public String getBairro() {
        return bairro;
    }

    public void setBairro(String value) {
        this.bairro = value;
    }

    public String getCidade() {
        return cidade;
    }

    public void setCidade(String value) {
        this.cidade = value;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String value) {
        this.estado = value;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String value) {
        this.cep = value;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String value) {
        this.celular = value;
    }

    public long getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(long value) {
        this.dataNascimento = value;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String value) {
        this.numeroDocumento = value;
    }

    public long getDataConvite() {
        return dataConvite;
    }

    public void setDataConvite(long value) {
        this.dataConvite = value;
    }

    public long getStatusConvite() {
        return statusConvite;
    }

    public void setStatusConvite(long value) {
        this.statusConvite = value;
    }

    public long getCelularValidado() {
        return celularValidado;
    }

    public void setCelularValidado(long value) {
        this.celularValidado = value;
    }

    public String getPaisTelefone() {
        return paisTelefone;
    }

    public void setPaisTelefone(String value) {
        this.paisTelefone = value;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object's data.
     */
    public UsuariosAssociado[] getUsuariosAssociados() {
        return usuariosAssociados;
    }

    /**
     * Stores the caller's array reference. Null is accepted and later returned as is.
     */
    public void setUsuariosAssociados(UsuariosAssociado[] value) {
        this.usuariosAssociados = value;
    }
}
