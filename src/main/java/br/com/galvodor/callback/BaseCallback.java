/*
 * Shared base for callbacks that turn service responses into calls on a BaseController. Subclasses
 * supply the Gson Type of one item and of a list, which getCallbackItem and getCallbackItemList
 * return from getType. Success goes to controller.resultado with the service code, and errors go
 * to controller.falha through buildErrorResponse. Creating any Interceptor sets the controller's
 * waiting flag, and Interceptor.postRequest clears it after calling controller.postRequest.
 */
package br.com.galvodor.callback;

import android.app.Activity;
import android.content.Context;

import br.com.galvodor.R;
import br.com.galvodor.controllers.BaseController;
import br.com.galvodor.models.ErrorResponse;
import br.com.galvodor.services.RequestInterceptor;

import java.lang.reflect.Type;
import java.util.List;

public abstract class BaseCallback<T extends BaseController, F> {
    /**
     * Negative service code that makes buildErrorResponse choose the upload error message.
     */
    public static final int CODIGO_SERVICO_ANEXAR_ARQUIVO = -1000;
    protected T controller;

    BaseCallback(T controller) {
        this.controller = controller;
    }

    public Context context() {
        return controller.activity();
    }

    public abstract Type getArrayListTypeOf();

    public abstract Type getClassTypeOf();

    public BaseCallback<T, F>.Interceptor<F> getCallbackItem(final int codigoServico) {
        return new Interceptor<F>(controller.activity(), codigoServico) {
            @Override
            public void onSuccess(F resultado) {
                controller.resultado(resultado, codigoServico);
            }

            @Override
            public Type getType() {
                return getClassTypeOf();
            }


        };
    }

    public void publicarErro(ErrorResponse errorResponse, int codigoServico) {
        controller.falha(errorResponse, codigoServico);
    }

    public BaseCallback<T, F>.Interceptor<List<F>> getCallbackItemList(final int codigoServico) {
        return new Interceptor<List<F>>(controller.activity(), codigoServico) {
            @Override
            public void onSuccess(List<F> resultado) {
                controller.resultado(resultado, codigoServico);
            }

            @Override
            public Type getType() {
                return getArrayListTypeOf();
            }
        };
    }

    /**
     * Parses the error body and falls back to an empty ErrorResponse when parsing yields null. The
     * message is always replaced by a local string, so any server text is dropped, while the other
     * parsed fields are left as they are.
     */
    protected void buildErrorResponse(String resultado, int codigoServico) {
        ErrorResponse response = new ErrorResponse().fromJson(resultado);

        if (response == null)
            response = new ErrorResponse();

        if (codigoServico == CODIGO_SERVICO_ANEXAR_ARQUIVO)
            response.setMensagem(controller.activity().getString(R.string.mensagem_erroUploadArquivo));
        else
            response.setMensagem(controller.activity().getString(R.string.mensagem_erro_inesperado));

        controller.falha(response, codigoServico);
    }

    /**
     * Non-static inner class, so each instance reads the enclosing callback's controller.
     */
    public class Interceptor<O> extends RequestInterceptor<O> {

        private int codigoServico;

        public Interceptor(Activity activity, int codigoServico) {
            super(activity);
            this.codigoServico = codigoServico;
            // Set at construction, not at request start, so just building an interceptor marks the
            // controller as waiting until postRequest runs.
            controller.setAguardandoResposta(true);
        }

        @Override
        public void onError(int resultCode, String resultado) {
            // Skips error reporting when activityAvailable rejects the controller's activity.
            if (activityAvailable(controller.activity()))
                buildErrorResponse(resultado, codigoServico);
        }

        @Override
        public void postRequest() {
            controller.postRequest();
            controller.setAguardandoResposta(false);
        }
    }

}
