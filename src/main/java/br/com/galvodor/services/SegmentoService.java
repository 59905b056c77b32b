/*
 * Fetches the segments of one company. The endpoint is built from the company's client-group id
 * and company id and handed to ActivitySelecaoItensService. Replies come back through the
 * interceptor built in requestCallBack, and filtro asks again with a name filter.
 */
package br.com.galvodor.services;

import android.os.Bundle;

import br.com.galvodor.models.Empresa;
import br.com.galvodor.models.Segmento;

import java.util.List;

public class SegmentoService extends ActivitySelecaoItensService<Segmento> {

    public SegmentoService(Empresa empresa) {
        super(null, urlBuilder(empresa));
    }

    public SegmentoService(ResponseListener<Segmento> resultado, Empresa empresa) {
        super(resultado, urlBuilder(empresa));
    }

    private static String urlBuilder(Empresa empresa){
        return "https://appc.example/web/api".concat("/rest").concat("/clientes/")
                .concat(String.valueOf(empresa.getIdClienteGroup())).concat("/empresas/")
                .concat(String.valueOf(empresa.getIdEmpresa())).concat("/segmentos");
    }

    @Override
    public RequestInterceptor<List<Segmento>> requestCallBack() {
        return new RequestInterceptor<List<Segmento>>(responseListener.getActivity()) {

            @Override
            public void onSuccess(List<Segmento> resultado) {
                // The list is delivered before requestFinalizado(true). The three failure handlers
                // only report false and pass no data.
                SegmentoService.this.responseListener.resultadoServico(resultado);
                SegmentoService.this.responseListener.requestFinalizado(true);
            }

            @Override
            public void onError(int erro, String resultado) {
                SegmentoService.this.responseListener.requestFinalizado(false);
            }

            @Override
            public void onErroConexao(String resultado) {
                SegmentoService.this.responseListener.requestFinalizado(false);
            }

            @Override
            public void onValidationError(String resultado) {
                SegmentoService.this.responseListener.requestFinalizado(false);
            }
        };
    }

    @Override
    public void filtro(List<Segmento> segmentos, String valorDoFiltro, int pagina) {
        // Only the filter text is sent; the given list and page are not used.
        Bundle parameters = new Bundle();
        parameters.putString("nome", valorDoFiltro);
        requestDados(parameters);
    }
}
