/*
 * Receives Firebase push messages and turns each one that carries a notification payload into a
 * system notification that opens SplashActivity. onMessageReceived forwards the payload to the
 * application object, bumps a counter, and then builds the notification in sendNotification. Any
 * exception along the way is logged and the message is dropped. Data-only messages, which have no
 * notification part, are ignored.
 */
package br.com.galvodor.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import br.com.galvodor.R;
import br.com.galvodor.activities.SplashActivity;
import br.com.galvodor.util.ComunidadesApp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;

public class MyFcmListenerService extends FirebaseMessagingService {

    public static final int NOTIFICATION_REQUEST = 1;
    /**
     * Counts the notifications raised by this service instance and is shown as the notification's
     * number. It starts at 0 each time the service object is created.
     */
    private int numeroNotificacoes = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            RemoteMessage.Notification notificacao = remoteMessage.getNotification();
            if (notificacao == null) {
                return;
            }

            ((ComunidadesApp) getApplication()).publicarNovaNotificacao(notificacao);

            String message = notificacao.getBody();
            String title = notificacao.getTitle();
            // Incremented only after the application object has been told, so an exception in
            // publicarNovaNotificacao leaves the count unchanged.
            numeroNotificacoes++;

            sendNotification(title, message);
        } catch (Exception e) {
            Log.d(MyFcmListenerService.class.getSimpleName(), "Erro ao receber push", e);
        }
    }

    private void sendNotification(String title, String message) throws UnsupportedEncodingException {

        Intent intent = new Intent(this, SplashActivity.class);
        // The extra marks the launch as coming from a notification. FLAG_ACTIVITY_CLEAR_TOP closes
        // any activities above an existing SplashActivity in the task.
        intent.putExtra("requisicao_notificacao", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Each notification uses its own id as request code, and its intent may be sent only once.
        int notificationId = (int) new Date().getTime();
        // The int cast keeps the low 32 bits of the millisecond clock, so calls made in different
        // milliseconds get different ids.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        // Decoding turns "+" into a space; a missing body or a malformed "%" sequence leaves
        // the text as received.
        String mensagemComCaratereisEspeciais = message;
        if (message != null) {
            try {
                mensagemComCaratereisEspeciais = URLDecoder.decode(message, "UTF-8");
            } catch (IllegalArgumentException e) {
                // mensagemComCaratereisEspeciais still holds the text as received.
            }
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id is the class's simple name. The notification is cancelled automatically
        // when tapped and plays the default notification sound.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, MyFcmListenerService.class.getSimpleName())
                .setSmallIcon(R.drawable.icon_condominio)
                .setContentTitle(title)
                .setContentText(mensagemComCaratereisEspeciais)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setNumber(numeroNotificacoes)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Because notificationId changes per call, each push adds a new notification rather than
        // replacing the previous one, unless two arrive in the same millisecond.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
