/*
 * Loads lists page by page. On the first page each response replaces the presenter's list, and on
 * later pages it is appended. The page counter advances only when a full page arrives.
 */
package com.solvatix.consultas.interactor;

import com.solvatix.consultas.presenter.ListPresenter;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public class ListInteractor<T, P extends ListPresenter<T, ?>> extends Interactor<P> {

    protected int pagina = PAGINA_INICIAL;

    protected void request(Single<List<T>> single) {
        disposeRequest(single, list -> {
            boolean temProximaPagina = true;
            // A short page ends paging. With 10 per page, a 7-item response sets temProximaPagina
            // to false and pagina stays put. Exactly 10 items are taken to mean more may follow.
            if (list.size() < TOTAL_ITENS_POR_PAGINA) {
                temProximaPagina = false;
            }
            // Data is handed over before the increment, so setPresenterData still sees the page
            // number that was just loaded.
            setPresenterData(list, temProximaPagina);
            if (temProximaPagina) {
                pagina++;
            }
        });
    }

    protected void setPresenterData(List<T> result, boolean nextPage) {
        if(pagina == PAGINA_INICIAL){
            this.presenter.setResult(result, nextPage);
            notificarPorTamanhoDaPrimeiraPagina(result.isEmpty());
        } else {
            this.presenter.addResult(result, nextPage);
        }
    }

    private void notificarPorTamanhoDaPrimeiraPagina(boolean listaVazia) {
        if (listaVazia) {
            this.presenter.mostrarAvisoListaVazia();
        } else {
            this.presenter.esconderAvisoListaVazia();
        }
    }

    public void pageReset(){
        pagina = PAGINA_INICIAL;
    }

    public boolean primeiraPagina() {
        // True only when pagina is 2, that is, after the first page came back full and the counter
        // advanced once.
        return pagina - 1 == PAGINA_INICIAL;
    }

}
