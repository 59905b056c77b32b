/*
 * Creates a trial account by posting a JSON body to the trials endpoint, and logs in with a token
 * placed in the login path.
 */
package br.com.galvodor.services;

import android.content.Context;

import com.google.gson.JsonObject;

public class TrialApi extends Api {

    private String urlTrial = "https://appc.example/web/api/trials";

    private String urlLogin = "https://appc.example/web/api/login";

    public TrialApi(Context context) {
        super(context);
    }

    public void criarContaTrial(String nome, String sobrenome, String email, String telefone, String senha, String lang,
                                boolean aceitarEmailSistema, boolean ignorarValidacaoEmail, RequestInterceptor listener) {

        JsonObject trial = new JsonObject();
        trial.addProperty("nome", nome);
        trial.addProperty("sobrenome", sobrenome);
        trial.addProperty("email", email);
        trial.addProperty("telefone", telefone);
        trial.addProperty("senha", senha);
        trial.addProperty("lang", lang);
        // The caller's aceitarEmailSistema flag is sent under the key confirmarConta.
        trial.addProperty("confirmarConta", aceitarEmailSistema);
        trial.addProperty("ignorarValidacaoEmail", ignorarValidacaoEmail);

        final String json = trial.toString();

        postRequest(urlTrial, json, listener);

    }

    public void loginTrial(String token, RequestInterceptor listener) {
        // The token becomes a path segment: token abc gives .../web/api/login/abc.
        final String url = urlLogin + "/" + token;
        getRequest(url, listener);
    }

}
