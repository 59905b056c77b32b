/*
 * Maps one row of a database table through ORMLite annotations. The class-level @DatabaseTable
 * marks the class as persisted, and each @DatabaseField marks a column whose value ORMLite reads
 * and writes. The getters and setters only copy values in and out, so the field declarations alone
 * define the row layout. The class also implements Serializable, so the same object can pass
 * through Java serialization.
 */
package br.com.galvodor.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * No tableName is given, so ORMLite derives the table name from the class name. Renaming the class
 * changes which table is used.
 */
@DatabaseTable
public class MDadoUsuario implements Serializable{
    /**
     * id = true makes idUsuario the primary key with no generated value, so the caller must set it
     * before inserting. ORMLite looks up, updates and deletes rows by it.
     */
    @DatabaseField(id = true)
    private long idUsuario;
    @DatabaseField
    private String nome;
    @DatabaseField
    private String numeroTelefone;
    /**
     * These flags are stored as long columns rather than booleans and default to 0 for a new
     * instance. Nothing here limits them to 0 or 1.
     */
    @DatabaseField
    private long receberSMS;
    @DatabaseField
    private long celularValidado;
    @DatabaseField
    private String paisTelefone;
    @DatabaseField
    private String sobrenome;
    @DatabaseField
    private String logradouro;
    @DatabaseField
    private String numero;
    @DatabaseField
    private String complemento;
    @DatabaseField
    private String bairro;
    @DatabaseField
    private String cidade;
    @DatabaseField
    private String estado;
    @DatabaseField
    private String cep;
    @DatabaseField
    private String celular;
    @DatabaseField
    private long receberNotificacaoReserva;
    @DatabaseField
    private String pais;

    /**
     * By default ORMLite reads and writes the annotated fields directly, so accessor names such as
     * getIDUsuario for idUsuario do not affect the column mapping.
     */
    public long getIDUsuario() {
        return idUsuario;
    }

    public void setIDUsuario(long value) {
        this.idUsuario = value;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getNumeroTelefone() {
        return numeroTelefone;
    }

    public void setNumeroTelefone(String value) {
        this.numeroTelefone = value;
    }

    public long getReceberSMS() {
        return receberSMS;
    }

    public void setReceberSMS(long value) {
        this.receberSMS = value;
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

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public String getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(String value) {
        this.logradouro = value;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String value) {
        this.numero = value;
    }

    public String getComplemento() {
        return complemento;
    }

    public void setComplemento(String value) {
        this.complemento = value;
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

    public String getCelular() {
        return celular;
    }

    public void setCelular(String value) {
        this.celular = value;
    }

    public long getReceberNotificacaoReserva() {
        return receberNotificacaoReserva;
    }

    public void setReceberNotificacaoReserva(long value) {
        this.receberNotificacaoReserva = value;
    }

    public String getPais() {
        return pais;
    }

    public void setPais(String value) {
        this.pais = value;
    }
}
