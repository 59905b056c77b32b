/*
 * Waiting-list operations run from a ReservasListFragment. They open a history by position, fill a
 * ReservaViewholder from a GerenciamentoReserva, and confirm or cancel a ListaEspera entry, each
 * receiving the calling fragment.
 */
package br.com.galvodor.interfaces;

import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.viewholders.ReservaViewholder;

public interface ListaEsperaInterface {

    void irParaHistoricoReserva(ReservasListFragment reservasListFragment, int posicao);

    void preencherCelula(ReservaViewholder viewholder, GerenciamentoReserva reserva);

    void confirmar(final ReservasListFragment reservasListFragment, final ListaEspera listaEspera);

    void cancelar(final ReservasListFragment reservasListFragment, final ListaEspera listaEspera);
}
