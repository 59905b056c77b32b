/*
 * Drives the schedule-details screen. Binding a presenter reads the schedule id and status from
 * the presenter activity's intent and asks the presenter to load them. A video-call request stores
 * the call data and context, then asks GroupConsultasApi for the user's meeting name. The Zoom
 * meeting is joined when that name arrives through displayUserName. Cancelling a schedule finishes
 * the presenter's activity.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solvatix.consultas.data.entity.GCVideoconferencia;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;
import com.solvatix.consultas.data.response.GCUserMeetingResponse;
import com.solvatix.consultas.data.service.GroupConsultasApi;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomError;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.ZoomMeetingUISettingHelper;

public class DetalhesAgendamentoRouterImpl extends Activity implements DetalhesAgendamentoRouter, GCUserMeetingResponse {

    /**
     * Intent extra key for the schedule id as a String; both this and the status key must be
     * present for getArgumentos to load anything.
     */
    public static final String GROUP_ID_AGENTAMENTO_KEY = "GROUP_AGENTAMENTO_KEY";
    public static final String GC_STATUS_AGENDAMENTO_KEY = "GC_STATUS_AGENDAMENTO_KEY";

    private DetalhesAgendamentoPresenter agendamentoPresenter;
    private GCVideoconferencia videoconferencia;
    private Context context;

    @Override
    public void bindPresenter(DetalhesAgendamentoPresenter agendamentoPresenter) {
        this.agendamentoPresenter = agendamentoPresenter;
        // The intent is read only after the presenter is stored, since getArgumentos calls back
        // into it.
        getArgumentos();
    }

    @Override
    public void acessarVideoconferencia(GCVideoconferencia videoconferencia, Context context) {
        // Saved before the request because the answer arrives later through displayUserName, which
        // reads these fields.
        this.videoconferencia = videoconferencia;
        this.context = context;
        GroupConsultasApi.getInstance().requestMeetingUserName(this);
    }

    @Override
    public void agendamentoCancelado() {
        agendamentoPresenter.activity().finish();
    }

    private void getArgumentos() {
        Intent intent = agendamentoPresenter.activity().getIntent();
        // If either extra is absent nothing is loaded and no error is raised; an id extra that is
        // present but null throws instead.
        if (intent.hasExtra(GROUP_ID_AGENTAMENTO_KEY) && intent.hasExtra(GC_STATUS_AGENDAMENTO_KEY)) {
            String id = intent.getStringExtra(GROUP_ID_AGENTAMENTO_KEY);
            GCStatusAgendamento status = intent.getParcelableExtra(GC_STATUS_AGENDAMENTO_KEY);
            if (id == null) {
                throw new RuntimeException("Id do agendamento deve ser informado para obter os detalhes do mesmo!!!");
            }
            agendamentoPresenter.obterAgendamento(id, status);
        }
    }

    @Override
    public void displayUserName(String user) {
        // The entry token becomes Zoom's access token, the meeting id becomes the meeting number
        // and getSenhaIniciar becomes the password.
        participarVideoconferencia(user, videoconferencia.getTokenEntrar(), videoconferencia.getIdVideoconferencia(), videoconferencia.getSenhaIniciar());
    }

    @Override
    public void onRequestUserNameError() {

    }

    @Override
    public Activity activity() {
        // Casts the context from the last acessarVideoconferencia call, so it is null before any
        // such call and throws ClassCastException for a non-Activity context.
        return (Activity) context;
    }
    protected void participarVideoconferencia(final String userName, final String zoomToken,
                                              final String meetingNumber, final String meetingPassword) {
        // Captured so the init callback joins with this call's context even if the field is
        // reassigned before initialization finishes.
        final Context currentContext = context;

        // Joins the meeting once the SDK has finished initializing
        InitAuthSDKCallback callback = new InitAuthSDKCallback() {
            @Override
            public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                // A failed initialization returns without joining.
                if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                    return;
                }
                ZoomSDK zoomSDK = ZoomSDK.getInstance();

                MeetingService meetingService = zoomSDK.getMeetingService();
                JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();

                JoinMeetingParam4WithoutLogin joinMeetingParams = new JoinMeetingParam4WithoutLogin();
                joinMeetingParams.displayName = userName;
                joinMeetingParams.meetingNo = meetingNumber;
                joinMeetingParams.zoomAccessToken = zoomToken;
                joinMeetingParams.password = meetingPassword;

                meetingService.joinMeetingWithParams(currentContext, joinMeetingParams, opts);

            }

            @Override
            public void onZoomAuthIdentityExpired() {

            }
        };

        ZoomSDK zoomSDK = ZoomSDK.getInstance();
        // Joins at once when the SDK is ready; otherwise initializes with the Zoom token and joins
        // from the callback with the same parameters.
        if (zoomSDK.isInitialized()) {
            final MeetingService meetingService = zoomSDK.getMeetingService();

            final JoinMeetingOptions opts = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
            final JoinMeetingParam4WithoutLogin joinMeetingParams = new JoinMeetingParam4WithoutLogin();
            joinMeetingParams.displayName = userName;
            joinMeetingParams.meetingNo = meetingNumber;
            joinMeetingParams.zoomAccessToken = zoomToken;
            joinMeetingParams.password = meetingPassword;

            meetingService.joinMeetingWithParams(currentContext, joinMeetingParams, opts);

        } else {
            InitAuthSDKHelper.getInstance().initSDK(currentContext,callback, zoomToken);
        }
    }
}
