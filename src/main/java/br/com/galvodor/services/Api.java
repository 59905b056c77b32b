/*
 * Sends the HTTP requests the subclasses describe. Each verb helper funnels into enviar, which
 * wraps an optional JSON body in Com21StringRequest. The two upload helpers build a Multipart body
 * into a RequisicaoMultipart. Every request passes through adicionar, which turns off caching and
 * retries and queues it on RequestManager. Answers go to ResponseListenerBuilder's listeners;
 * errors first pass through erroListener, which gives time-out, lost connection and 426 their own
 * codes before falling back to status-based handling.
 */
package br.com.galvodor.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import br.com.galvodor.models.AutorizacaoAnexo;
import br.com.galvodor.models.AutorizacoesAnexo;
import br.com.galvodor.models.PostFormData;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;

/**
 * Base of the *Api classes: sends each request through the Volley queue of RequestManager, with
 * its headers, and hands the answer to the interceptor through ResponseListenerBuilder.
 * Query values given in a Bundle are appended to the URL; a list value repeats its key.
 */
public class Api {

    /**
     * Codes ResponseListenerBuilder routes: no connection, time-out and the out-of-date answer.
     */
    private static final int CODIGO_ERRO_CONEXAO = 3;
    private static final int CODIGO_TIMEOUT = 4;
    private static final int CODIGO_APLICACAO_DESATUALIZADA = 403;
    /**
     * The HTTP status that erroListener reports as CODIGO_APLICACAO_DESATUALIZADA.
     */
    private static final int HTTP_UPGRADE_REQUIRED = 426;
    /**
     * With zero retries set in adicionar, each request gets one attempt of at most 30 seconds
     * before a TimeoutError.
     */
    private static final int TIMEOUT_MS = 30000;

    /**
     * adicionar takes its application context when reaching the request queue.
     */
    protected Context context;

    /**
     * One builder per Api instance, shared by all of its requests.
     */
    private final ResponseListenerBuilder responseListenerBuilder = new ResponseListenerBuilder();

    public Api(Context context) {
        this.context = context;
    }

    protected void getRequest(String url, RequestInterceptor interceptor) {
        // A null bundle makes comParametros return the URL unchanged.
        getRequest(url, null, interceptor);
    }

    protected void getRequest(String url, Bundle parametros, RequestInterceptor interceptor) {
        enviar(Request.Method.GET, comParametros(url, parametros), null, interceptor);
    }

    protected void postRequest(String url, RequestInterceptor interceptor) {
        // The cast selects the String overload; a null json means Com21StringRequest sends no
        // body.
        postRequest(url, (String) null, interceptor);
    }

    protected void postRequest(String url, String json, RequestInterceptor interceptor) {
        enviar(Request.Method.POST, url, json, interceptor);
    }

    protected void postRequest(String url, String json, Bundle parametros, RequestInterceptor interceptor) {
        // Parameters go into the URL query while json stays in the body.
        enviar(Request.Method.POST, comParametros(url, parametros), json, interceptor);
    }

    protected void putRequest(String url, String json, RequestInterceptor interceptor) {
        enviar(Request.Method.PUT, url, json, interceptor);
    }

    protected void putRequest(String url, Bundle parametros, String json, RequestInterceptor interceptor) {
        enviar(Request.Method.PUT, comParametros(url, parametros), json, interceptor);
    }

    protected void deleteRequest(String url, RequestInterceptor interceptor) {
        // Two overloads take (String, X, interceptor), so the cast decides between them.
        deleteRequest(url, (Bundle) null, interceptor);
    }

    protected void deleteRequest(String url, Bundle parametros, RequestInterceptor interceptor) {
        enviar(Request.Method.DELETE, comParametros(url, parametros), null, interceptor);
    }

    protected void deleteRequest(String url, String json, RequestInterceptor interceptor) {
        enviar(Request.Method.DELETE, url, json, interceptor);
    }

    /**
     * Uploads a file straight to the storage address the server authorised, as a form post with the
     * authorisation's policy and signature and the file's name as key (no app headers). The
     * storage's answer is not read: success reaches onSuccess with null.
     */
    protected void fileUploadRequest(AutorizacoesAnexo autorizacao, String mimeType, boolean ehImagem, File arquivo,
                                     RequestInterceptor interceptor) {
        // Only the first attachment's policy and signature are used; an empty array throws before
        // anything is sent.
        AutorizacaoAnexo anexo = autorizacao.getAnexos()[0];
        Multipart corpo;
        try {
            // Parts are written in call order, so the file ends up as the last part, after every
            // field.
            corpo = new Multipart()
                    .campo("key", anexo.getNomeAnexo())
                    .campo("AWSAccessKeyId", autorizacao.getChaveAcesso())
                    .campo("policy", anexo.getPolitica())
                    .campo("signature", anexo.getAssinatura())
                    .campo("Content-Type", mimeType)
                    .campo("Content-Disposition", ehImagem ? "inline" : "attachment")
                    .arquivo("file", arquivo.getName(), mimeType, arquivo);
        } catch (IOException e) {
            // Only a failed file read is caught here; the request is then never built.
            arquivoIlegivel(interceptor, e);
            return;
        }
        String url = autorizacao.getURL();
        // false keeps the app headers off, so getHeaders returns Volley's default headers.
        RequisicaoMultipart<NetworkResponse> request = new RequisicaoMultipart<NetworkResponse>(url, corpo, false,
                erroListener(interceptor, url, null, Request.Method.POST),
                responseListenerBuilder.getNetworkResponseListener(interceptor, url, null, Request.Method.POST)) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                // The raw response is handed on without reading its body.
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        adicionar(request);
    }

    /**
     * Posts a multipart form: the JSON under the body's name and each file under the files' name.
     * The answer is parsed like any other.
     */
    protected void formDataUploadRequest(String url, PostFormData formData, RequestInterceptor interceptor) {
        // The JSON part is written first, then each file after it in list order.
        Multipart corpo = new Multipart().json(formData.getNomeBody(), formData.getBodyJson());
        try {
            // A null file list sends a form with only the JSON part.
            if (formData.getDataFiles() != null) {
                for (PostFormData.FormDataFile dataFile : formData.getDataFiles()) {
                    // Every file gets the same field name and a generic binary type, whatever its
                    // real format.
                    corpo.arquivo(formData.getNomeParamArquivos(), dataFile.getNomeDoArquivo(), "application/octet-stream", dataFile.getFile());
                }
            }
        } catch (IOException e) {
            arquivoIlegivel(interceptor, e);
            return;
        }
        // true sends the app headers, unlike the storage upload.
        RequisicaoMultipart<String> request = new RequisicaoMultipart<String>(url, corpo, true,
                erroListener(interceptor, url, formData.getBodyJson(), Request.Method.POST),
                responseListenerBuilder.getStringResponseListener(interceptor, url, formData.getBodyJson(), Request.Method.POST)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The answer bytes are decoded as UTF-8, whatever charset the response declares.
                return Response.success(new String(response.data, StandardCharsets.UTF_8), HttpHeaderParser.parseCacheHeaders(response));
            }
        };
        adicionar(request);
    }

    /**
     * A file that cannot be read ends the request before it is sent, as an error without status.
     */
    private static void arquivoIlegivel(RequestInterceptor interceptor, IOException e) {
        // postRequest runs before onError, the same order erroListener uses for its mapped codes.
        interceptor.postRequest();
        // -1 stands in for the HTTP status because no response exists.
        interceptor.onError(-1, e.getMessage());
    }

    /**
     * Appends each value of the bundle as key=value (URL-encoded). A URL that already holds a
     * query, or ends in "?", gets the values after it.
     */
    static String comParametros(String url, Bundle parametros) {
        // Returning early here avoids a stray "?" on URLs without parameters.
        if (parametros == null || parametros.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String chave : parametros.keySet()) {
            Object valor = parametros.get(chave);
            // Each element repeats the key: key "id" with [3, 5] gives "id=3&id=5".
            if (valor instanceof Collection) {
                for (Object item : (Collection<?>) valor) {
                    adicionarParametro(query, chave, item);
                }
            } else if (valor instanceof int[]) {
                for (int item : (int[]) valor) {
                    adicionarParametro(query, chave, item);
                }
            } else if (valor instanceof Object[]) {
                for (Object item : (Object[]) valor) {
                    adicionarParametro(query, chave, item);
                }
            } else if (valor != null) {
                adicionarParametro(query, chave, valor);
            }
        }
        // Example with query "x=1": "a/b" becomes "a/b?x=1", "a/b?y=2" becomes "a/b?y=2&x=1", and
        // "a/b?" becomes "a/b?x=1". If every value was null the query is empty, and the URL only
        // gets a trailing separator.
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url.endsWith("?") || url.endsWith("&") ? url + query : url + "&" + query;
    }

    private static void adicionarParametro(StringBuilder query, String chave, Object valor) {
        // '&' is written only between pairs, never before the first one.
        if (query.length() > 0) {
            query.append('&');
        }
        // Key and value are both percent-encoded, so "a b" is sent as "a%20b".
        query.append(Uri.encode(chave)).append('=').append(Uri.encode(String.valueOf(valor)));
    }

    private void enviar(int metodo, String url, String json, RequestInterceptor interceptor) {
        // Both listeners receive the same url, json and method.
        Com21StringRequest request = new Com21StringRequest(metodo, url, json,
                responseListenerBuilder.getStringResponseListener(interceptor, url, json, metodo),
                erroListener(interceptor, url, json, metodo));
        adicionar(request);
    }

    private void adicionar(Request<?> request) {
        // No caching, so every call reaches the server.
        request.setShouldCache(false);
        // Zero retries, so Volley never sends a POST or PUT twice.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the application context, so the queue singleton does not keep an Activity alive.
        RequestManager.getInstance(context.getApplicationContext()).add(request);
    }

    /**
     * A time-out and a missing connection reach onTimeOut and onErroConexao; 426 (upgrade
     * required) is the out-of-date answer; any other error goes by its HTTP status.
     */
    private Response.ErrorListener erroListener(RequestInterceptor interceptor, String url, String json, int metodo) {
        // The status-based fallback is built once, when the listener is created.
        Response.ErrorListener porStatus = responseListenerBuilder.getResponseErrorListener(interceptor, url, json, metodo);
        return erro -> {
            int codigo;
            if (erro instanceof TimeoutError) {
                codigo = CODIGO_TIMEOUT;
            } else if (erro instanceof NoConnectionError) {
                codigo = CODIGO_ERRO_CONEXAO;
            } else if (erro.networkResponse != null && erro.networkResponse.statusCode == HTTP_UPGRADE_REQUIRED) {
                codigo = CODIGO_APLICACAO_DESATUALIZADA;
            } else {
                // Returns early, so the lines below run only for the three mapped cases.
                porStatus.onErrorResponse(erro);
                return;
            }
            interceptor.postRequest();
            // The response body is decoded when there is one; otherwise the error's own message is
            // used.
            String corpo = erro.networkResponse != null ? new String(erro.networkResponse.data) : erro.getMessage();
            responseListenerBuilder.onReceiveResult(codigo, corpo, interceptor, url, json, metodo);
        };
    }

    /**
     * A multipart/form-data body built part by part.
     */
    private static class Multipart {
        /**
         * A random boundary per body, so file bytes are very unlikely to contain it.
         */
        private final String fronteira = "----" + UUID.randomUUID();
        private final ByteArrayOutputStream corpo = new ByteArrayOutputStream();

        Multipart campo(String nome, String valor) {
            // valor must not be null: getBytes on null throws NullPointerException, which the
            // callers do not catch.
            return parte("form-data; name=\"" + nome + "\"", null, valor.getBytes(StandardCharsets.UTF_8));
        }

        Multipart json(String nome, String json) {
            return parte("form-data; name=\"" + nome + "\"", "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        Multipart arquivo(String nome, String nomeArquivo, String tipo, File arquivo) throws IOException {
            // The whole file is read into memory before the request is created.
            return parte("form-data; name=\"" + nome + "\"; filename=\"" + nomeArquivo + "\"", tipo, Files.readAllBytes(arquivo.toPath()));
        }

        private Multipart parte(String disposicao, String tipo, byte[] conteudo) {
            // One part is laid out as "--B\r\nContent-Disposition: form-data;
            // name=\"key\"\r\n\r\nvalue\r\n".
            StringBuilder cabecalho = new StringBuilder("--").append(fronteira).append("\r\n")
                    .append("Content-Disposition: ").append(disposicao).append("\r\n");
            if (tipo != null) {
                cabecalho.append("Content-Type: ").append(tipo).append("\r\n");
            }
            // This blank line separates the part's headers from its content.
            cabecalho.append("\r\n");
            byte[] bytesCabecalho = cabecalho.toString().getBytes(StandardCharsets.UTF_8);
            corpo.write(bytesCabecalho, 0, bytesCabecalho.length);
            corpo.write(conteudo, 0, conteudo.length);
            // A CRLF ends the content before the next boundary line.
            corpo.write('\r');
            corpo.write('\n');
            return this;
        }

        byte[] bytes() {
            // Appends the closing "--B--" on every call, so bytes() must be called once, after the
            // last part.
            byte[] fim = ("--" + fronteira + "--\r\n").getBytes(StandardCharsets.UTF_8);
            corpo.write(fim, 0, fim.length);
            return corpo.toByteArray();
        }
    }

    /**
     * POST of a multipart body, with the app's headers when comCabecalhos (the storage upload goes
     * without them).
     */
    private abstract static class RequisicaoMultipart<T> extends Request<T> {
        private final Response.Listener<T> listener;
        private final String fronteira;
        private final byte[] corpo;
        private final boolean comCabecalhos;

        RequisicaoMultipart(String url, Multipart multipart, boolean comCabecalhos, Response.ErrorListener erro,
                            Response.Listener<T> listener) {
            super(Method.POST, url, erro);
            this.listener = listener;
            this.fronteira = multipart.fronteira;
            // The body is finalised here, so parts cannot be added once the request exists.
            this.corpo = multipart.bytes();
            this.comCabecalhos = comCabecalhos;
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            if (!comCabecalhos) {
                return super.getHeaders();
            }
            Map<String, String> cabecalhos = RequestManager.getRequestHeaders();
            // Drops the app headers' Content-type entry, so the multipart type from
            // getBodyContentType, with its boundary, is the one sent.
            cabecalhos.remove("Content-type");
            return cabecalhos;
        }

        @Override
        public String getBodyContentType() {
            // Must name the same boundary as the one written into the body.
            return "multipart/form-data; boundary=" + fronteira;
        }

        @Override
        public byte[] getBody() {
            return corpo;
        }

        @Override
        protected void deliverResponse(T response) {
            // Volley calls this on the main thread with the parsed result.
            listener.onResponse(response);
        }
    }
}
