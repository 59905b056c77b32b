/*
 * Posts a barcode string to the billing service's codigobarra endpoint through the inherited
 * postRequest, and the caller's interceptor receives the response.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.os.Bundle;

public class LinhaDigitavelApi extends Api {

  private String url = "https://financeiro.example/financeiro-web/api_cobranca/rest/codigobarra";

  public LinhaDigitavelApi(Context context) {
    super(context);
  }

  public void validar(String codigobarras, RequestInterceptor requestInterceptor) {

    Bundle bundle = new Bundle();
    bundle.putString("json", codigobarras);

    // The barcode string itself is the request body, sent as given rather than serialized with
    // Gson.
    postRequest(url, codigobarras, requestInterceptor);
  }
}
