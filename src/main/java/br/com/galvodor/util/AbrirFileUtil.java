package br.com.galvodor.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import br.com.galvodor.services.DocumentDownloadService;

public class AbrirFileUtil {

    /**
     * Queues a download of urlAnexos followed by guid. urlAnexos is concatenated as is, so it must
     * already end with the separator.
     */
    public void visualizarArquivo(String urlAnexos, String nomeArquivo, final String guid, final String extensao,
                                  final Context context) {
        String fileUrl = urlAnexos.concat(guid);
        String fileName = nomeArquivo;

        String mimeType = Util.getMimeType(nomeArquivo);
        // When the name has no recognised MIME type, the extension is appended. For example,
        // "contrato" with "pdf" becomes "contrato.pdf".
        if (mimeType == null) fileName = nomeArquivo + "." + extensao;

        Intent intent = new Intent(context, DocumentDownloadService.class);
        intent.putExtra("file_name", fileName);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("send_headers", false);

        // DocumentDownloadService.JOB_ID is the job id. JobIntentService needs the same id for
        // every enqueue of one service class, and AnexosUtil uses the same one.
        JobIntentService.enqueueWork(
                context,
                DocumentDownloadService.class,
                DocumentDownloadService.JOB_ID,
                intent
        );
    }
}
