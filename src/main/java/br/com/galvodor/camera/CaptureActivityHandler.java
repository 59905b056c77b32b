/*
 * Drives a one-frame-at-a-time scan loop across two threads. The constructor builds the decoder
 * hints, starts a decoding thread and asks the camera for one frame; the frame goes to the
 * decoding thread's handler, whose result or failure is posted back to this main-thread handler. A
 * failure asks for the next frame while lendo is set; a success clears it and ends the loop.
 * quitSynchronously stops the loop from the main thread.
 */
package br.com.galvodor.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import br.com.galvodor.R;
import br.com.galvodor.activities.CameraActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Runs the scan of CameraActivity: starts the preview, sends each preview frame to a decoding
 * thread (zxing) and, on the main thread, asks for the next frame until one decodes; that result
 * goes to CameraActivity.handleDecode with the frame's picture.
 */
public final class CaptureActivityHandler extends Handler {

    /**
     * Bundle keys for the result picture and its scale in the success message.
     */
    private static final String BITMAP = "barcode_bitmap";
    private static final String ESCALA = "barcode_scaled_factor";

    private final CameraActivity activity;
    private final CameraManager cameraManager;
    private final MultiFormatReader leitor = new MultiFormatReader();
    private final HandlerThread threadDecodificacao = new HandlerThread("decodificacao");
    private final Handler decodificador;
    /**
     * True while the loop should keep requesting frames; read and written on the main thread.
     */
    private boolean lendo;

    public CaptureActivityHandler(CameraActivity activity, Collection<BarcodeFormat> formatos,
                                  Map<DecodeHintType, Object> dicas, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // Caller hints go in first, so the format list and character set override any of the same
        // keys in them.
        Map<DecodeHintType, Object> todas = new EnumMap<>(DecodeHintType.class);
        if (dicas != null) {
            todas.putAll(dicas);
        }
        if (formatos != null && !formatos.isEmpty()) {
            todas.put(DecodeHintType.POSSIBLE_FORMATS, formatos);
        }
        if (characterSet != null) {
            todas.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        leitor.setHints(todas);
        // The thread must be running before getLooper, which otherwise gives no looper for the
        // decoding handler.
        threadDecodificacao.start();
        decodificador = new Handler(threadDecodificacao.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decodificar((byte[]) message.obj, message.arg1, message.arg2);
                }
            }
        };
        lendo = true;
        // The preview starts before the first request, because requestPreviewFrame does nothing
        // while the preview is stopped.
        cameraManager.startPreview();
        pedirQuadro();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            lendo = false;
            Bundle dados = message.getData();
            Bitmap codigo = dados == null ? null : (Bitmap) dados.getParcelable(BITMAP);
            float escala = dados == null ? 1.0f : dados.getFloat(ESCALA, 1.0f);
            activity.handleDecode((Result) message.obj, codigo, escala);
        } else if (message.what == R.id.decode_failed && lendo) {
            // A failure arriving after a success or quit is dropped, so no new frame is requested.
            pedirQuadro();
        }
    }

    /** Stops the preview and the decoding thread; no result arrives afterwards. */
    public void quitSynchronously() {
        // Cleared first, so a failure posted during shutdown does not request another frame.
        lendo = false;
        cameraManager.stopPreview();
        threadDecodificacao.quit();
        try {
            // Waits at most 500 ms for the thread to end.
            threadDecodificacao.join(500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued, so none reaches the activity after this returns.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void pedirQuadro() {
        // Each request delivers a single frame, so every failed frame must ask again.
        cameraManager.requestPreviewFrame(decodificador, R.id.decode);
        activity.drawViewfinder();
    }

    /** Runs on the decoding thread. */
    private void decodificar(byte[] dados, int largura, int altura) {
        PlanarYUVLuminanceSource fonte = cameraManager.buildLuminanceSource(dados, largura, altura);
        Result resultado = null;
        if (fonte != null) {
            try {
                resultado = leitor.decodeWithState(new BinaryBitmap(new HybridBinarizer(fonte)));
            } catch (ReaderException e) {
                // nothing readable in this frame
            } finally {
                // Runs after each attempt, success or not, clearing the decoder's state.
                leitor.reset();
            }
        }
        if (resultado == null) {
            obtainMessage(R.id.decode_failed).sendToTarget();
            return;
        }
        Message mensagem = obtainMessage(R.id.decode_succeeded, resultado);
        int[] pixels = fonte.renderThumbnail();
        int larguraMiniatura = fonte.getThumbnailWidth();
        Bitmap miniatura = Bitmap.createBitmap(pixels, 0, larguraMiniatura, larguraMiniatura,
                fonte.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        Bundle extras = new Bundle();
        extras.putParcelable(BITMAP, miniatura.copy(Bitmap.Config.ARGB_8888, true));
        // The thumbnail's width over the read area's width; for example a 300 px thumbnail of a
        // 600 px area gives 0.5.
        extras.putFloat(ESCALA, (float) larguraMiniatura / fonte.getWidth());
        mensagem.setData(extras);
        mensagem.sendToTarget();
    }
}
