/*
 * Passes the events UI's list, fetch, close and cancel calls unchanged to
 * EventosApi.EventosApiNew, and their outcomes come back through an EventoCallback that wraps this
 * controller. inicializar must run first, because it creates the API object.
 */
package br.com.galvodor.controllers;

import br.com.galvodor.callback.EventoCallback;
import br.com.galvodor.models.EventoEncerramento;
import br.com.galvodor.models.EventoPesquisa;
import br.com.galvodor.models.ItemListaEvento;
import br.com.galvodor.services.EventosApi;

public class EventoController extends BaseController<ItemListaEvento> {
    private EventosApi.EventosApiNew eventosApiNew;

    public EventoController(UiControllerListener<ItemListaEvento> uiListener) {
        super(uiListener);
    }

    @Override
    public void inicializar() {
        eventosApiNew = new EventosApi.EventosApiNew(new EventoCallback(this));
    }

    public void listaEventos(EventoPesquisa eventoPesquisa, int pagina){
        eventosApiNew.pesquisarEventos(eventoPesquisa, pagina);
    }

    public void buscarEtaEvento(Integer idEvento, EventoCallback.TipoServico tipoServico) {
        eventosApiNew.buscarEvento(idEvento, tipoServico);
    }

    public void encerraEvento(EventoEncerramento eventoEncerramento, int idEvento) {
        eventosApiNew.encerrarEvento(eventoEncerramento, idEvento);
    }

    /**
     * paraTodos is passed through untouched; the API call decides how it widens the cancellation.
     */
    public void cancelarEvento( ItemListaEvento objeto, boolean paraTodos) {
        eventosApiNew.cancelarEvento(objeto, paraTodos);
    }
}
