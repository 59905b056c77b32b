/*
 * Picks the ListaEsperaInterface for the current user on each call. Holders of the checked
 * permission get the Gestor implementation, and everyone else gets the Condomino one.
 */
package br.com.galvodor.factories;

import android.content.Context;

import br.com.galvodor.interfaces.ListaEsperaInterface;
import br.com.galvodor.util.Util;

public class AbstractListaEsperaFactory {

    private AbstractListaEsperaFactory() { }

    public static ListaEsperaInterface getController(Context context){
        // Both permission codes and the context go to Util on every call, and the result is not
        // cached.
        if(Util.usuarioPossuiPermissao("O_VER_RESERVA_GER","F_GES_RESERVA",context)){
            return new ListaEsperaGestorFactory();

        }else {
            return new ListaEsperaCondominoFactory();
        }
    }
}
