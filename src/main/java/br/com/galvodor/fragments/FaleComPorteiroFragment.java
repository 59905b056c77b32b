/*
 * Makes the parent message screen's type PORTEIRO until arguments with a type key replace it.
 */
package br.com.galvodor.fragments;

import br.com.galvodor.enums.TipoMensagem;

public class FaleComPorteiroFragment extends FaleComFragment {

    public FaleComPorteiroFragment() {
        tipoMensagem = TipoMensagem.PORTEIRO;
    }

}
