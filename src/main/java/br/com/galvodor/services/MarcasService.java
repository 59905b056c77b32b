/*
 * Loads the brands of one company for ActivitySelecaoItens and filters them locally. The request
 * URL is fixed at construction from the company's client group and company ids. On success,
 * requestCallBack puts a display-only entry taken from the string resources at the top, then
 * passes the list to responseListener. filtro afterwards searches in memory without making a new
 * request.
 */
package br.com.galvodor.services;

import br.com.galvodor.R;
import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Marca;

import java.util.ArrayList;
import java.util.List;

public class MarcasService extends ActivitySelecaoItensService<Marca> {

    /**
     * Query string built by hand, e.g. idClienteGroup 3 and idEmpresa 5 give
     * .../rest/marcas?idClienteGroup=3&idEmpresa=5; empresa must not be null.
     */
    public MarcasService(Empresa empresa) {
        super(null,  "https://api.example/web/api".concat("/rest/marcas?")
                .concat("idClienteGroup=").concat(String.valueOf(empresa.getIdClienteGroup())).concat("&idEmpresa=").concat(String.valueOf(empresa.getIdEmpresa())));
    }

    @Override
    RequestInterceptor<List<Marca>> requestCallBack() {
        return  new RequestInterceptor<List<Marca>>(responseListener.getActivity()){

            @Override
            public void onSuccess(List<Marca> resultado) {
                // Index 0 keeps the display-only entry first, identified by
                // MARCA_ID_APENAS_DISPLAY.
                resultado.add(0, new Marca(Marca.MARCA_ID_APENAS_DISPLAY, responseListener.getActivity().getString(R.string.liberacao_de_acesso_criar_marca_outros)));
                responseListener.resultadoServico(resultado);
                responseListener.requestFinalizado(true);
            }

            @Override
            public void onError(int resultCode, String resultado) {
                // Each failure path only reports false and publishes no items.
                responseListener.requestFinalizado(false);
            }

            @Override
            public void onErroConexao(String resultado) {
                responseListener.requestFinalizado(false);
            }

            @Override
            public void onValidationError(String resultado) {
                responseListener.requestFinalizado(false);
            }
        };
    }

    @Override
    public void filtro(List<Marca> marcas, String valorDoFiltro, int pagina) {
        backupDaListaOriginal(marcas);
        // An empty filter gives back listaDeEstadoOriginal as it is; the loop below also reads
        // listaDeEstadoOriginal rather than marcas.
        if(valorDoFiltro.isEmpty()){
            this.responseListener.resultadoServico(listaDeEstadoOriginal);
        }else{
            List<Marca> resultados = new ArrayList<> ();
            for(Marca marca : listaDeEstadoOriginal){
                // Case-insensitive substring match: filter "fi" keeps "Fiat" and "Fiorino" but not
                // "Ford".
                if(marca.getNome().toLowerCase().contains(valorDoFiltro.toLowerCase())){
                    resultados.add(marca);
                }
            }
            this.responseListener.resultadoServico(resultados);
        }
        this.responseListener.requestFinalizado(true);
    }
}
