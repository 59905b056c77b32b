/*
 * Background job that downloads a named file into the public Downloads folder through the system
 * DownloadManager. Both the file name and the URL come from the Intent extras, and it can
 * optionally attach the app's request headers. If the extras or either value are missing, it posts
 * an error notification. After enqueueing, the job returns and the system performs the download.
 * DownloadBroadcastReceiver later reacts to completion.
 */
package br.com.galvodor.services;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import br.com.galvodor.R;
import br.com.galvodor.util.Constantes;
import br.com.galvodor.util.Util;

import java.io.File;
import java.util.Map;

public class DocumentDownloadService extends JobIntentService {

    private final static String TAG = DocumentDownloadService.class.getSimpleName();

    /**
     * Extra keys that the enqueuing code must supply. FILE_NAME and FILE_URL are required, and
     * SEND_HEADERS is optional.
     */
    public static final String FILE_NAME = "file_name";
    public static final String FILE_URL = "file_url";
    public static final String SEND_HEADERS = "send_headers";

    /**
     * Job id for enqueueing this JobIntentService. It is distinct from DownloadImageService's
     * 1245.
     */
    public static final int JOB_ID = 12548;



    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Bundle bundle = intent.getExtras();

        if(bundle != null) {

            String fileName = bundle.getString(FILE_NAME);
            String fileURL = bundle.getString(FILE_URL);
            // Headers are sent unless the caller explicitly passes false.
            boolean sendHeaders = bundle.getBoolean(SEND_HEADERS, true);

            if (fileName != null && fileURL != null) {

                // Delete existing file with the same name
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
                // A failed delete is only logged; the download is still enqueued.
                if (file.exists()) {
                    boolean deleted = file.delete();
                    Log.d("DELETE EXISTING FILE: ", deleted ? "success" : "error");
                }

                //Create request for android download manager
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileURL));
                // Mobile data and Wi‑Fi are allowed, but roaming is not.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                request.setTitle(fileName);
                // The MIME type is derived from the file name, so the name should carry the right
                // extension.
                request.setMimeType(Util.getMimeType(fileName));
                request.setDescription(getString(R.string.nadaconsta_dialog_download));
                if (sendHeaders) {
                    // Headers are initialized with this service's context first and only then
                    // read. Each entry is copied onto the download request.
                    RequestManager.initializeHeaders(this);
                    for (Map.Entry<String, String> entry : RequestManager.getRequestHeaders().entrySet()) {
                        request.addRequestHeader(entry.getKey(), entry.getValue());
                    }
                }
                // The destination uses the same Downloads folder and name as the file deleted
                // above.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                // If the system service is unavailable or enqueue throws, the failure is only
                // logged, with no notification.
                if (downloadManager != null) {
                    try {
                        long downloadID = downloadManager.enqueue(request);
                        Log.d("DOWNLOAD_ID: ", Long.toString(downloadID));
                    } catch (Exception e) {
                        Log.e("DOWLOAD_ERRO", "Falha ao realizar download!", e);
                    }
                }
                // Returning here skips the error notification whenever both required extras were
                // present.
                return;
            }
        }

        // Reached when the extras bundle is null or the file name or URL is missing.
        sendErrorNotification();
    }


    private void sendErrorNotification() {
        // The channel id is the class's simple name.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), TAG)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(getApplicationContext().getString(R.string.msgErroDownloadDocumento))
                .setVibrate(Constantes.VIBRATE_PATTERN)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

        // Notification id 1 is the id that DownloadBroadcastReceiver cancels when it handles the
        // view-downloaded-file action.
        notificationManager.notify(1, builder.build());
    }
}
