/*
 * Holds one process-wide instance that forwards each call to a GCServiceDelegate registered
 * through setServiceHeader. The delegate must be set before use. Without it, getHeaders returns an
 * empty map, requestMeetingUserName reports the error to its callback, onUnauthorizedRequest only
 * logs, and baseApiUrl throws.
 */
package com.solvatix.consultas.data.service;

import android.util.Log;

import com.solvatix.consultas.data.response.GCUserMeetingResponse;

import java.util.HashMap;
import java.util.Map;

public class GroupConsultasApi {

    private static GroupConsultasApi instance;
    /**
     * Stays null until setServiceHeader is called; every method checks it before delegating.
     */
    private GCServiceDelegate GCServiceDelegate;

    private static final String TAG = "GC_API_ERROR";
    private static final String ERROR_MESSAGE = "GCServiceDelegate not found!";

    private GroupConsultasApi(){}

    public static GroupConsultasApi getInstance() {
        if (instance == null){
            instance = new GroupConsultasApi();
        }
        return instance;
    }

    public void setServiceHeader(GCServiceDelegate GCServiceDelegate) {
        this.GCServiceDelegate = GCServiceDelegate;
    }

    /**
     * Returns a new empty HashMap when no delegate is set, so callers can iterate the result
     * without a null check.
     */
    public Map<String, String> getHeaders() {
        if(GCServiceDelegate != null) {
            return GCServiceDelegate.apiHeaders();
        } else {
            Log.e(TAG, ERROR_MESSAGE);
            return new HashMap<>();
        }
    }

    public void requestMeetingUserName(GCUserMeetingResponse userMeetingResponse) {
        if(GCServiceDelegate != null) {
            GCServiceDelegate.onRequestMeetingUserName(userMeetingResponse);
        } else {
            Log.e(TAG, ERROR_MESSAGE);
            userMeetingResponse.onRequestUserNameError();
        }
    }

    public void onUnauthorizedRequest() {
        if(GCServiceDelegate != null) {
            GCServiceDelegate.onUnauthorizedRequest();
        } else {
            Log.e(TAG, ERROR_MESSAGE);
        }
    }

    /**
     * Unlike the other methods, which fall back, this one throws RuntimeException both when no
     * delegate is set and when the delegate returns a null URL.
     */
    public String baseApiUrl() {
        if(GCServiceDelegate != null && GCServiceDelegate.baseApiUrl() != null) {
            return GCServiceDelegate.baseApiUrl();
        }

        throw new RuntimeException(ERROR_MESSAGE);
    }
}
