/*
 * Adjusts and handles the popup menu for a parcel: configurarMenu trims the menu by status, and
 * opcaoMenuSelecao routes a chosen item to the matching EncomendaDelegate action.
 */
package br.com.galvodor.util;

import android.view.Menu;
import android.view.MenuItem;

import br.com.galvodor.R;
import br.com.galvodor.enums.EncomendaStatus;
import br.com.galvodor.interfaces.EncomendaDelegate;
import br.com.galvodor.models.Encomenda;

public class EncomendaMenuUtil {

    public static final String CRIAR_ENCOMENDA = "criar_encomenda";

    public static final String EDITAR_ENCOMENDA = "editar_encomenda";

    public static final String CANCELAR_ENCOMENDA = "cancelar_encomenda";

    public static final String RETIRAR_ENCOMENDA = "retirar_encomenda";

    public static final String ENCOMENDA_ATUALIZADA = "encomenda_atualizada";

    public static final String SOLICITAR_AVALIACAO = "SOLICITAR_AVALIACAO";

    public static final String ATUALIZAR_LISTA = "atualizar_lista";

    public void configurarMenu(Menu menu, Encomenda encomenda){
        // Once the status is RETIRADA, the picked-up, edit and delete items are removed, leaving
        // the notify item; a null status throws NullPointerException.
        if (encomenda.getStatus().equals(EncomendaStatus.RETIRADA)){
            menu.removeItem(R.id.menu_popup_encomenda_retirada);
            menu.removeItem(R.id.menu_popup_encomenda_editar);
            menu.removeItem(R.id.menu_popup_encomenda_excluir);
        }
    }

    /**
     * Returns true after calling the delegate when the item id matches one of the four handled
     * entries, and false for any other id so the caller can go on handling the click.
     */
    public boolean opcaoMenuSelecao(final EncomendaDelegate encomendaDelegate, MenuItem item, final Encomenda encomenda){
        switch (item.getItemId()){
            case R.id.menu_popup_encomenda_retirada: {
                encomendaDelegate.retirarEncomenda(encomenda);
                return true;
            }
            case R.id.menu_popup_encomenda_notificar: {
                encomendaDelegate.notificarEncomenda(encomenda);
                return true;
            }
            case R.id.menu_popup_encomenda_editar: {
                encomendaDelegate.editarEncomenda(encomenda);
                return true;
            }
            case R.id.menu_popup_encomenda_excluir: {
                encomendaDelegate.cancelarEncomenda(encomenda);
                return true;
            }
        }
        return false;
    }
}
