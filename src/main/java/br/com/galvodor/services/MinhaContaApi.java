/*
 * Wraps the account endpoints for the signed-in user: reading the profile, linked identifiers and
 * product types, and updating registration data, financial data, email and password. Every URL
 * hangs off baseUrl, and several carry idClienteGroup. That id is read once from Util when the
 * object is built, so an instance keeps that value for its lifetime. Bodies are JSON strings built
 * with Gson or JsonObject and are passed with the caller's RequestInterceptor to the inherited
 * request methods.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.util.Log;

import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.DadosPessoa;
import br.com.galvodor.util.Util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class MinhaContaApi extends Api {
    private String baseUrl = "https://api.example/web/api/rest/usuarios/minhaConta";
    private int idClienteGroup;

    public MinhaContaApi(Context context) {
        super(context);
        idClienteGroup = Util.getIdClienteGroup(context);
    }

    public void obterTiposProduto(RequestInterceptor cb) {
        String url = baseUrl + "/tiposProdutos";
        getRequest(url, cb);
    }

    public void obterDadosMinhaConta(RequestInterceptor cb) {
        // Query values are written into the URL directly here rather than through a Bundle, giving
        // ".../minhaConta/?idClienteGroup=5" for group 5.
        String url = baseUrl + "/?idClienteGroup=" + idClienteGroup;
        getRequest(url, cb);
    }

    public void obterDadosIdentificadores(RequestInterceptor cb) {
        String url = baseUrl + "/pessoas?detalhado=true&idClienteGroup=" + idClienteGroup;
        getRequest(url, cb);
    }

    public void removerAssociacaoIdentificador(int idPessoa, RequestInterceptor cb) {
        // This DELETE takes its id only from the path: idPessoa 12 targets
        // ".../minhaConta/pessoas/12/associacao".
        String url = baseUrl + "/pessoas/" + idPessoa + "/associacao";
        deleteRequest(url, cb);
    }

    public void atualizarDadosCadastrais(DadosMinhaConta dadosMinhaConta, RequestInterceptor cb) {
        String url = baseUrl + "/?idClienteGroup=" + idClienteGroup;
        String body = new Gson().toJson(dadosMinhaConta);
        // The full serialized body, with every field of DadosMinhaConta, is written to the error
        // log before sending.
        Log.e("DADOS_MINHA_CONTA", body);
        putRequest(url, body, cb);
    }

    /**
     * Sends the whole list as a JSON array, and an empty list produces "[]". No idClienteGroup is
     * attached on this route.
     */
    public void atualizarDadosFinanceiros(List<DadosPessoa> dadosPessoa, RequestInterceptor cb) {
        String url = baseUrl + "/pessoas";
        String body = new Gson().toJson(dadosPessoa);
        putRequest(url, body, cb);
    }

    /**
     * The body is {"identificador":..., "idClienteGroup":...}, with the group id taken from the
     * value captured in the constructor.
     */
    public void associarNovoIdentificador(String numeroIdentificador, RequestInterceptor cb) {
        String url = baseUrl + "/pessoas/associacao";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("identificador", numeroIdentificador);
        jsonObject.addProperty("idClienteGroup", idClienteGroup);
        postRequest(url, jsonObject.toString(), cb);
    }

    /**
     * The current password and the confirmation travel in the body alongside the new address; lang
     * is passed through as given.
     */
    public void atualizarEmail(String novoEmail, String novoEmailConfirmacao, String senhaAtual, String lang, RequestInterceptor cb) {
        String url = baseUrl + "/email?idClienteGroup=" + idClienteGroup;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("novoEmail", novoEmail);
        jsonObject.addProperty("novoEmailConfirmacao", novoEmailConfirmacao);
        jsonObject.addProperty("senhaAtual", senhaAtual);
        jsonObject.addProperty("lang", lang);

        putRequest(url, jsonObject.toString(), cb);
    }

    /**
     * Parameter names differ from the JSON keys here: senhaNova is sent as "novaSenha" and its
     * confirmation as "novaSenhaConfirmacao".
     */
    public void atualizarSenha(String senhaAtual, String senhaNova, String senhaNovaConfirmacao, RequestInterceptor cb) {
        String url = baseUrl + "/senha";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("senhaAtual", senhaAtual);
        jsonObject.addProperty("novaSenha", senhaNova);
        jsonObject.addProperty("novaSenhaConfirmacao", senhaNovaConfirmacao);
        putRequest(url, jsonObject.toString(), cb);
    }
}
