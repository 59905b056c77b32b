/*
 * Sends the app's account calls to the web API: login, sign-up, password recovery and change,
 * terms of use, push token registration, e-mail resend, logout and account deletion. Each method
 * builds a URL from the fixed base strings below and sometimes a small JSON body. It then passes
 * them to the inherited get, post or put helpers together with the caller's RequestInterceptor,
 * which receives the response.
 */
package br.com.galvodor.services;

import android.content.Context;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.util.Util;

import com.google.gson.JsonObject;

public class LoginApi extends Api {


    /**
     * Also the prefix for the password recovery and password change paths.
     */
    private String urlLogin = "https://api.example/web/api/login";
    private String urlTermo = "https://api.example/web/api/termosUso";
    private String baseUrl = "https://api.example/web/api";

    public LoginApi(Context context){
        super(context);
    }

    public void login(String loginJson, RequestInterceptor requestCallBack){
        postRequest(urlLogin, loginJson, requestCallBack);
    }

    public void registrarTokenPush(String token){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", token);
        jsonObject.addProperty("identificador", BuildConfig.ID_APLICACAO);
        jsonObject.addProperty("sistemaOperacional", 1);
        // The caller gets no callback here; the request goes out with a new RequestInterceptor
        // built with null.
        postRequest("https://api.example/web/api/rest/registrarTokenDispositivo", jsonObject.toString(), new RequestInterceptor(null));
    }

    public void registrar(String registrarJson, RequestInterceptor requestCallBack){
        postRequest(baseUrl.concat("/servicos/usuarios"), registrarJson, requestCallBack);
    }

    public void esqueciSenha(String esqueciJson, RequestInterceptor requestInterceptor){
        // Path hangs off the login URL, giving .../api/login/v3/senhasEsquecidas.
        postRequest(urlLogin.concat("/v3/senhasEsquecidas"), esqueciJson, requestInterceptor);
    }

    public void alterarSenha(String alterarJson, String codigoVerificacao , RequestInterceptor requestInterceptor){
        // The verification code becomes the last path segment, e.g. code 123456 gives
        // .../login/senhasEsquecidas/123456, and the new password JSON goes in the PUT body.
        putRequest(urlLogin.concat("/senhasEsquecidas/"+codigoVerificacao), alterarJson, requestInterceptor);
    }

    public void retornarTermo(int idTermo, RequestInterceptor requestInterceptor){
        // -1 asks for the current terms at /atual; any other value is used as the term id, e.g. 7
        // gives .../termosUso/7.
        if(idTermo == -1){
            getRequest(urlTermo.concat("/atual"), requestInterceptor);
        }else{
            getRequest(urlTermo.concat("/"+idTermo), requestInterceptor);
        }
    }

    public void enviarAceite(String aceiteJson, RequestInterceptor requestInterceptor){
        postRequest(baseUrl.concat("/rest/usuarios/minhaConta/termosUsoAceitos"), aceiteJson, requestInterceptor);
    }

    public void reenviarEmail(String email, RequestInterceptor requestInterceptor, Context context){
        JsonObject objectSend  = new JsonObject();
        objectSend.addProperty("email", email);
        // lang carries the device language as returned by Util.obterLinguaDispositivo for the
        // given context.
        objectSend.addProperty("lang", Util.obterLinguaDispositivo(context));
        postRequest(baseUrl.concat("/reenviar") ,objectSend.toString(), requestInterceptor);
    }

    public void logout(RequestInterceptor callBack){
        JsonObject objectSend  = new JsonObject();
        // Sends the same identificador and sistemaOperacional pair that registrarTokenPush sends.
        objectSend.addProperty("identificador", BuildConfig.ID_APLICACAO);
        objectSend.addProperty("sistemaOperacional", 1);
        postRequest(baseUrl.concat("/rest/logout") ,objectSend.toString(), callBack);
    }

    public void deleteData(RequestInterceptor callBack){
        // Uses the post helper that takes no body, so only the URL and callback are passed.
        postRequest(baseUrl.concat("/rest/usuarios/minhaConta/solicitarExclusao") , callBack);
    }
}
