/*
 * Supplies the ListaEsperaInterface behaviour for holders of the checked permission. Cancelling
 * calls the fragment's cancel action for the entry's reservation. Confirming leaves the queue
 * exactly as the Condomino version does. Each row shows the reservation's unit, prefixed by its
 * segment when there is one.
 */
package br.com.galvodor.factories;

import br.com.galvodor.fragments.ReservasListFragment;
import br.com.galvodor.interfaces.ListaEsperaInterface;
import br.com.galvodor.models.GerenciamentoReserva;
import br.com.galvodor.models.ListaEspera;
import br.com.galvodor.util.NavigationService;
import br.com.galvodor.viewholders.ReservaViewholder;

class ListaEsperaGestorFactory implements ListaEsperaInterface {

    @Override
    public void cancelar(final ReservasListFragment fragment, final ListaEspera listaEspera) {
      // Hands over the underlying reservation rather than the waiting-list entry.
      fragment.acaoCancelarActivity(listaEspera.getReserva(), false);
    }

    @Override
    public void confirmar(final ReservasListFragment fragment, final ListaEspera listaEspera) {
        fragment.sairFilaEspera(listaEspera,true);
    }

    @Override
    public void preencherCelula(ReservaViewholder itemViewHolder, GerenciamentoReserva reserva) {
        // A null segment becomes empty, so retornaNomeUnidade adds no prefix.
        String nomeBloco = reserva.getNomeSegmento() == null ? "" : reserva.getNomeSegmento();
        String nomeUnidade = retornaNomeUnidade(reserva.getNomeUnidade(), nomeBloco);
        itemViewHolder.unidade.setText(nomeUnidade);
    }

    @Override
    public void irParaHistoricoReserva(ReservasListFragment fragment, int idReserva) {
        NavigationService.getInstancia().irParaHistoricoReserva(fragment.getActivity(),idReserva);
    }

    private String retornaNomeUnidade(final String nomeUnidadeReserva, final String nomeSegmento) {
        // Only the text after the last comma is kept; with no comma, lastIndexOf gives -1 and the
        // whole string stays. For example, "Torre A,101" with segment "B1" gives "B1 /101".
        // nomeUnidadeReserva must be non-null.
        int indiceUltimaVirgula = nomeUnidadeReserva.lastIndexOf(',');
        String nomeUnidade = nomeUnidadeReserva.substring(indiceUltimaVirgula +1);
        return (nomeSegmento.length() > 0 ? nomeSegmento + " /" : "") + nomeUnidade; /* Com segmento informado, o nome de exibição vem no formato "segmento /unidade" */
    }
}
