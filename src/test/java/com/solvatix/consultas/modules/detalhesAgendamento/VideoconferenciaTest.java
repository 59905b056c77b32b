/*
 * Drives the appointment details screen against the backend that the test application starts. The
 * seeded appointment is first moved to the current time over HTTP. The screen is then opened for
 * it with status AGENDADO. Once the join button has a click listener, a click must bring the video
 * SDK into a meeting. Each wait goes through ConsultasTestApp.esperar, which pumps the main looper
 * until the condition holds or fails after ten seconds.
 */
package com.solvatix.consultas.modules.detalhesAgendamento;

import static com.solvatix.consultas.app.ConsultasTestApp.esperar;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.solvatix.consultas.R;
import com.solvatix.consultas.app.ConsultasTestApp;
import com.solvatix.consultas.data.enums.GCStatusAgendamento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultasTestApp.class)
public class VideoconferenciaTest {

    @Test
    public void entraNaVideoconferenciaDaConsultaDeHoje() throws Exception {
        // The room opens in the five minutes before the appointment: the seeded one is moved to now.
        HttpURLConnection put = (HttpURLConnection) new URL("https://app.example/web/api/rest/consultas/agendamentos/1").openConnection();
        // A raw PUT whose JSON body holds only dataHoraAgendamento.
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(("{\"dataHoraAgendamento\": " + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8));
        }
        // Checking for 200 makes the test fail here if the update was refused, rather than later
        // at the join button.
        assertEquals(200, put.getResponseCode());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GCDetalhesAgendamentoActivity.class)
                .putExtra(DetalhesAgendamentoRouterImpl.GROUP_ID_AGENTAMENTO_KEY, "1")
                .putExtra(DetalhesAgendamentoRouterImpl.GC_STATUS_AGENDAMENTO_KEY, (android.os.Parcelable) GCStatusAgendamento.AGENDADO);
        // The intent's extras name appointment "1" and its status, the same keys the details
        // router uses.
        GCDetalhesAgendamentoActivity activity = Robolectric.buildActivity(GCDetalhesAgendamentoActivity.class, intent).setup().get();
        View entrar = activity.findViewById(R.id.activity_group_agendamento_detalhes_botao_entrar_videoconferencia);
        // The history test shows this button without a listener when the appointment is not today,
        // so a listener is the sign that joining is open.
        esperar(entrar::hasOnClickListeners);

        entrar.performClick();

        // The SDK must report itself initialized before its meeting service is asked for a status,
        // so both conditions are polled together.
        esperar(() -> ZoomSDK.getInstance().isInitialized()
                && ZoomSDK.getInstance().getMeetingService().getMeetingStatus() == MeetingStatus.MEETING_STATUS_INMEETING);
        // The meeting number is compared as the string the SDK reports.
        assertEquals("800000001", ZoomSDK.getInstance().getMeetingService().getCurrentMeetingNumber());
    }
}
