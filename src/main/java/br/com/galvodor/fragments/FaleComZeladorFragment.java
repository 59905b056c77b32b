/*
 * Makes the parent message screen's type ZELADOR until arguments with a type key replace it.
 */
package br.com.galvodor.fragments;

import br.com.galvodor.enums.TipoMensagem;

public class FaleComZeladorFragment extends FaleComFragment {

    public FaleComZeladorFragment(){
        tipoMensagem = TipoMensagem.ZELADOR;
    }

}
