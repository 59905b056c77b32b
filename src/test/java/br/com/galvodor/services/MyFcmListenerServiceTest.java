/*
 * Feeds hand-built RemoteMessage bundles into MyFcmListenerService.onMessageReceived and inspects
 * two outputs: the entries delivered to ComunidadesApp's notification observers, and the
 * notifications posted to the shadowed NotificationManager. The mensagem helper adds the gcm.n
 * keys only when a title is given, so passing null yields a data-only message; every message
 * carries idObjeto 7. The tests cover a form-encoded body, text with a bare percent sign, and two
 * notifications whose tap intents must each still start SplashActivity.
 */
package br.com.galvodor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import br.com.galvodor.activities.SplashActivity;
import br.com.galvodor.util.ComunidadesApp;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFcmListenerServiceTest {

    /**
     * The gcm.n keys are where RemoteMessage reads its notification part from; with a null titulo
     * they are left out and only idObjeto remains.
     */
    private static RemoteMessage mensagem(String titulo, String corpo) {
        Bundle dados = new Bundle();
        if (titulo != null) {
            dados.putString("gcm.n.e", "1");
            dados.putString("gcm.n.title", titulo);
            dados.putString("gcm.n.body", corpo);
        }
        dados.putString("idObjeto", "7");
        return new RemoteMessage(dados);
    }

    /**
     * A push reaches the app's observers and becomes a system notification, its text decoded, that
     * opens the splash screen; a data-only message does neither.
     */
    @Test
    public void pushChegaAosObservadoresEViraNotificacaoQueAbreOApp() {
        ComunidadesApp app = (ComunidadesApp) RuntimeEnvironment.getApplication();
        List<Object> recebidas = new ArrayList<>();
        app.addNotificacaoObserver((observavel, notificacao) -> recebidas.add(notificacao));
        NotificationManager gerenciador = app.getSystemService(NotificationManager.class);
        MyFcmListenerService servico = Robolectric.setupService(MyFcmListenerService.class);

        // A data-only message must reach neither the observers nor the notification shade.
        servico.onMessageReceived(mensagem(null, null));
        assertTrue(recebidas.isEmpty());
        assertTrue(shadowOf(gerenciador).getAllNotifications().isEmpty());

        // The body is form-encoded, with plus signs for spaces and %21 for the exclamation mark;
        // the posted notification must show it decoded, while observers get the
        // RemoteMessage.Notification itself.
        servico.onMessageReceived(mensagem("Nova encomenda", "Sua+encomenda+chegou%21"));
        assertEquals("Nova encomenda", ((RemoteMessage.Notification) recebidas.get(0)).getTitle());
        Notification notificacao = shadowOf(gerenciador).getAllNotifications().get(0);
        assertEquals("Nova encomenda", notificacao.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sua encomenda chegou!", notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content PendingIntent's saved intent targets SplashActivity and flags with
        // REQUISICAO_NOTIFICACAO that it came from a notification.
        Intent aberta = shadowOf(notificacao.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), aberta.getComponent().getClassName());
        assertTrue(aberta.getBooleanExtra(SplashActivity.REQUISICAO_NOTIFICACAO, false));
    }

    /** A push whose text holds a plain percent sign is still shown, its text as written. */
    @Test
    public void pushComSinalDePorcentoViraNotificacao() {
        NotificationManager gerenciador = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MyFcmListenerService servico = Robolectric.setupService(MyFcmListenerService.class);

        // The percent followed by a space is not a valid escape; the shown text must match the
        // input unchanged rather than fail or be dropped.
        servico.onMessageReceived(mensagem("Taxa de condomínio", "Desconto de 10% até sexta"));

        Notification notificacao = shadowOf(gerenciador).getAllNotifications().get(0);
        assertEquals("Desconto de 10% até sexta", notificacao.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** Two pushes in the shade: after opening the first, tapping the second still opens the app. */
    @Test
    public void segundaNotificacaoAbreOAppDepoisDeTocarNaPrimeira() throws Exception {
        NotificationManager gerenciador = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MyFcmListenerService servico = Robolectric.setupService(MyFcmListenerService.class);

        servico.onMessageReceived(mensagem("Nova encomenda", "Sua+encomenda+chegou"));
        // Pauses 5 ms so the two messages are not handled within the same millisecond.
        Thread.sleep(5);
        servico.onMessageReceived(mensagem("Nova reserva", "Reserva+aprovada"));
        List<Notification> notificacoes = shadowOf(gerenciador).getAllNotifications();
        assertEquals(2, notificacoes.size());

        // Both PendingIntents are sent in turn, and each send must record a started activity; the
        // two checks below read those activities in order.
        notificacoes.get(0).contentIntent.send();
        notificacoes.get(1).contentIntent.send();
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(SplashActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
