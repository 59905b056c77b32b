package com.solvatix.consultas.app;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatix.consultas.data.response.GCUserMeetingResponse;
import com.solvatix.consultas.data.service.GCServiceDelegate;
import com.solvatix.consultas.data.service.GroupConsultasApi;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The host the module's tests run in: the module's Hilt application, registered as the API's
 * delegate like the app's own application, pointing at the backend stand-in; the user's meeting
 * name is the seeded resident's.
 */
public class ConsultasTestApp extends GCApplicationApp implements GCServiceDelegate {

    public static final String NOME_USUARIO = "Maria Moradora";

    @Override
    public void onCreate() {
        super.onCreate();
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        GroupConsultasApi.getInstance().setServiceHeader(this);
    }

    @Override
    public String baseApiUrl() {
        return "https://app.example/web/api/rest/consultas/";
    }

    @Override
    public void onUnauthorizedRequest() {
    }

    @Override
    public void onRequestMeetingUserName(GCUserMeetingResponse userMeetingResponse) {
        userMeetingResponse.displayUserName(NOME_USUARIO);
    }

    @Override
    public Map<String, String> apiHeaders() {
        return Collections.emptyMap();
    }

    /**
     * Runs the main looper, its clock going with real time, until the condition holds (the
     * stand-in answers on other threads).
     */
    public static void esperar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 10000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("tempo esgotado");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Closes a host of the history, so its tabs dispose of the loads still under way: an answer
     * that came later would run its callbacks in the next test's setup.
     */
    public static void encerrar(ActivityController<?> host) {
        host.pause().stop().destroy();
    }

    /** The view under root showing exactly that text, or null. */
    public static View comTexto(View root, String texto) {
        if (root instanceof TextView && texto.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View achada = comTexto(((ViewGroup) root).getChildAt(i), texto);
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }
}
