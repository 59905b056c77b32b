/*
 * Chooses the reservation controller: GerenteReservaFactory when Util.usuarioPossuiPermissao
 * accepts "O_VER_RESERVA_GER" and "F_GES_RESERVA", otherwise CondominoReservaFactory.
 */
package br.com.galvodor.util;

import android.app.Activity;

import br.com.galvodor.interfaces.ReservaInterface;

public class ReservaFactory {

    private ReservaFactory(){}

    public static ReservaInterface obterControladorReserva(Activity activity){
        if(Util.usuarioPossuiPermissao("O_VER_RESERVA_GER", "F_GES_RESERVA", activity)){
            return new GerenteReservaFactory(activity);
        }else {
            return new CondominoReservaFactory(activity);
        }
    }
}
