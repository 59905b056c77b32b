/*
 * Adapts a Completable request to the interactor. On success the caller's delegate runs and then
 * postRequest. On error, InteractorErrorValidation reports the failure and calls postRequest
 * itself, so either outcome ends with exactly one postRequest.
 */
package com.solvatix.consultas.interactor;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

public class ResponseCompletableObserver extends DisposableCompletableObserver {

    private final Interactor<?> interactor;
    private final ResponseDelegate responseDelegate;

    public ResponseCompletableObserver(Interactor<?> interactor,
                                       ResponseDelegate responseDelegate) {
        this.interactor = interactor;
        this.responseDelegate = responseDelegate;
    }

    @Override
    public void onComplete() {
        this.responseDelegate.onComplete();
        this.interactor.postRequest();
    }

    @Override
    public void onError(Throwable throwable) {
        new InteractorErrorValidation(this.interactor)
                .exceptionHandler(throwable);
    }

    public interface ResponseDelegate {
        void onComplete();
    }

}
