/*
 * Supplies roles to an item-selection flow. The URL is fixed per client group, with the feature
 * code and contexts 2 to 5 in its query string. Results reach the screen through responseListener,
 * and filtro narrows a list in memory by name. The no-listener constructor passes null, while
 * requestCallBack and filtro both dereference responseListener.
 */
package br.com.galvodor.services;

import br.com.galvodor.models.Papel;

import java.util.ArrayList;
import java.util.List;

public class PapelService extends ActivitySelecaoItensService<Papel>{
    public PapelService(ResponseListener<Papel> responseListener, Integer idClienteGroup) {
        super(responseListener, urlBuilder(idClienteGroup));
    }

    public PapelService(Integer idClienteGroup) {
        super(null, urlBuilder(idClienteGroup));
    }

    /**
     * Example: group 10 gives
     * .../rest/clientes/10/papeis?codigoProdutoFuncionalidade=F_EVENTOS&contextos=2&contextos=3&contextos=4&contextos=5.
     * A null group puts the text "null" in the path.
     */
    private static String urlBuilder(Integer idClienteGroup){
        String url = "https://api.service.example/web/api";
        url = url.concat("/rest");
        url = url.concat("/clientes/").concat(String.valueOf(idClienteGroup));
        url = url.concat("/papeis?");
        url = url.concat("codigoProdutoFuncionalidade=");
        url = url.concat( "F_EVENTOS" );
        url = url.concat( "&contextos=2&contextos=3&contextos=4&contextos=5" );
        return url;
    }

    @Override
    public RequestInterceptor<List<Papel>> requestCallBack() {
        return new RequestInterceptor<List<Papel>>(responseListener.getActivity()) {
            @Override
            public void onSuccess(List<Papel> resultado) {
                PapelService.this.responseListener.resultadoServico(resultado);
                PapelService.this.responseListener.requestFinalizado(true);
            }

            @Override
            public void onError(int statusCode, String msg) {
                PapelService.this.responseListener.requestFinalizado(false);
            }

            @Override
            public void onErroConexao(String msg) {
                PapelService.this.responseListener.requestFinalizado(false);
            }

            @Override
            public void onValidationError(String msg) {
                PapelService.this.responseListener.requestFinalizado(false);
            }
        };
    }

    @Override
    public void filtro(List<Papel> listaDeEntrada, String textoFiltro, int tipoFiltro) {
        backupDaListaOriginal(listaDeEntrada);
        List<Papel> listaResultante = new ArrayList<>();

        if (! textoFiltro.isEmpty()){
            for (Papel item : listaDeEstadoOriginal){
                if (item.getNome().toLowerCase().contains(textoFiltro.toLowerCase())){
                    listaResultante.add(item);
                }
            }
        }else {
            listaResultante.addAll(listaDeEstadoOriginal);
        }

        responseListener.resultadoServico(listaResultante);
        responseListener.requestFinalizado(true);
    }
}
