/*
 * Checks that DownloadImageService, given a base URL and a guide but no image name, reports the
 * failure with the document-download error toast instead of throwing.
 */
package br.com.galvodor.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.galvodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadImageServiceTest {

    /** The work runs on the job's own thread, which has no looper; a missing name is told by toast. */
    @Test
    public void pedidoSemNomeDaImagemAvisaPorToast() throws Exception {
        DownloadImageService servico = Robolectric.setupService(DownloadImageService.class);
        Intent trabalho = new Intent()
                .putExtra(DownloadImageService.BASE_URL, "https://servidor.example/imagens/")
                .putExtra(DownloadImageService.GUIDE, "img-0001");
        AtomicReference<Throwable> falha = new AtomicReference<>();
        // The throwable is caught on the worker and stored, so the test thread can assert that
        // none occurred; an uncaught one would only end the worker thread.
        Thread trabalhador = new Thread(() -> {
            try {
                servico.onHandleWork(trabalho);
            } catch (Throwable erro) {
                falha.set(erro);
            }
        });
        trabalhador.start();
        // join makes sure the work has finished before the failure and the toast are checked.
        trabalhador.join();

        assertNull(falha.get());
        // Idles the main looper so a toast posted from the worker thread is shown before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(servico.getString(R.string.msgErroDownloadDocumento), ShadowToast.getTextOfLatestToast());
    }
}
