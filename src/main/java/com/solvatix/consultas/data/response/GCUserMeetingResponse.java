/*
 * Callback for a user-name request: it supplies an Activity, then receives either the name or an
 * error.
 */
package com.solvatix.consultas.data.response;

import android.app.Activity;

public interface GCUserMeetingResponse {
    Activity activity();
    void displayUserName(String userName);
    void onRequestUserNameError();
}
