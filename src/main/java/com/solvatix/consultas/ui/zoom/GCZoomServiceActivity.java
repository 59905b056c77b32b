/*
 * A base activity that joins a meeting without login. It first initialises the SDK with the given
 * token. Only on a successful init callback does it build join parameters and join with itself as
 * context; on failure it finishes.
 */
package com.solvatix.consultas.ui.zoom;

import android.app.Activity;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomError;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.ZoomMeetingUISettingHelper;

public abstract class GCZoomServiceActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void participarVideoconferencia(String nomePessoaAtendimento, String authToken, String idVideoconferencia, String senha) {

        // Kept so the anonymous callback can finish this activity or pass it to the join call.
        final GCZoomServiceActivity current = this;

        InitAuthSDKCallback authSDKCallback;

        authSDKCallback = new InitAuthSDKCallback() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                // Any init result other than success closes the activity without joining.
                if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                    current.finish();
                    return;
                }

                final MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();
                JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
                JoinMeetingParam4WithoutLogin params = new JoinMeetingParam4WithoutLogin();

                params.displayName = nomePessoaAtendimento;
                params.meetingNo = idVideoconferencia;
                // The same token that initialised the SDK also authorises the join.
                params.zoomAccessToken = authToken;
                params.password = senha;
                meetingService.joinMeetingWithParams(current, params, opts);
            }

            @Override
            public void onZoomAuthIdentityExpired() {
            }
        };

        // Init completes through the callback, so this method returns before any join starts.
        InitAuthSDKHelper.getInstance().initSDK(this, authSDKCallback, authToken);
    }
}
