package br.com.galvodor.interfaces;

/**
 * No-argument callback, fired when the user selects a papel.
 */
public interface PapelInterface {

    /**
     * Método que deve ser implementado para indicar a seleção de um papel do usuário.
     */
    void selecionarPapel();

}
