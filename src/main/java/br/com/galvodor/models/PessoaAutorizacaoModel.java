/*
 * A plain bean of identifiers, text fields such as nome, email and telefone, and numeroDocumento,
 * which Java serialization can write and restore. It implements Serializable with no custom hooks,
 * so default serialization writes every field here. The two long fields start at 0 when unset,
 * while idPessoa is a boxed Integer and can stay null.
 */
package br.com.galvodor.models;

import java.io.Serializable;

public class PessoaAutorizacaoModel implements Serializable{

    private long idClienteGroup;
    private Integer idPessoa;
    private String nome;
    private String sobreNome;
    private String celular;
    private long celularValidado;
    private String email;
    private String telefone;
    private String numeroDocumento;

    /**
     * The accessors spell ID in upper case. JavaBeans introspection keeps a name whose first two
     * letters are capitals as is, so it reports the property IDClienteGroup rather than the field
     * name idClienteGroup.
     */
    public long getIDClienteGroup() {
        return this.idClienteGroup;
    }

    public void setIDClienteGroup(long value) {
        this.idClienteGroup = value;
    }

    public Integer getIDPessoa() {
        return this.idPessoa;
    }

    public void setIDPessoa(Integer value) {
        this.idPessoa = value;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public String getSobreNome() {
        return this.sobreNome;
    }

    public void setSobreNome(String value) {
        this.sobreNome = value;
    }

    public String getCelular() {
        return this.celular;
    }

    public void setCelular(String value) {
        this.celular = value;
    }

    public long getCelularValidado() {
        return this.celularValidado;
    }

    public void setCelularValidado(long value) {
        this.celularValidado = value;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String value) {
        this.email = value;
    }

    public String getTelefone() {
        return this.telefone;
    }

    public void setTelefone(String value) {
        this.telefone = value;
    }

    public String getNumeroDocumento() {
        return this.numeroDocumento;
    }

    public void setNumeroDocumento(String value) {
        this.numeroDocumento = value;
    }
}
