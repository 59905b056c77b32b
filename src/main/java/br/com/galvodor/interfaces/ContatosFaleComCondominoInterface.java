/*
 * Contact callback that receives the chosen SelecionarContatos or a button's liberar flag.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.models.SelecionarContatos;

public interface ContatosFaleComCondominoInterface {
    void onItemSelected(SelecionarContatos selecionarContatos);
    void onButtonSelected(boolean liberar);
}
