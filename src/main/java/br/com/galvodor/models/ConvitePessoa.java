package br.com.galvodor.models;

/**
 * Body that invites a person of the unit to create an account, in the given language.
 */
public class ConvitePessoa {

    private Integer idPessoa;
    private String email;
    private String idioma;

    public ConvitePessoa(Integer idPessoa, String email, String idioma) {
        this.idPessoa = idPessoa;
        this.email = email;
        this.idioma = idioma;
    }
}
