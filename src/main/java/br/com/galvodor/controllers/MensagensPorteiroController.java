/*
 * Decides, for the message type handed to the superclass, whether the create button shows, by
 * passing the two permission key strings to Util.usuarioPossuiPermissao with the Activity.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.util.Util;

public class MensagensPorteiroController extends MensagensController{

    MensagensPorteiroController(TipoMensagem tipo){
        super(tipo);
    }
    @Override
    public boolean exibeBotaoCriar(Activity activity) {
        return Util.usuarioPossuiPermissao("O_ENVIAR_FALE_PORTEIRO", "F_FALE_PORTEIRO", activity);
    }
}
