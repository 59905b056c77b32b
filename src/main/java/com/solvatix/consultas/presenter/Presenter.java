/*
 * Contract that binds a presenter to its view, sends requests, releases resources and handles
 * service or connection errors.
 */
package com.solvatix.consultas.presenter;

import com.solvatix.consultas.data.response.ErrorServiceResponse;
import com.solvatix.consultas.view.GCView;

public interface Presenter<T extends GCView<?>> {

    void bindView(T view);

    void postRequest();

    void dispose();

    void onError(ErrorServiceResponse erro);

    void onInternetErrorConnection();
}
