/*
 * Turns a failed request's Throwable into one presenter-facing error and then ends the request.
 * HTTP errors are parsed for a service error body, and an IOException is reported as a
 * connectivity failure. Anything else becomes the unexpected-error code. postRequest runs last on
 * every path, so loading UI is cleared whatever the failure.
 */
package com.solvatix.consultas.interactor;

import android.util.Log;

import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.data.response.enums.GCAgendamentoError;
import com.solvatix.consultas.data.service.GroupConsultasApi;
import com.solvatix.consultas.data.util.GsonUtil;

import java.io.IOException;

import retrofit2.HttpException;

public class InteractorErrorValidation {
    private final Interactor<?> interactor;

    public InteractorErrorValidation(Interactor<?> interactor) {
        this.interactor = interactor;
    }

    public void exceptionHandler(Throwable t) {
        if (t instanceof HttpException) {
            errorJsonObjectConverter((HttpException) t);
        } else if (t instanceof IOException) {
            this.interactor.onInternetErrorConnection();
        } else {
            ErrorServiceResponse serviceResponse = new ErrorServiceResponse(GCAgendamentoError.ERRO_ENESPERADO.getErroId());
            this.interactor.onError(serviceResponse);
        }
        t.printStackTrace();
        this.interactor.postRequest();
    }

    private void errorJsonObjectConverter(HttpException httpException) {
        ErrorServiceResponse errorServiceResponse = null;
        try {
            // A 401 notifies GroupConsultasApi and skips parsing. errorServiceResponse therefore
            // stays null, and the fallback below also reports the unexpected-error code.
            if (httpException.code() == 401) {
                GroupConsultasApi.getInstance().onUnauthorizedRequest();
            } else {
                errorServiceResponse = GsonUtil.gsonBuild().fromJson(httpException.response().errorBody().charStream(), ErrorServiceResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parsed body without a codigo is treated as unusable, because the presenter maps errors
        // through that code.
        if (errorServiceResponse != null && errorServiceResponse.getCodigo() != null) {
            Log.e("ERROR", errorServiceResponse.toString());
            this.interactor.onError(errorServiceResponse);
        } else {
            ErrorServiceResponse serviceResponse = new ErrorServiceResponse(GCAgendamentoError.ERRO_ENESPERADO.getErroId());
            this.interactor.onError(serviceResponse);
        }
    }
}
