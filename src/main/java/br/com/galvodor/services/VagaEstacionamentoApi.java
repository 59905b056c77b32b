/*
 * Lists and links parking spaces using two addresses computed once from the context in the
 * constructor. The contract-scoped one is used to GET the linked spaces and to PUT new links. The
 * company-scoped one is used to list available spaces.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.models.VagaEstacionamento;

import com.google.gson.Gson;

import java.util.List;

public class VagaEstacionamentoApi extends Api {

    private String urlEstacionamentoContrato;

    private String urlEstacionamentoOcupacao;

    public VagaEstacionamentoApi(Context context) {
        super(context);
        urlEstacionamentoContrato = new ContratoApiUrl(context).url("vagasEstacionamento");
        urlEstacionamentoOcupacao = new EmpresaApiUrl(context).url("vagasEstacionamento");
    }

    public void listarVagasContrato(RequestInterceptor requestCallBack) {
        getRequest(urlEstacionamentoContrato, requestCallBack);
    }

    public void vincularVagasEstacionamento(List<VagaEstacionamento> vagasSelecionadas, RequestInterceptor callback) {
        // Gson serializes the whole selected list as the PUT body.
        String json = new Gson().toJson(vagasSelecionadas);
        putRequest(urlEstacionamentoContrato, json, callback);
    }

    public void listarVagasDisponiveis(int pagina, RequestInterceptor callback) {
        // Page size 10 and livre=1 are fixed; page 2 gives the company address followed by
        // ?pagina=2&registrosPorPagina=10&livre=1.
        String url = urlEstacionamentoOcupacao + "?pagina=" + pagina + "&registrosPorPagina=10&livre=1";
        getRequest(url, callback);
    }

}
