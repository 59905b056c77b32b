/*
 * Carries a person id, a name, a link string and an integer situacao as a mutable bean with no
 * logic of its own. The id accessors are spelled getIDPessoa and setIDPessoa, while the field they
 * use is idPessoa.
 */
package br.com.galvodor.models;

public class CobrancaTipoSolicitacaoSegundaVia {

    private int idPessoa;
    private String link;
    private String nome;
    private int situacao;

    public int getSituacao() {
        return situacao;
    }

    public void setSituacao(int situacao) {
        this.situacao = situacao;
    }

    public int getIDPessoa() {
        return idPessoa;
    }

    public void setIDPessoa(int iDPessoa) {
        this.idPessoa = iDPessoa;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

}
