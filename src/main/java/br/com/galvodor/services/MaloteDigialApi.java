package br.com.galvodor.services;

import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.MaloteCallback;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.models.MaloteDigialQueryBuild;
import br.com.galvodor.models.MaloteDigital;
import br.com.galvodor.models.PostFormData;
import br.com.galvodor.util.Util;
import br.com.galvodor.util.persistencia.FuncionalidadeRepo;

import com.google.gson.Gson;

import java.util.List;

/**
 * Endpoints for digital pouches. The list and save URL is fixed once, when the object is built.
 */
public class MaloteDigialApi extends BaseApi<MaloteCallback> {

    private String malotesUrl;

    /**
     * The permission is read only here. A permission change after construction does not switch the
     * URL of an existing instance.
     */
    public MaloteDigialApi(MaloteCallback callback) {
        super(callback);
        FuncionalidadeRepo repo = new FuncionalidadeRepo(callback.context());

        // com permissão de ver malotes da empresa usa a URL da empresa, senão a do cliente group
        if (Util.usuarioPossuiPermissao("O_VER_MALOTE_EMPRESA", "F_MALOTE", repo.obterFuncionalidadesFull())) {
            this.malotesUrl = this.getEmpresaApiUrl().url("malotes");
        } else {
            this.malotesUrl = this.getClienteGroupApiUrl().url("malotes");
        }
    }


    /**
     * listar malotes pelo idEmpresa; sem empresa publica um erro 404 no callback
     *
     * @param pagina            pagina a ser obtida
     * @param maloteDigialQuery valores para o query param
     * */
    public void listarMalotes(int pagina, MaloteDigialQueryBuild maloteDigialQuery) {

        // Starts from the query builder's parameters and adds a fixed page size of 10.
        Bundle params = maloteDigialQuery.queyBuilder();
        params.putInt("registrosPorPagina", 10);
        params.putInt("pagina", pagina);

        int codigo = MaloteCallback.TipoServico.LISTAR_MALOTES.codigo;

        int idEmpresa = this.getEmpresaApiUrl().getIdEmpresa();

        // An idEmpresa of zero or less means no company. The error goes through the same callback
        // code, with no network call made.
        if(idEmpresa > 0) {
            params.putInt("idEmpresa", idEmpresa);
            this.getRequest(malotesUrl, params, callback.getCallbackItemList(codigo));
        }else{
            ErrorResponse error = new ErrorResponse();
            error.setCodigo("404");
            error.setMensagem("Empresa não encontrada");
            callback.publicarErro(error, codigo);
        }
    }

    /**
     * Envia um novo malote com seus documentos
     *
     * @param files  lista de arquivos para tranferencia
     * @param malote valores minimos para o body
     */
    public void salvarMalote(List<PostFormData.FormDataFile> files, MaloteDigital malote) {

        Gson gson = new Gson();

        // Overwrites any idEmpresa on the model with the current company. It must happen before
        // toJson, or the body would carry the old value.
        malote.setIdEmpresa(this.getEmpresaApiUrl().getIdEmpresa());

        String malotesJson = gson.toJson(malote);

        // Multipart body: the JSON goes in the "malote" part and the files go under "documentos".
        PostFormData formData = new PostFormData("malote", malotesJson, "documentos", files);

        Log.println(Log.INFO, "MALOTE", malotesJson);
        this.formDataUploadRequest(malotesUrl, formData, callback.getCallbackItem(MaloteCallback.TipoServico.SALVAR_MALOTE.codigo));
    }

    /**
     * Obtem os detalhes de um malote
     *
     * @param idMalote identificador do malote
     */
    public void detalhesDoMalote(int idMalote) {

        // Details always use the company URL, even when listing used the client group URL.
        String url = this.getEmpresaApiUrl().url("malotes/".concat(String.valueOf(idMalote)));
        this.getRequest(url, callback.getCallbackItem(MaloteCallback.TipoServico.DETALHES_DO_MALOTE.codigo));
    }

    /**
     * Monta a URL do endpoint pela empresa
     * */
    public String getEmpresaUrl(String endPoint){
        return this.getEmpresaApiUrl().url(endPoint);
    }

    /**
     * Monta a URL do endpoint pelo cliente group
     * */
    public String getClientesUrl(String endPoint){
        return this.getClienteGroupApiUrl().url(endPoint);
    }
}
