/*
 * Joins a Zoom meeting without login for a Videoconferencia supplied through setMeetingConfig or
 * setVideoconferencia, and sends every failure to errorAlert. participarVideoconferencia requests
 * account data, and the MinhaConta callback passes the user data to iniciazarZoomSDK. That method
 * starts the Zoom SDK with the meeting's join token and joins once init succeeds, naming the user
 * from the stored contract. The meeting status and failure methods also route errors to
 * errorAlert, while showJoinFailDialog closes the screen from either dialog button.
 */
package br.com.galvodor.zoom.ui;

import android.app.Activity;

import br.com.galvodor.R;
import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Videoconferencia;
import br.com.galvodor.util.AlertDialogUtil;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.AssembleiaUtil;
import br.com.galvodor.util.MinhaContaUtil;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomError;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.ZoomMeetingUISettingHelper;

public class ZoomServiceActivity extends Activity {

    /**
     * This must be set before participarVideoconferencia. iniciazarZoomSDK dereferences it, so a
     * null value throws a NullPointerException there.
     */
    Videoconferencia videoconferencia;

    public void setVideoconferencia(Videoconferencia videoconferencia){
        this.videoconferencia = videoconferencia;
    }

    protected void onResume(){
        super.onResume();
    }

    protected void participarVideoconferencia(Videoconferencia videoconferencia){
        MinhaConta minhaConta = new MinhaConta();
        minhaConta.setVideoconferencia(videoconferencia);
        // The account result is delivered to MinhaConta.receberDadosMinhaConta.
        new MinhaContaController().obterDadosMinhaConta(ZoomServiceActivity.this, minhaConta);
    }

    public void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode){

        // Only a nonzero errorCode counts as a failure; a status change alone is ignored.
        if (errorCode != 0){
            errorAlert();
        }

    }

    public void onMeetingFail(int errorCode, int internalErrorCode){
        errorAlert();
    }

    protected class MinhaConta extends MinhaContaUtil{
        Videoconferencia videoconferencia;

        public void setVideoconferencia(Videoconferencia videoconferencia) {
            this.videoconferencia = videoconferencia;
        }

        @Override
        public void receberDadosMinhaConta(DadosMinhaConta dadosMinhaConta) {
            if (dadosMinhaConta != null) {

                DadosContaUsuario dadosContaUsuario = dadosMinhaConta.getDadosContaUsuario();
                iniciazarZoomSDK(dadosContaUsuario);

            } else {
                // A null account result goes to errorAlert instead of starting the SDK.
                errorAlert();
            }

        }
    }

    public void setMeetingConfig(Videoconferencia videoConferencia){

        setVideoconferencia(videoConferencia);

    }

    private void iniciazarZoomSDK(DadosContaUsuario dadoUsuario){

        if (dadoUsuario != null){

            // The stored contract is used only to build the display name.
            final Contrato contrato = Armazenamento.obterContrato(ZoomServiceActivity.this);
            final DadosContaUsuario dadosContaUsuario = dadoUsuario;
            // The anonymous callback captures these final copies and runs after initSDK reports
            // its result.
            final Videoconferencia videoconferencia = this.videoconferencia;
            final ZoomServiceActivity context = this;

            InitAuthSDKCallback callback = new InitAuthSDKCallback() {
                public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                    // An init error stops here, so no join is attempted.
                    if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                        errorAlert();
                        return;
                    }
                    MeetingService meetingService = ZoomSDK.getInstance().getMeetingService();

                    String meetingNomeUsuario = AssembleiaUtil.meetingNomeUsuario(contrato, dadosContaUsuario);

                    JoinMeetingOptions joinMeetingOptions = ZoomMeetingUISettingHelper.getJoinMeetingOptions();
                    JoinMeetingParam4WithoutLogin param = new JoinMeetingParam4WithoutLogin();
                    param.displayName = meetingNomeUsuario;
                    param.meetingNo = videoconferencia.getIdVideoconferencia();
                    param.zoomAccessToken = videoconferencia.getTokenEntrar();
                    param.password = videoconferencia.getSenhaIniciar();

                    meetingService.joinMeetingWithParams(context, param, joinMeetingOptions);
                }

                public void onZoomAuthIdentityExpired() {
                }
            };

            // The join token is used both to start the SDK and, in the callback, as the join's
            // access token.
            InitAuthSDKHelper.getInstance().initSDK(this, callback, this.videoconferencia.getTokenEntrar());
        } else {
            // Missing user data is treated as an error, the same as a failed account lookup.
            errorAlert();
        }

    }

    /**
     * These handlers are empty: being kicked, the host ending the meeting and a full meeting
     * trigger no action here.
     */
    public void userKickedByHost(){

    }

    public void meetingEndedByHost(){

    }

    public void usersInMeetingLimit(){

    }

    public void showJoinFailDialog(){

        // Either the OK or the cancel button closes the screen.
        AlertDialogUtil.simplesDialog(this, R.string.zm_sip_join_meeting_failed_53992, new AlertDialogUtil.SimplesDialogListener() {
            @Override
            public void onOkClick() {
                finish();
            }

            @Override
            public void onCancelarClick() {
                finish();
            }
        });

    }

    /**
     * The body is empty, so each error path that calls it shows nothing and leaves the screen
     * open.
     */
    public void errorAlert(){
    }

}
