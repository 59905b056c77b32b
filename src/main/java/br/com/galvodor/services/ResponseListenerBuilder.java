/*
 * Turns Volley callbacks into calls on a RequestInterceptor. Each builder returns a listener that
 * first calls postRequest on the interceptor, then routes a status code and the response text
 * through onReceiveResult, which picks the handler by code. Successful replies are always treated
 * as code 200. Failures use the server's status and body when a network response exists, and
 * otherwise code 400 with Volley's message. The url, body and method are carried along only so
 * that unlisted codes can be reported with context.
 */
package br.com.galvodor.services;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;

import org.acra.ACRA;

class ResponseListenerBuilder {

    Response.Listener<String> getStringResponseListener(final RequestInterceptor listener,
                                                        final String url,
                                                        final String body,
                                                        final int httpMethod) {

        return s -> {
            listener.postRequest();
            // The real status is not available here, so every successful string reply is handled
            // as 200.
            onReceiveResult(200, s, listener, url, body, httpMethod);
        };
    }

    Response.Listener<NetworkResponse> getNetworkResponseListener(final RequestInterceptor listener,
                                                                  final String url,
                                                                  final String body,
                                                                  final int httpMethod) {
        return response -> {
            listener.postRequest();
            // Raw responses pass a null body, so onSuccess receives null for String interceptors
            // and fromJson(null) for the others.
            onReceiveResult(200, null, listener, url, body, httpMethod);
        };
    }

    Response.ErrorListener getResponseErrorListener(final RequestInterceptor listener,
                                                    final String url,
                                                    final String body,
                                                    final int httpMethod) {
        return volleyError -> {
            listener.postRequest();
            try {
                // When there is no network response or no data, reading it throws, and the catch
                // reports code 400 with Volley's message, which goes to erroRequestApi.
                String erroBody = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                onReceiveResult(volleyError.networkResponse.statusCode, erroBody, listener, url, body, httpMethod);
            } catch (Exception e) {
                onReceiveResult(400, volleyError.getMessage(), listener, url, body, httpMethod);
            }
        };
    }

    /**
     * Each case returns, so a result reaches one handler. Only unlisted codes are also reported to
     * ACRA. An exception thrown by a handler is caught here, onError then follows, and nothing
     * reaches Volley.
     */
    public void onReceiveResult(int resultCode,
                                String resultado,
                                RequestInterceptor requestInterceptor,
                                String url,
                                String body,
                                int httpMethod) {

        try {
            switch (resultCode) {
                case 3:
                    requestInterceptor.onErroConexao(resultado);
                    return;
                case 4:
                    requestInterceptor.onTimeOut(resultado);
                    return;
                //Usuário ou Senha Inválidas
                case 6:
                    requestInterceptor.onUsuarioInvalido(resultado);
                    return;
                case 200:
                    // Interceptors typed as String get the raw text, and the others get it parsed
                    // by fromJson. A parse failure calls postRequest a second time and then
                    // onValidationError with the raw text.
                    if (requestInterceptor.getType() == new TypeToken<String>() {
                    }.getType())
                        requestInterceptor.onSuccess(resultado);
                    else {
                        try {
                            requestInterceptor.onSuccess(requestInterceptor.fromJson(resultado));
                        } catch (Exception e) {
                            Log.d("JSON Error", "Erro ao interpretar JSON", e);
                            requestInterceptor.postRequest();
                            requestInterceptor.onValidationError(resultado);
                        }
                    }
                    return;
                case 403:
                    requestInterceptor.onApplicationOutDated(resultado);
                    return;
                case 409:
                    requestInterceptor.onUnauthorised(resultado);
                    return;
                case 404:
                    requestInterceptor.onValidationError(resultado);
                    return;
                // This case has no inner try, so a fromJson failure falls to the outer catch and
                // ends in onError with code 405.
                case 405:
                    //Recuperar Senha
                    if (requestInterceptor.getType() == new TypeToken<String>() {
                    }.getType())
                        requestInterceptor.onNovaSenha(resultado);
                    else
                        requestInterceptor.onNovaSenha(requestInterceptor.fromJson(resultado));
                    return;
                case 400:
                    requestInterceptor.erroRequestApi(resultado);
                    return;
                // 401 is logged and then handled like 409, through onUnauthorised.
                case 401:
                    Log.e("AUTHENTICATION_FAILED", resultado);
                    requestInterceptor.onUnauthorised(resultado);
                    return;
                default:
                    registrarError(resultado, requestInterceptor, url, body, httpMethod);
                    requestInterceptor.onError(resultCode, resultado);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                requestInterceptor.onError(resultCode, resultado);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void registrarError(String resultado, RequestInterceptor requestInterceptor, String url, String body, int httpMethod) {
        // Nothing is reported when the reply text is null. The custom-data key joins the current
        // millis and the interceptor's class, so successive errors add separate entries. The
        // RuntimeException sent is generic, and the details live in that entry.
        if (resultado != null) {
            try {
                String timestamp = String.valueOf(System.currentTimeMillis())
                        .concat(" -> ").concat(requestInterceptor.getClass().getName());
                final String msg = "Method -> " + httpMethod + " -> " + url +
                        " Server Response: " + resultado + " \nBody: " + body;
                ACRA.getErrorReporter().putCustomData(timestamp, msg);
                ACRA.getErrorReporter().handleException(new RuntimeException("Condo service request error"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
