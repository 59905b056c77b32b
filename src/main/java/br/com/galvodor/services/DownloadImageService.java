/*
 * Background job that downloads an image into the public Downloads folder through the system
 * DownloadManager. The source URL is BASE_URL and GUIDE from the extras joined directly, and
 * NOME_IMAGEM is used as the title and file name. All three extras must be present. Unlike
 * DocumentDownloadService, it sends no headers and does not delete an existing file.
 */
package br.com.galvodor.services;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import br.com.galvodor.R;
import br.com.galvodor.util.Util;

public class DownloadImageService extends JobIntentService {

    private static final String TAG = DownloadImageService.class.getSimpleName();

    /**
     * Extra keys; the enqueuing code must set all three.
     */
    public static final String BASE_URL = "BASE_URL";
    public static final String GUIDE = "GUIDE";
    public static final String NOME_IMAGEM = "NOME_IMAGEM";

    /**
     * Job id for enqueueing; it must differ from DocumentDownloadService's 12548.
     */
    public static final int JOB_ID = 1245;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            String baseUrl = bundle.getString(BASE_URL);
            String guide = bundle.getString(GUIDE);
            String nomeImagem = bundle.getString(NOME_IMAGEM);

            if (baseUrl != null && guide != null && nomeImagem != null) {
                // The two parts are concatenated with nothing between them, so any separator must
                // already be in one of them. For example, "…/imagens/" and "abc" become
                // "…/imagens/abc".
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(baseUrl + guide));
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
                request.setAllowedOverRoaming(false);
                request.setTitle(nomeImagem);
                // The MIME type is derived from the image name's extension.
                request.setMimeType(Util.getMimeType(nomeImagem));
                request.setDescription(getString(R.string.nadaconsta_dialog_download));
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nomeImagem);

                DownloadManager downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                // Enqueue only hands the request to the system; completion is reported by
                // broadcast, not here.
                long downloadID = downloadManager.enqueue(request);
                Log.d("DOWNLOAD_ID: ", Long.toString(downloadID));

            }else{
                // Missing values show a toast. If the extras bundle itself is missing, nothing is
                // shown. The work runs on a background thread without a looper, so the toast is
                // posted to the main thread.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(this, getString(R.string.msgErroDownloadDocumento), Toast.LENGTH_SHORT).show());
            }
        }
    }
}
