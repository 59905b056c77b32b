/*
 * Message callback for selecting or deleting a Mensagem, plus a button's liberar flag.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.Mensagem;

public interface FaleComInterface {
    void onMensageSelected(Mensagem mensagem);

    void clickExcluirMensagem(Mensagem mensagem);

    void onButtonMsgSelected(boolean liberar);
}
