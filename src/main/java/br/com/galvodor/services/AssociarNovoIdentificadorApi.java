/*
 * Calls the identifier service. A GET checks an identifier's status, and a POST links a new
 * identifier to an account by login and password.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;

public class AssociarNovoIdentificadorApi extends Api {
    private String baseUrl = "https://servidor.example/web/api/servicos";

    public AssociarNovoIdentificadorApi(Context context) {
        super(context);
    }

    public void verificarStatusIdentificador(String identificador, RequestInterceptor requestInterceptor) {
        StringBuilder url = new StringBuilder(baseUrl).append("/identificadores/");
        // Uri.encode escapes the identifier, so characters such as / or spaces stay inside one
        // path segment.
        url.append(Uri.encode(identificador)).append("/status");
        getRequest(url.toString(), requestInterceptor);
    }

    public void associarNovoIdentificador(String identificador, String login, String senha, RequestInterceptor requestInterceptor) {
        StringBuilder url = new StringBuilder(baseUrl).append("/associar");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("identificador", identificador);
        // The login value is sent under the JSON key email.
        jsonObject.addProperty("email", login);
        jsonObject.addProperty("senha", senha);
        postRequest(url.toString(), jsonObject.toString(), requestInterceptor);
    }
}
