/*
 * Follows a document download from start to finish. For a logged-in resident, the service queues a
 * DownloadManager request. The test then does by hand what the device's download manager would do:
 * it fetches the URL with the request's headers and writes the bytes to the request's destination.
 * Finally DownloadBroadcastReceiver turns the completion broadcast into a chooser for viewing the
 * file. The order matters: the login comes first, because the header check expects Authorization,
 * and the file must be written before the receiver runs.
 */
package br.com.galvodor.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Pair;

import androidx.core.content.FileProvider;

import br.com.galvodor.Telas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class DocumentDownloadServiceTest {

    /**
     * Document URL with directory off and download on; it is both the request's expected URI and
     * what the test fetches itself.
     */
    private static final String DOCUMENTO = "https://servidor.example/web/api/rest/clientes/1/empresas/1/documentos/doc-regimento?diretorio=false&download=true";

    @Test
    public void documentoPedidoComASessaoAoGerenciadorDeDownloadsAbreAoTerminar() throws Exception {
        Telas.entrarComoMorador();
        // As on a device, the public Downloads folder lies in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // setupService runs the service's creation lifecycle, and onHandleWork is then called
        // directly on the test thread rather than through a job queue.
        DocumentDownloadService servico = Robolectric.setupService(DocumentDownloadService.class);
        servico.onHandleWork(new Intent()
                .putExtra(DocumentDownloadService.FILE_NAME, "Regimento interno.pdf")
                .putExtra(DocumentDownloadService.FILE_URL, DOCUMENTO));

        ShadowDownloadManager downloads = shadowOf((DownloadManager) servico.getSystemService(Context.DOWNLOAD_SERVICE));
        // The shadow keeps every enqueued request; exactly one is expected, read back at index 0.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request pedido = downloads.getRequest(0);
        assertEquals(DOCUMENTO, shadowOf(pedido).getUri().toString());
        assertEquals("Regimento interno.pdf", shadowOf(pedido).getTitle().toString());

        // The device's download manager fetches it with the request's headers into its destination.
        HttpURLConnection conexao = (HttpURLConnection) new URL(DOCUMENTO).openConnection();
        // Copies each recorded header onto the connection and notes whether Authorization was
        // among them.
        boolean comToken = false;
        for (Pair<String, String> cabecalho : shadowOf(pedido).getRequestHeaders()) {
            conexao.setRequestProperty(cabecalho.first, cabecalho.second);
            comToken |= cabecalho.first.equals("Authorization");
        }
        assertTrue(comToken);
        assertEquals(200, conexao.getResponseCode());
        // The backend serves the document as a PDF with status 200.
        assertEquals("application/pdf", conexao.getContentType());
        try (InputStream corpo = conexao.getInputStream()) {
            Files.write(Path.of(shadowOf(pedido).getDestination().getPath()), corpo.readAllBytes());
        }

        // Once the download manager reports it done, the receiver offers the apps that open it.
        shadowOf(pedido).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast names download id 0, matching the first and only queued request, whose
        // status was just set to successful.
        new DownloadBroadcastReceiver().onReceive(servico, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // The receiver's chooser is recorded by the application shadow rather than launched, and
        // it wraps an ACTION_VIEW intent.
        Intent seletor = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, seletor.getAction());
        Intent abrir = seletor.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, abrir.getAction());
        // The viewer gets the downloaded file, which holds the document's own bytes.
        File baixado = new File(shadowOf(pedido).getDestination().getPath());
        // The view intent carries the content URI that the br.com.galvodor.provider FileProvider
        // gives for the downloaded file. The file is named after the requested title and holds the
        // same bytes as the backend's stored PDF.
        assertEquals(FileProvider.getUriForFile(servico, "br.com.galvodor.provider", baixado), abrir.getData());
        assertEquals("Regimento interno.pdf", baixado.getName());
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/backend/arquivos/regimento-interno.pdf")), Files.readAllBytes(baixado.toPath()));
    }
}
