/*
 * Sets tipoMensagem to CONDOMINO so the FaleComFragment base works with that message type.
 */
package br.com.galvodor.fragments;

import br.com.galvodor.enums.TipoMensagem;

public class FaleComCondominoFragment extends FaleComFragment {

   public FaleComCondominoFragment() {
      tipoMensagem = TipoMensagem.CONDOMINO;
   }

}
