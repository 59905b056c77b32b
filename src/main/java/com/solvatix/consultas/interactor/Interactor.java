/*
 * Base for interactors that run RxJava requests off the main thread and pass the outcome to a
 * bound presenter. Each request subscribes on a new thread and is observed on the Android main
 * thread. Every request is tracked in one CompositeDisposable, so a single dispose cancels
 * everything still pending. The observers report back through postRequest,
 * onInternetErrorConnection and onError, which only relay to the presenter. For that reason
 * setPresenter must run before any request can finish.
 */
package com.solvatix.consultas.interactor;

import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.presenter.Presenter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public abstract class Interactor<T extends Presenter<?>> {

    /**
     * Page numbering starts at 1. ListInteractor resets its counter to this value and compares
     * against it.
     */
    public static int PAGINA_INICIAL = 1;
    public static int TOTAL_ITENS_POR_PAGINA = 10;

    protected T presenter;
    /**
     * A disposed CompositeDisposable disposes anything added later at once, so an interactor
     * cannot start new requests after dispose.
     */
    protected final CompositeDisposable disposable = new CompositeDisposable();

    public void setPresenter(T presenter) {
        this.presenter = presenter;
    }

    protected <ExpectedData> void disposeRequest(Single<ExpectedData> responseSingle,
                                                 ResponseSingleObserver.ResponseDelegate<ExpectedData> responseDelegate) {
        disposable.add(
                responseSingle.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new ResponseSingleObserver<>(this, responseDelegate))
        );
    }

    protected void disposeRequest(Completable responseSingle,
                                  ResponseCompletableObserver.ResponseDelegate responseDelegate) {
        disposable.add(
            responseSingle.subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ResponseCompletableObserver(this, responseDelegate))
        );
    }

    public void dispose() {
        disposable.dispose();
    }

    protected void postRequest(){
        this.presenter.postRequest();
    }

    protected void onInternetErrorConnection(){
        this.presenter.onInternetErrorConnection();
    }

    protected void onError(ErrorServiceResponse errorResponse){
        this.presenter.onError(errorResponse);
    }

}
