/*
 * Api.enviar sends each request as one of these. The body goes out as UTF-8 JSON, and the headers
 * come from RequestManager, replacing StringRequest's defaults. The answer is parsed as a plain
 * string.
 */
package br.com.galvodor.services;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * StringRequest that sends a JSON body (none when null) with the headers of RequestManager.
 */
public class Com21StringRequest extends StringRequest {

    private final String body;

    public Com21StringRequest(int method, String url, String body, Response.Listener<String> listener,
                              Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley reads the headers when the request is performed, so they reflect the state at
        // sending time.
        return RequestManager.getRequestHeaders();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Returning null makes Volley send no body at all.
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }
}
