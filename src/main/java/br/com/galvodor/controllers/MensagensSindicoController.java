/*
 * Overrides only the create-button decision of MensagensController, returning what
 * Util.usuarioPossuiPermissao answers for its O_ENVIAR_FALE_SINDICO and F_FALE_SINDICO keys.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.util.Util;

public class MensagensSindicoController extends MensagensController {
    MensagensSindicoController(TipoMensagem tipo){
        super(tipo);
    }


    @Override
    public boolean exibeBotaoCriar(Activity activity) {
        return Util.usuarioPossuiPermissao("O_ENVIAR_FALE_SINDICO", "F_FALE_SINDICO", activity);
    }
}
