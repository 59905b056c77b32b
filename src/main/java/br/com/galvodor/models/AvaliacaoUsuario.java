/*
 * User rating made of a client-group id, an integer score, a message and an application version
 * string, built directly or through the nested Builder. The builder collects the values through
 * chained with* calls, and build passes them to the constructor.
 */
package br.com.galvodor.models;

public class AvaliacaoUsuario {
    private Integer idClienteGroup;
    private int nota;
    private String mensagem;
    private String versaoAplicacao;

    public AvaliacaoUsuario(Integer idClienteGroup, int nota, String mensagem, String versaoAplicacao) {
        this.idClienteGroup = idClienteGroup;
        this.nota = nota;
        this.mensagem = mensagem;
        this.versaoAplicacao = versaoAplicacao;
    }

    /**
     * Every with* method returns the same builder, so calls can be chained; fields never set keep
     * their defaults, null for objects and 0 for nota.
     */
    public static final class Builder {
        private Integer idClienteGroup;
        private int nota;
        private String mensagem;
        private String versaoAplicacao;

        public Builder() {
        }

        public Builder withIdClienteGroup(Integer val) {
            idClienteGroup = val;
            return this;
        }

        public Builder withNota(int val) {
            nota = val;
            return this;
        }

        public Builder withMensagem(String val) {
            mensagem = val;
            return this;
        }

        public Builder withVersaoAplicacao(String val) {
            versaoAplicacao = val;
            return this;
        }

        public AvaliacaoUsuario build() {
            // The version goes through getVersaoAplicacao, so it is never null in a built rating,
            // while idClienteGroup and mensagem may still be null.
            return new AvaliacaoUsuario(idClienteGroup, nota, mensagem, getVersaoAplicacao());
        }

        private String getVersaoAplicacao(){
            // Only null is replaced with the fixed version string; an empty string set through
            // withVersaoAplicacao is kept as is.
            return this.versaoAplicacao == null ? "1.9.168(243)" : this.versaoAplicacao;
        }
    }
}
