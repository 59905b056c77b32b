package br.com.galvodor;

/**
 * Interface para receber os cliques no topo do menu de funcionalidades.
 */
public interface OnMenuTopInteractionListener {

    /**
     * Unlike the banner and middle listeners, this interface does not extend Serializable.
     */
    void onClickIconApp();

    void onClickMenuConfiguracao();

    void onClickUsuarioInfo();

}
