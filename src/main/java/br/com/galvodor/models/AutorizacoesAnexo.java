/*
 * Groups a URL, an access key and an array of attachment authorizations, and its copy constructor
 * makes a new instance from an existing one.
 */
package br.com.galvodor.models;

public class AutorizacoesAnexo {
    public AutorizacoesAnexo(AutorizacoesAnexo autorizacoesAnexo){
        this.url = autorizacoesAnexo.url;
        this.chaveAcesso = autorizacoesAnexo.chaveAcesso;

        // The copy always has exactly one element, a copy of the source's first attachment. A
        // source with a null or empty array throws NullPointerException or
        // ArrayIndexOutOfBoundsException.
        this.anexos = new AutorizacaoAnexo[1];
        this.anexos[0] = new AutorizacaoAnexo(autorizacoesAnexo.getAnexos()[0]);
    }

    private String url;
    private String chaveAcesso;
    private AutorizacaoAnexo[] anexos;

    public String getURL() {
        return url;
    }

    public void setURL(String value) {
        this.url = value;
    }

    public String getChaveAcesso() {
        return chaveAcesso;
    }

    public void setChaveAcesso(String value) {
        this.chaveAcesso = value;
    }

    public AutorizacaoAnexo[] getAnexos() {
        // Returns the stored array itself, not a copy.
        return anexos;
    }

    public void setAnexos(AutorizacaoAnexo[] value) {
        this.anexos = value;
    }
}
