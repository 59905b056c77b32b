/*
 * Issues GET requests for profile and permission data on one REST base. Calls about the logged-in
 * user go under /usuarios/minhaConta, and calls about a client group or company go under
 * /clientes. Only the role-feature call attaches a Bundle; the others send bare paths or pass null
 * data.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class PerfilApi extends Api {

    private String url = "https://api.service.example/web/api/rest";

    public PerfilApi(Context applicationContext) {
        super(applicationContext);
    }

    /**
     * Carrega os detalhes da pessoa para cobranca
     */
    public void carregarDetalhesPessoaCobranca(int idClienteGroup, int idPessoa, RequestInterceptor callback) {
        getRequest(url + "/clientes/" + idClienteGroup + "/pessoas/" + idPessoa, callback);
    }

    /**
     * Obtem a lista de papeis do usuario logado
     */
    public void obterPapeis(RequestInterceptor callback) {
        getRequest(url + "/usuarios/minhaConta/papeis", callback);
    }

    public void obterListaDePapeis(Integer idClientes, RequestInterceptor callBack) {
        // String.valueOf on a null Integer writes the text "null" into the path.
        String endPoint = url.concat("/clientes/").concat(String.valueOf(idClientes)).concat("/papeis");
        getRequest(endPoint, callBack);
    }

    /**
     * Obtem a lista de funcionalidades disponiveis para o papel do usuario
     *
     * @param idContrato  enviado apenas quando informado
     */
    public void obterFuncionalidadePapel(Integer idContrato, int idEmpresa, int idClienteGroup, int idPapel, RequestInterceptor callback) {

        // The group and company travel as request data rather than path segments, while the role
        // id sits in the path.
        Bundle data = new Bundle();
        data.putInt("idClienteGroup", idClienteGroup);
        data.putInt("idEmpresa", idEmpresa);
        if (idContrato != null) {
            data.putInt("idContrato", idContrato);
        }

        getRequest(url + "/usuarios/minhaConta" + "/papeis/" + idPapel + "/funcionalidades", data, callback);
    }

    public void obterFuncionalidades(int idEmpresa, int idClienteGroup, RequestInterceptor callback) {
        String request_url = url + "/clientes/" + idClienteGroup + "/empresas/" + idEmpresa + "/pacoteContratado/funcionalidadesDisponiveis";
        // Passes null data explicitly, as obterDadosUsuario does below.
        getRequest(request_url, null, callback);
    }

    public void obterDadosUsuario(RequestInterceptor callback) {
        String request_url = url + "/usuarios/minhaConta";
        getRequest(request_url, null, callback);
    }
}
