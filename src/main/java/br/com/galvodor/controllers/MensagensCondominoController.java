/*
 * Used for every TipoMensagem the factory does not map to its own class. The create button
 * requires O_ENVIAR_MENSAGEM under F_MENSAGEM.
 */
package br.com.galvodor.controllers;

import android.app.Activity;

import br.com.galvodor.enums.TipoMensagem;
import br.com.galvodor.util.Util;

public class MensagensCondominoController extends MensagensController {
    public MensagensCondominoController(TipoMensagem tipo) {
        super(tipo);
    }


    @Override
    public boolean exibeBotaoCriar(Activity context) {
        return Util.usuarioPossuiPermissao("O_ENVIAR_MENSAGEM", "F_MENSAGEM", context);
    }
}
