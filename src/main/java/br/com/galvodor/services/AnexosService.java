/*
 * AsyncTask that holds an attachment record, its MIME type and its file. After the background
 * step, on the main thread, it hands the boolean outcome to the callback.
 */
package br.com.galvodor.services;

import android.os.AsyncTask;

import br.com.galvodor.models.AutorizacoesAnexo;

import java.io.File;

public class AnexosService extends AsyncTask<Void, Void, Boolean> {
    private AutorizacoesAnexo autorizacoesAnexo;
    private String mimeType;
    private File file;
    private AnexosServiceCallback callback;

    /**
     * Receives the value returned by doInBackground once the task finishes.
     */
    public interface AnexosServiceCallback {
        void onResult(boolean sucesso);
    }

    public AnexosService(
            AutorizacoesAnexo autorizacoesAnexo,
            String mimeType,
            File file,
            AnexosServiceCallback callback
    ) {
        this.autorizacoesAnexo = autorizacoesAnexo;
        this.mimeType = mimeType;
        this.file = file;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return false;
    }

    @Override
    protected void onPostExecute(Boolean sucesso) {
        // The callback is optional; with none set, the result is dropped.
        if (callback != null) {
            callback.onResult(sucesso);
        }
    }
}
