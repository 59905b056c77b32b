/*
 * Application subclass that sets up app-wide services and answers the consultas API client's
 * callbacks. attachBaseContext runs first and installs MultiDex and ACRA crash reporting. onCreate
 * then starts Firebase and Joda-Time and registers the app as the API service delegate. That
 * delegate later supplies headers and the base address, and handles user-name lookups and
 * unauthorized responses. The class also holds a lazily built Google Analytics tracker, an
 * in-memory logged-in flag and an observer hub for new notifications.
 */
package br.com.galvodor.util;

import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import br.com.galvodor.BuildConfig;
import br.com.galvodor.R;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.error.Com21SenderFactory;
import br.com.galvodor.services.GroupConsultasUserNameService;
import br.com.galvodor.services.PublicarNotificacaoService;
import br.com.galvodor.services.RequestManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.solvatix.consultas.app.GCApplicationApp;
import com.solvatix.consultas.data.response.GCUserMeetingResponse;
import com.solvatix.consultas.data.service.GCServiceDelegate;
import com.solvatix.consultas.data.service.GroupConsultasApi;

import java.util.Map;
import java.util.Observer;

import net.danlew.android.joda.JodaTimeAndroid;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.data.StringFormat;

public class ComunidadesApp extends GCApplicationApp implements GCServiceDelegate {

    private Tracker mTracker = null;
    private String mUltimaScreen = null;

    private PublicarNotificacaoService publicarNotificacaoService;
    private boolean usuarioJaLogou = false;


    @Override
    public void onCreate() {
        super.onCreate();
        // Created here, before any caller can add observers; the three observer methods below
        // depend on this field being set.
        publicarNotificacaoService = new PublicarNotificacaoService();

        FirebaseApp.initializeApp(this);
        JodaTimeAndroid.init(this);

        // Registra o app como fornecedor dos headers da API.
        GroupConsultasApi.getInstance().setServiceHeader(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed right after the base context is attached, so that classes in
        // secondary dex files can load before ACRA and onCreate use them.
        MultiDex.install(this);
        // Reports are sent as JSON through Com21SenderFactory and are also passed on to the
        // system's own crash handling.
        ACRA.init(this, new CoreConfigurationBuilder(this)
                .setBuildConfigClass(BuildConfig.class)
                .setReportSenderFactoryClasses(Com21SenderFactory.class)
                .setAlsoReportToAndroidFramework(true)
                .setReportFormat(StringFormat.JSON));
    }

    // region GOOGLE ANALYTICS
    synchronized private Tracker getTracker() {
        // Created on first use. The method is synchronized so two threads cannot build two
        // trackers, and a sample rate of 100 sends every hit.
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(getResources().getString(R.string.analytics_id));
            mTracker.setSampleRate(100.0);
        }
        return mTracker;
    }
    public void sendTrackerScreenView(String screenName) {
        try {
            // Skips a hit when the same screen is sent twice in a row. mUltimaScreen is updated
            // before sending, so a failed send still suppresses the repeat.
            if (screenName != null && !screenName.equals(mUltimaScreen)) {
                mUltimaScreen = screenName;
                getTracker().setScreenName(screenName);
                getTracker().send(new HitBuilders.AppViewBuilder().build());
            }
        }catch (Exception e){
        }
    }
    public void sendTrackerEvent(String screenName, String eventName, String eventAction) {
        try{
            if (screenName != null) {
                getTracker().setScreenName(screenName);
            }
            // Any exception here is swallowed, so a tracking failure does not reach the caller.
            getTracker().send(new HitBuilders.EventBuilder().setCategory(eventName).setAction(eventAction).build());
        }catch (Exception e){
        }
    }
    public void sendTrackerException(String screenName, String descricao) {
        try {
            if (screenName != null) {
                getTracker().setScreenName(screenName);
            }
            getTracker().send(new HitBuilders.ExceptionBuilder().setDescription(descricao).setFatal(false).build());
        } catch (Exception e){
        }
    }
    // endregion

    public boolean usuarioLogado(){
        // The flag is held only in memory, so it starts as false again whenever the process
        // restarts.
        return this.usuarioJaLogou;
    }

    public void setUsuarioJaLogou(boolean usuarioJaLogou){
        this.usuarioJaLogou = usuarioJaLogou;
    }

    public void publicarNovaNotificacao(Object object){
        // Forwards to the shared service, so observers added through addNotificacaoObserver
        // receive objects published from anywhere that holds the application.
        this.publicarNotificacaoService.notifyObservers(object);
    }

    public void addNotificacaoObserver(Observer observer){
        this.publicarNotificacaoService.addObserver(observer);
    }

    public void removerNotificacaoObserver(Observer observer){
        this.publicarNotificacaoService.deleteObserver(observer);
    }

    // region GCServiceDelegate

    /**
     * Retorna os headers para autenticação na API.
     */
    @Override
    public Map<String, String> apiHeaders() {
        // Headers are initialized again from this context on every call before being returned.
        RequestManager.initializeHeaders(this);
        return RequestManager.getRequestHeaders();
    }

    /**
     * Observador de callback contendo a resposta de consulta de usuário.
     * Repassa a resposta ao servico GroupConsultasUserNameService.
     */
    @Override
    public void onRequestMeetingUserName(GCUserMeetingResponse userMeetingResponse) {
        new GroupConsultasUserNameService(userMeetingResponse).request();
    }

    @Override
    public void onUnauthorizedRequest() {
        // Clears the stored user lists before leaving, so the login screen starts without the
        // previous user's data.
        Armazenamento.resetaListasUsuario(this);
        Intent myIntent = new Intent(this, LoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context. CLEAR_TASK removes
        // the existing activities, so the user cannot navigate back past login.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myIntent);
    }

    @Override
    public String baseApiUrl() {
        // Base address of the REST API on which the consultas client builds its requests.
        return "https://app.example/web/api/rest/consultas/";
    }

    // endregion
}
