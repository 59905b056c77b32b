/*
 * Describes an entry that can be messaged or listed: a person or group with a name, an id, an
 * optional contract and its object, a segment and the person's roles. One constructor builds a
 * person tied to a contract, the other builds a group from just an id. Equality and hashing use
 * only id and objeto, so collections treat two entries with the same id and objeto as one,
 * whatever their other fields hold.
 */
package br.com.galvodor.models;

import java.io.Serializable;
import java.util.List;

public class Contato implements Serializable {
    private String nome;
    private String sobrenome;
    private boolean grupo;
    private int id;
    private String segmento;
    private boolean representante;
    private String objeto;
    private Integer idContrato;
    /**
     * papeisPessoa and nomesPapeisPessoa are set only through their setters; no constructor fills
     * them, so both start as null.
     */
    private Long[] papeisPessoa;
    private List<String> nomesPapeisPessoa;
    private boolean pessoaOuGrupo;



    /**
     * Does not touch grupo, which stays false, nor sobrenome and the role fields, which stay null.
     */
    public Contato(String nome, int id, Integer idContrato, String objeto, boolean isRepresentante, boolean pessoaOuGrupo, String segmento) {
        this.nome = nome;
        this.id = id;
        this.idContrato = idContrato;
        this.objeto = objeto;
        this.representante = isRepresentante;
        this.pessoaOuGrupo = pessoaOuGrupo;
        this.segmento = segmento;
    }

    /**
     * Sets only id and grupo; objeto stays null, so two group entries with the same id are equal
     * and hash alike.
     */
    public Contato(int idGrupo, boolean grupo) {
        this.id = idGrupo;
        this.grupo = grupo;
    }

    public boolean getPessoaOuGrupo() {
        return this.pessoaOuGrupo;
    }

    public void setPessoaOuGrupo(boolean value) {
        this.pessoaOuGrupo = value;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(String value) {
        this.nome = value;
    }

    public int getID() {
        return this.id;
    }

    public void setID(int value) {
        this.id = value;
    }

    public String getSegmento() {
        return this.segmento;
    }

    public void setSegmento(String value) {
        this.segmento = value;
    }

    public Integer getIDContrato() {
        return this.idContrato;
    }

    public void setIDContrato(Integer value) {
        this.idContrato = value;
    }

    public String getObjeto() {
        return this.objeto;
    }

    public void setObjeto(String value) {
        this.objeto = value;
    }

    public boolean getRepresentante() {
        return this.representante;
    }

    public void setRepresentante(boolean value) {
        this.representante = value;
    }

    public Long[] getPapeisPessoa() {
        return papeisPessoa;
    }

    public void setPapeisPessoa(Long[] value) {
        this.papeisPessoa = value;
    }

    public List<String> getNomesPapeisPessoa() {
        return nomesPapeisPessoa;
    }

    public void setNomesPapeisPessoa(List<String> value) {
        this.nomesPapeisPessoa = value;
    }

    public String getSobrenome() {
        return sobrenome;
    }

    public void setSobrenome(String value) {
        this.sobrenome = value;
    }

    public boolean isGrupo() {
        return grupo;
    }

    public void setGrupo(boolean grupo) {
        this.grupo = grupo;
    }

    @Override
    public boolean equals(Object outro) {
        // A null argument fails instanceof and returns false; a subclass instance can still be
        // equal, since no class check is made.
        if (!(outro instanceof Contato)) {
            return false;
        }

        Contato contato = (Contato) outro;

        // objeto is compared null-safely: two null objetos match, and a null never matches a
        // non-null one.
        return this.id == contato.id
                && (this.objeto == null ? contato.objeto == null : this.objeto.equals(contato.objeto));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries always share a hash; for id 5 and
        // objeto "A" the result is 31 * 5 + 65 = 220.
        return 31 * this.id + (this.objeto == null ? 0 : this.objeto.hashCode());
    }
}
