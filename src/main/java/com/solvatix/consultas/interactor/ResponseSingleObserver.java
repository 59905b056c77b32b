/*
 * Adapts a Single request to the interactor. The emitted value goes to the caller's delegate, then
 * postRequest runs. On error, InteractorErrorValidation reports the failure and calls postRequest
 * itself, so each outcome ends with one postRequest.
 */
package com.solvatix.consultas.interactor;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

public class ResponseSingleObserver<T> extends DisposableSingleObserver<T> {

    private final Interactor<?> interactor;
    private final ResponseDelegate<T> responseDelegate;

    public ResponseSingleObserver(Interactor<?> interactor,
                                  ResponseDelegate<T> responseDelegate) {
        this.interactor = interactor;
        this.responseDelegate = responseDelegate;
    }

    @Override
    public void onSuccess(T resut) {
        this.responseDelegate.requestResult(resut);
        this.interactor.postRequest();
    }

    @Override
    public void onError(Throwable throwable) {
        new InteractorErrorValidation(this.interactor)
                .exceptionHandler(throwable);
    }

    public interface ResponseDelegate<T> {
        void requestResult(T result);
    }

}
