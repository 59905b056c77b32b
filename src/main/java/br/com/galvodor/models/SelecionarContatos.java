/*
 * Wraps a Contato for a selectable list, copying its data into a new instance and adding one flag
 * for whether the user ticked it.
 */
package br.com.galvodor.models;

/**
 * A contact of the "fale com" list together with whether the user has ticked it.
 */
public class SelecionarContatos extends Contato {

    private boolean contatoSelecionado;

    public SelecionarContatos(Contato contato, boolean contatoSelecionado) {
        // Seven fields pass through the parent constructor and four more through setters below,
        // all read from the given contato.
        super(contato.getNome(), contato.getID(), contato.getIDContrato(), contato.getObjeto(),
                contato.getRepresentante(), contato.getPessoaOuGrupo(), contato.getSegmento());
        // These setters run after super(...), so they overwrite whatever the parent constructor
        // set for the same fields.
        setGrupo(contato.isGrupo());
        setSobrenome(contato.getSobrenome());
        setPapeisPessoa(contato.getPapeisPessoa());
        setNomesPapeisPessoa(contato.getNomesPapeisPessoa());
        // The tick state is the only field not taken from contato.
        this.contatoSelecionado = contatoSelecionado;
    }

    public boolean isContatoSelecionado() {
        return contatoSelecionado;
    }

    public void setContatoSelecionado(boolean contatoSelecionado) {
        this.contatoSelecionado = contatoSelecionado;
    }
}
