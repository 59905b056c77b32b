/*
 * Builds the REST calls for posts, announcements, comments, likes and favorites, and hands each
 * one to the inherited getRequest, postRequest, putRequest or deleteRequest helper along with the
 * caller's RequestInterceptor. The constructor reads the client-group id and the company id from
 * Util once and fixes two base paths, urlCliente and urlEmpresa, which every outer-class method
 * uses as a prefix. The two private urlTipoPostagem overloads pick the path segment: the
 * announcement path for the COMUNICADOS type and the posts path for everything else. The nested
 * NovaApi builds the same detail requests from BaseApi URL helpers and sends the replies to a
 * PostagemCallback instead of an interceptor.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.galvodor.callback.PostagemCallback;
import br.com.galvodor.enums.TipoPostagem;
import br.com.galvodor.models.Comentario;
import br.com.galvodor.models.Postagem;
import br.com.galvodor.util.GsonUtils;
import br.com.galvodor.util.Util;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PostagemApi extends Api {

    /**
     * Client-group base path, fixed at construction, so a client or company stored after this
     * object is created is not seen by it.
     */
    private String urlCliente;
    /**
     * urlCliente plus "/empresas/" and the company id; among the outer-class methods, only
     * detalhesComunicado builds on it.
     */
    private String urlEmpresa;
    private Context context;
    /**
     * Used both as a path segment by the list overload of urlTipoPostagem and as a query parameter
     * by detalhesPostagem.
     */
    private int idEmpresa;

    public PostagemApi(Context context) {
        super(context);

        this.context = context;

        int idCliente = Util.getIdClienteGroup(context);
        idEmpresa = Util.getIdEmpresa(context);
        urlCliente = "https://app.example/web/api/rest/social/clientes/" + idCliente;
        urlEmpresa = urlCliente + "/empresas/" + idEmpresa;

    }

    /**
     * Sends a paged GET for the feed. offset is passed unchanged as the "pagina" parameter, so it
     * is a page value, not a record offset. tipoPostagem must not be null, because it is copied
     * and its size is read.
     */
    public void listarTodasPostagens(Integer pIdContrato, Integer pIdEmpresa, int offset,
                                     String textoPesquisa, boolean minhasPostagens,
                                     boolean somenteFavoritos, List<String> tipoPostagem, int qtdPagina,
                                     RequestInterceptor<List<Postagem>> interceptor) {

        Bundle bundle = new Bundle();
        bundle.putInt("pagina", offset);
        bundle.putInt("registrosPorPagina", qtdPagina);
        // Bundle.putStringArrayList takes an ArrayList, so the list is copied into one.
        bundle.putStringArrayList("tipo", new ArrayList<>(tipoPostagem));

        bundle.putBoolean("minhasPostagens", minhasPostagens);
        bundle.putString("formato", "html");

        // The contract and company filters are sent only when given, and they are sent as strings.
        if (pIdContrato != null)
            bundle.putString("idContrato", String.valueOf(pIdContrato));

        if (pIdEmpresa != null)
            bundle.putString("idEmpresa", String.valueOf(pIdEmpresa));

        // Search text is sent only when it is longer than three characters: "abc" is dropped and
        // "abcd" is sent.
        if (textoPesquisa != null && textoPesquisa.length() > 3)
            bundle.putString("pesquisa", textoPesquisa);

        // When favorites are not requested, the parameter is left out rather than sent as 0.
        if (somenteFavoritos)
            bundle.putInt("favorito", 1);

        if (tipoPostagem.size() == 1) {

            String tipo = tipoPostagem.get(0);

            tipo.equals("0");
        }

        bundle.putInt("ativo", 1);


        // A type list that contains the COMUNICADOS code goes to urlCliente +
        // "/empresas/<id>/comunicados"; any other list goes to urlCliente +
        // "/postagens/empresas/<id>/".
        getRequest(
                urlCliente + urlTipoPostagem(tipoPostagem),
                bundle,
                interceptor);
    }

    /**
     * Serializes the whole post with Gson and POSTs it under the client path. The "comunicados" or
     * "postagens" segment comes from the post's own type code.
     */
    public void gravarPostagem(Postagem postagem,
                               RequestInterceptor<Postagem> interceptor) {

        Type type = new TypeToken<Postagem>() {
        }.getType();

        String json = GsonUtils.getGson().toJson(postagem, type);
        Log.e("POSTAGEM_JSON", json);

        postRequest(
                urlCliente + "/" + urlTipoPostagem(postagem.getTipoPostagem()),
                json,
                interceptor);
    }

    /**
     * Unlike detalhesPostagem, this puts the company in the path through urlEmpresa and lets the
     * type code choose the segment.
     */
    public void detalhesComunicado(int idComunicado, int tipoPostagem,
                                   RequestInterceptor<Postagem> interceptor) {

        Bundle parametros = new Bundle();
        parametros.putString("formato", "html");

        getRequest(
                urlEmpresa + "/" + urlTipoPostagem(tipoPostagem) + "/" + idComunicado,
                parametros,
                interceptor);
    }

    /**
     * The path is always the posts path under the client, and the company goes in the idEmpresa
     * query parameter.
     */
    public void detalhesPostagem(int idPostagem, RequestInterceptor<Postagem> interceptor) {

        Bundle parametros = new Bundle();
        parametros.putInt("idEmpresa", idEmpresa);

        parametros.putString("formato", "html");


        getRequest(
                urlCliente + "/postagens/" + idPostagem,
                parametros,
                interceptor);
    }

    /**
     * PUT to the same type-dependent path as gravarPostagem with the post id appended, carrying
     * the full serialized post as the body.
     */
    public void atualizarPostagem(Postagem postagem, final RequestInterceptor interceptor) {

        Type type = new TypeToken<Postagem>() {
        }.getType();

        String json = GsonUtils.getGson().toJson(postagem, type);
        Log.e("EDIT_POSTAGEM_JSON", json);

        putRequest(urlCliente + "/" + urlTipoPostagem(postagem.getTipoPostagem()) + "/" + postagem.getIdPostagem(),
                json,
                interceptor);
    }



    /**
     * Both branches build the same URL. The only difference is that justificativaExclusao is added
     * to the parameters when present; otherwise an empty bundle is sent.
     */
    public void deletarPostagem(Postagem postagem, RequestInterceptor interceptor) {
        String url;
        Bundle bundle = new Bundle();

        if(postagem.getJustificativaExclusao() == null){

            url = urlCliente + "/" + urlTipoPostagem(postagem.getTipoPostagem())
                        + "/" + postagem.getIdPostagem();
        } else {

            bundle.putString("justificativaExclusao", postagem.getJustificativaExclusao());

            url = urlCliente + "/" + urlTipoPostagem(postagem.getTipoPostagem())
                    + "/" + postagem.getIdPostagem();
        }

        deleteRequest(url,bundle, interceptor);
    }


    /**
     * Always uses the announcement path, whatever the post's type, and sends a POST with no body.
     * desfavoritarPostagem sends a DELETE to the same URL, so the two calls toggle one resource.
     */
    public void favoritarPostagem(Postagem postagem, final RequestInterceptor interceptor) {
        postRequest(
                urlCliente + "/comunicados/" + postagem.getIdPostagem() + "/favorito",
                interceptor);
    }

    public void desfavoritarPostagem(Postagem postagem, final RequestInterceptor interceptor) {
        deleteRequest(urlCliente + "/comunicados/" + postagem.getIdPostagem() + "/favorito",
                interceptor);
    }

    /**
     * The comment is serialized to JSON and posted under the id of the post it belongs to.
     */
    public void criarComentario(int idPostagem, Comentario comentario, RequestInterceptor interceptor) {

        Type tipoComentario = new TypeToken<Comentario>() {
        }.getType();
        String json = GsonUtils.getGson().toJson(comentario, tipoComentario);

        postRequest(
                urlCliente + "/postagens/" + idPostagem + "/comentario",
                json,
                interceptor);
    }

    /**
     * As in deletarPostagem, the URL is the same with or without a justification, and only the
     * parameter bundle changes.
     */
    public void deletarComentario(int idComentario, String justificativa, RequestInterceptor interceptor) {
        String url;
        Bundle bundle = new Bundle();

        if(justificativa == null){
            url = urlCliente + "/postagens/comentario/" + idComentario;
        } else {
            bundle.putString("justificativaExclusao", justificativa);

            url = urlCliente + "/postagens/comentario/" + idComentario;
        }

        deleteRequest(url, bundle, interceptor);
    }

    /**
     * Here the post id travels as a query parameter rather than in the path.
     */
    public void listarComentarios(int idPostagem, int offset,
                                  int qtdPagina, RequestInterceptor<List<Comentario>> interceptor) {
        Bundle parametros = new Bundle();
        parametros.putInt("pagina", offset);
        parametros.putInt("registrosPorPagina", qtdPagina);
        parametros.putInt("idPostagem", idPostagem);

        getRequest(urlCliente + "/postagens/comentarios", parametros, interceptor);
    }


    /**
     * idContrato is appended straight to the query string instead of going through a Bundle. For
     * post 7 and contract 3 the URL is urlCliente + "/postagens/7/curtir?idContrato=3", sent as a
     * POST with an empty body. descurtirPostagem sends a DELETE to the same URL.
     */
    public void curtirPostagem(int idPostagem, Integer idContrato, RequestInterceptor interceptor) {

        StringBuilder url = new StringBuilder(urlCliente + "/postagens/" + idPostagem + "/curtir");

        if (idContrato != null) {
            url.append("?idContrato=");
            url.append(idContrato);
        }

        postRequest(url.toString(), "", interceptor);
    }

    public void descurtirPostagem(int idPostagem, Integer idContrato, RequestInterceptor interceptor) {

        StringBuilder url = new StringBuilder(urlCliente + "/postagens/" + idPostagem + "/curtir");

        if (idContrato != null) {
            url.append("?idContrato=");
            url.append(idContrato);
        }

        deleteRequest(url.toString(), "", interceptor);
    }

    /**
     * Maps the code through TipoPostagem.valueOf and returns a bare segment with no slashes, so
     * callers add "/" around it.
     */
    private String urlTipoPostagem(int tipoPostagem) {
        TipoPostagem tipo = TipoPostagem.valueOf(tipoPostagem);

        if (tipo == TipoPostagem.COMUNICADOS) {
            return "comunicados";
        }
        return "postagens";
    }

    /**
     * Unlike the int overload, this returns a full path with a leading slash. With idEmpresa 5 it
     * gives "/empresas/5/comunicados" or "/postagens/empresas/5/", the second with a trailing
     * slash.
     */
    private String urlTipoPostagem(List<String> tipoPostagem) {

        // Membership is tested on the decimal string of the COMUNICADOS code, so the list must
        // hold codes in that form.
        if (tipoPostagem.contains(String.valueOf(TipoPostagem.COMUNICADOS.getTipoPostagem()))) {
            return "/empresas/" + idEmpresa + "/comunicados";
        }
        return "/postagens/empresas/" + idEmpresa + "/";
    }

    /**
     * Builds URLs from BaseApi's getEmpresaApiUrl and getClienteGroupApiUrl and routes each reply
     * to a callback that PostagemCallback selects by service code. Each detail call and its
     * Notificacao variant send the same request and differ only in which callback getter they use.
     */
    public static class NovaApi extends BaseApi<PostagemCallback>{
        public NovaApi(PostagemCallback callback) {
            super(callback);
        }

        public void detalhesComunicado(int idComunicado) {
            PostagemCallback.TipoServico tipo = PostagemCallback.TipoServico.COMUNICADO;
            Bundle parametros = new Bundle();
            parametros.putString("formato", "html");
            getRequest(
                    getEmpresaApiUrl()//Caminho do serviço.
                            .url("rest/social/clientes/", "")//Caminho base.
                            .concat(tipo.getTipo())//Tipo do serviço em relação ao produto da empresa.
                            .concat("/")//Caracter separador de sub caminhos
                            .concat(String.valueOf(idComunicado)),//Parâmetro obrigatório do método
                    parametros,
                    callback.getCallbackItem(tipo.getCodigo())
            );
        }

        public void detalhesPostagem(int idPostagem) {
            Bundle parametros = new Bundle();
            // The company id comes from the company URL helper, while the path is built from the
            // client-group helper.
            parametros.putInt("idEmpresa", getEmpresaApiUrl().getIdEmpresa());
            parametros.putString("formato", "html");
            getRequest(
                    getClienteGroupApiUrl()//Caminho do serviço.
                            .url("rest/social/clientes/", "")//Caminho base.
                            .concat("postagens/")//Tipo do serviço fixo.
                            .concat(String.valueOf(idPostagem)),//Parâmetro obrigatório do método
                    parametros,
                    callback.getCallbackItem(PostagemCallback.TipoServico.POSTAGEM.getCodigo())
            );
        }

        /**
         * Sends the same request as detalhesPostagem, but the reply goes to the notification
         * callback for the POSTAGEM code.
         */
        public void detalhesPostagemNotificacao(int idPostagem) {
            Bundle parametros = new Bundle();
            parametros.putInt("idEmpresa", getEmpresaApiUrl().getIdEmpresa());
            parametros.putString("formato", "html");
            getRequest(
                    getClienteGroupApiUrl()//Caminho do serviço.
                            .url("rest/social/clientes/", "")//Caminho base.
                            .concat("postagens/")//Tipo do serviço fixo.
                            .concat(String.valueOf(idPostagem)),//Parâmetro obrigatório do método
                    parametros,
                    callback.getCallbackPostagemNotificacao(PostagemCallback.TipoServico.POSTAGEM.getCodigo())
            );
        }

        /**
         * Sends the same request as detalhesComunicado, but the reply goes to the notification
         * callback for the COMUNICADO code.
         */
        public void detalhesComunicadoNotificacao(int idComunicado) {
            PostagemCallback.TipoServico tipo = PostagemCallback.TipoServico.COMUNICADO;
            Bundle parametros = new Bundle();
            parametros.putString("formato", "html");
            getRequest(
                    getEmpresaApiUrl()//Caminho do serviço.
                            .url("rest/social/clientes/", "")//Caminho base.
                            .concat(tipo.getTipo())//Tipo do serviço em relação ao produto da empresa.
                            .concat("/")//Caracter separador de sub caminhos
                            .concat(String.valueOf(idComunicado)),//Parâmetro obrigatório do método
                    parametros,
                    callback.getCallbackPostagemNotificacao(tipo.getCodigo())
            );
        }
    }

}
