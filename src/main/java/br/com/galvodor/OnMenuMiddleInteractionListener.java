package br.com.galvodor;

import java.io.Serializable;

/**
 * Interface para receber o clique num icone do menu de funcionalidades.
 */
public interface OnMenuMiddleInteractionListener extends Serializable {

    /**
     * Each method stands for one icon click and receives no arguments.
     */
    void onClickCondominio();

    void onClickBlocoUnidade();
}
