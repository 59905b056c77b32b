/*
 * Holds the policy, signature and attachment name for one attachment authorization, with plain
 * getters and setters.
 */
package br.com.galvodor.models;

public class AutorizacaoAnexo {
    /**
     * The only constructor copies all three fields from another instance, so a null argument
     * throws NullPointerException.
     */
    public AutorizacaoAnexo(AutorizacaoAnexo autorizacaoAnexo){
        this.politica = autorizacaoAnexo.politica;
        this.assinatura = autorizacaoAnexo.assinatura;
        this.nomeAnexo = autorizacaoAnexo.nomeAnexo;
    }

    private String politica;
    private String assinatura;
    private String nomeAnexo;

    public String getPolitica() {
        return politica;
    }

    public void setPolitica(String value) {
        this.politica = value;
    }

    public String getAssinatura() {
        return assinatura;
    }

    public void setAssinatura(String value) {
        this.assinatura = value;
    }

    public String getNomeAnexo() {
        return nomeAnexo;
    }

    public void setNomeAnexo(String value) {
        this.nomeAnexo = value;
    }
}
