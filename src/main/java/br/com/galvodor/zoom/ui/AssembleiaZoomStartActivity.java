/*
 * Joins a Zoom meeting for the Videoconferencia passed in the launching intent, and closes itself
 * when a step fails. onCreate stores the meeting in a field and requests the user's account data
 * through MinhaContaController. The MinhaConta callback hands the user data to iniciazarZoomSDK.
 * That method starts the Zoom SDK with the meeting's join token and, only after a successful init
 * callback, joins without login under a display name built from the stored contract and the user.
 */
package br.com.galvodor.zoom.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.controllers.MinhaContaController;
import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.DadosContaUsuario;
import br.com.galvodor.models.DadosMinhaConta;
import br.com.galvodor.models.Videoconferencia;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.AssembleiaUtil;
import br.com.galvodor.util.MinhaContaUtil;

import us.zoom.sdk.JoinMeetingOptions;
import us.zoom.sdk.JoinMeetingParam4WithoutLogin;
import us.zoom.sdk.MeetingService;
import us.zoom.sdk.ZoomSDK;
import us.zoom.sdk.ZoomError;
import us.zoom.sdksample.initsdk.InitAuthSDKCallback;
import us.zoom.sdksample.initsdk.InitAuthSDKHelper;
import us.zoom.sdksample.inmeetingfunction.zoommeetingui.ZoomMeetingUISettingHelper;

public class AssembleiaZoomStartActivity extends Activity {

    public static final String VIDEOCONFERENCIA_KEY = "VIDEOCONFERENCIA_KEY";

    /**
     * This is the meeting being joined. iniciazarZoomSDK and its callback read it, so it must be
     * set before the account request is made.
     */
    private Videoconferencia videoconferencia;

    public void setVideoconferencia(Videoconferencia videoconferencia){
        this.videoconferencia = videoconferencia;
    }

    protected void onResume(){
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The extra must hold a Parcelable Videoconferencia. Without it, the field keeps whatever
        // setVideoconferencia stored earlier.
        if(intent != null && intent.hasExtra(VIDEOCONFERENCIA_KEY)){
            videoconferencia = intent.getParcelableExtra(VIDEOCONFERENCIA_KEY);
        }

        // With nothing to join, the screen closes at once, and the return keeps the account
        // request from starting.
        if(videoconferencia == null){
            finish();
            return;
        }

        // This step must come first because iniciazarZoomSDK reads the field, not a parameter.
        setMeetingConfig(videoconferencia);

        participarVideoconferencia(videoconferencia);

    }

    /**
     * Receives account data asynchronously; a null result closes the screen and no meeting is
     * joined.
     */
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
                finish();
            }
        }
    }

    //método para obter a conta
    protected void participarVideoconferencia(Videoconferencia videoconferencia){
        // The account result comes back to MinhaConta.receberDadosMinhaConta, not to this method.
        MinhaConta minhaConta = new MinhaConta();
        minhaConta.setVideoconferencia(videoconferencia);
        new MinhaContaController().obterDadosMinhaConta(AssembleiaZoomStartActivity.this, minhaConta);
    }

    public void setMeetingConfig(Videoconferencia videoConferencia){
        setVideoconferencia(videoConferencia);
    }

    /**
     * Nothing is started when dadoUsuario is null, and in that case the screen stays open.
     */
    private void iniciazarZoomSDK(DadosContaUsuario dadoUsuario){
        if(dadoUsuario != null){

            // The stored contract is used only to build the meeting display name.
            final Contrato contrato = Armazenamento.obterContrato(AssembleiaZoomStartActivity.this);
            final DadosContaUsuario dadosContaUsuario = dadoUsuario;
            // These final copies let the anonymous callback read the values when the SDK reports
            // back later.
            final Videoconferencia videoconferencia = this.videoconferencia;
            final AssembleiaZoomStartActivity context = this;

            InitAuthSDKCallback callback = new InitAuthSDKCallback() {
                public void onZoomSDKInitializeResult(int errorCode, int internalErrorCode) {
                    // Any init error closes the screen before a join is tried.
                    if (errorCode != ZoomError.ZOOM_ERROR_SUCCESS) {
                        finish();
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

                // An expired auth identity is ignored, so nothing is closed or retried.
                public void onZoomAuthIdentityExpired() {
                }
            };

            // The same join token starts the SDK here and is later set as the join's access token
            // inside the callback.
            InitAuthSDKHelper.getInstance().initSDK(this, callback, videoconferencia.getTokenEntrar());
        }
    }

    /**
     * Returns AssembleiaZoomActivity as the in-meeting screen class.
     */
    protected Class<? extends Activity> getZoomActivityClass(){
        return AssembleiaZoomActivity.class;
    }

    /**
     * The empty body means the back key cannot close this screen while the account lookup and SDK
     * start are running.
     */
    @Override
    public void onBackPressed() {

    }

}
