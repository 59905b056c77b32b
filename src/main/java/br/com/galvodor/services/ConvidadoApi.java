/*
 * Adds or saves a guest on a reservation by POSTing the guest as JSON to the reservation's guests
 * address. Email and name are also supplied in a Bundle.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

import br.com.galvodor.models.Convidado;

import com.google.gson.Gson;

public class ConvidadoApi extends Api {

    private String url = "https://app.example/web/api/rest/reserva/";

    public ConvidadoApi(Context context) {
        super(context);
    }

    public void adicionarSalvarConvidado(Integer idReserva, Convidado convidado, RequestInterceptor callback) {
        // The reservation id is the path segment before "/convidados".
        String endereco = url.concat(String.valueOf(idReserva)).concat("/convidados");

        Bundle bundle = new Bundle();
        bundle.putString("email", convidado.getEmail());
        bundle.putString("nome", convidado.getNome());

        // The body is produced with a new Gson instance. It is sent together with the Bundle to
        // the inherited postRequest.
        postRequest(endereco, (new Gson()).toJson(convidado), bundle, callback);
    }
}
