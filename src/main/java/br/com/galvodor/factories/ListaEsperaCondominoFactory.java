/*
 * Supplies the ListaEsperaInterface behaviour that AbstractListaEsperaFactory returns to users
 * without the checked permission. Cancelling opens the fragment's cancellation modal for the
 * entry, and confirming leaves the waiting queue. Each row's unit view is hidden.
 */
package br.com.galvodor.factories;

import android.view.View;

import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.interfaces.ListaEsperaInterface;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.viewholders.ReservaViewholder;

class ListaEsperaCondominoFactory implements ListaEsperaInterface{

    @Override
    public void cancelar(final ReservasListFragment fragment, final ListaEspera listaEspera) {
        // Passes the waiting-list entry itself, with false as the modal's second argument.
        fragment.mostrarModalCancelamento(listaEspera,false);
    }

    @Override
    public void confirmar(final ReservasListFragment fragment, final ListaEspera listaEspera) {
        fragment.sairFilaEspera(listaEspera,true);
    }

    @Override
    public void preencherCelula(ReservaViewholder itemViewHolder, GerenciamentoReserva reserva) {
        // Only visibility changes, and the reserva argument is unused.
        itemViewHolder.unidade.setVisibility(View.GONE);
    }

    @Override
    public void irParaHistoricoReserva(ReservasListFragment fragment, int idReserva) {
        NavigationService.getInstancia().irParaHistoricoReserva(fragment.getActivity(),idReserva);
    }
}
