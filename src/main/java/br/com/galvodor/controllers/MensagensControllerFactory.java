/*
 * Maps a TipoMensagem to a controller subclass. SINDICO, ZELADOR and PORTEIRO get their own
 * classes, and any other value gets MensagensCondominoController.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.enums.TipoMensagem;

public class MensagensControllerFactory {
    private MensagensControllerFactory() {

    }

    public static MensagensController obterInstancia(TipoMensagem tipoMensagem) {
        // Each call builds a new instance. A null tipoMensagem throws NullPointerException at the
        // switch.
        switch (tipoMensagem) {
            case SINDICO:
                return new MensagensSindicoController(tipoMensagem);
            case ZELADOR:
                return new MensagensZeladorController(tipoMensagem);
            case PORTEIRO:
                return new MensagensPorteiroController(tipoMensagem);
            default:
                return new MensagensCondominoController(tipoMensagem);
        }
    }
}
