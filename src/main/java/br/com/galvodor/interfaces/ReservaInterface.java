/*
 * Base contract for a reservation type used by ReservasListFragment. It lists reservations by
 * page, either from category filters or from search criteria, and fills a ReservaViewholder and
 * its PopupMenu for a TipoReserva. It also routes context-menu clicks through a
 * ReservasAdapterInterface and approves or cancels reservations. Reservations are passed as
 * Object, so any model can flow through these methods.
 */
package br.com.galvodor.interfaces;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import br.com.galvodor.enums.TipoReserva;
import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.viewholders.ReservaViewholder;

import java.util.List;

/**
 * Interface base para reservas
 */

public interface ReservaInterface {
    String obterTitulo();
    void listarReservasCategoria(final ReservasListFragment reservasListFragment, final int pagina, final List<String> filtros, final int status, final boolean carregando);
    /**
     * stats is a boxed Integer and the date bounds are boxed Longs, so each may be null, unlike
     * the int categoria and reservaGeral.
     */
    void listarReservasParaPesquisa(final ReservasListFragment reservasListFragment, final int categoria, final Integer stats, final String filtroTitulo, final Long dataReservaInicio, final Long dataReservaFim, final int pagina, final List<String> tipo, final int reservaGeral, final boolean carregando);
    void preencherCelula(ReservaViewholder viewholder, Object reserva, TipoReserva tipo);
    void preencharBotoesMenuContexto(PopupMenu popup, TipoReserva tipo, Object reserva);
    void cliqueMenuContexto(ReservasAdapterInterface adapterListener, MenuItem item, Object reserva);
    void aprovarReserva(Object reserva, TipoReserva tipo);
    void cancelarReserva(Object reserva, String message, boolean showCancelCharge);
    int obterCategoriaIdentificadorNotificacao(int reserva);
    String obterCustoParaReserva(Object reserva);
    boolean deveExibirFab();
    void verificarCobrancaCancelamento();
}
