/*
 * Requests the user's display name from GroupConsultasApi when created. Once displayUserName
 * delivers the name, it joins using the token, meeting id and password taken from the launching
 * intent's extras. It finishes if the name request fails.
 */
package com.solvatix.consultas.ui.zoom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.solvatix.consultas.data.response.GCUserMeetingResponse;
import com.solvatix.consultas.data.service.GroupConsultasApi;

public class GCZoomStartActivity extends GCZoomServiceActivity implements GCUserMeetingResponse {

    public static final String MEETING_CONFIG_KEY = "MEETING_CONFIG_KEY";
    private Parcelable meetingConfig;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because the extras are read later in the callback; a missing extra arrives there as
        // null.
        intent = getIntent();
        GroupConsultasApi.getInstance().requestMeetingUserName(this);
    }

    protected Class<? extends Activity> getZoomActivityClass() {
        return GCZoomActivity.class;
    }

    @Override
    public void displayUserName(String displayName) {
        participarVideoconferencia(displayName, intent.getStringExtra("getTokenEntrar"), intent.getStringExtra("getIdVideoconferencia"), intent.getStringExtra("getSenhaIniciar"));
    }

    @Override
    public void onRequestUserNameError() {
        finish();
    }

    /**
     * An empty body, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public GCZoomStartActivity activity() {
        return this;
    }
}
