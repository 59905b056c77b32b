/*
 * Parses a backend error body with Gson into ErrorResponse, falling back to an empty ErrorResponse
 * when parsing throws.
 */
package br.com.galvodor.util;

import br.com.galvodor.models.ErrorResponse;

import com.google.gson.Gson;

public class ErroBackendUtil {

    public ErrorResponse converterDoJson(String erroBackend){
        try {
            Gson gson = new Gson();
            return gson.fromJson(erroBackend, ErrorResponse.class);
        } catch (Exception e){
            return new ErrorResponse();
        }
    }
}
