package br.com.galvodor.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the device camera (Android's camera API), runs its preview on the given surface and hands
 * single preview frames to the decoder. The framing rectangle is the part of each frame that is
 * read, in preview pixels.
 */
public final class CameraManager {

    private final Context context;
    private Camera camera;
    private Camera.Size tamanhoPreview;
    private boolean previewAtivo;
    private int larguraPedida;
    private int alturaPedida;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera and shows its preview on the holder, at the largest preview size it
     * offers.
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Nenhuma câmera disponível");
            }
        }
        camera.setPreviewDisplay(holder);
        Camera.Parameters parametros = camera.getParameters();
        List<Camera.Size> tamanhos = parametros.getSupportedPreviewSizes();
        if (tamanhos != null && !tamanhos.isEmpty()) {
            Camera.Size maior = tamanhos.get(0);
            for (Camera.Size tamanho : tamanhos) {
                if (tamanho.width * tamanho.height > maior.width * maior.height) {
                    maior = tamanho;
                }
            }
            parametros.setPreviewSize(maior.width, maior.height);
            camera.setParameters(parametros);
        }
        tamanhoPreview = camera.getParameters().getPreviewSize();
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.release();
            camera = null;
            previewAtivo = false;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewAtivo) {
            camera.startPreview();
            previewAtivo = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewAtivo) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewAtivo = false;
        }
    }

    /**
     * The next preview frame goes to the handler as message what, with arg1 and arg2 the frame's
     * width and height and obj its bytes (NV21).
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewAtivo) {
            camera.setOneShotPreviewCallback((dados, origem) -> {
                Camera.Size tamanho = tamanhoPreview;
                if (tamanho != null) {
                    handler.obtainMessage(what, tamanho.width, tamanho.height, dados).sendToTarget();
                }
            });
        }
    }

    /** The size, in preview pixels, of the part of each frame that is read; capped by the frame. */
    public synchronized void setManualFramingRect(int largura, int altura) {
        larguraPedida = largura;
        alturaPedida = altura;
    }

    /** The centred part of the frame that is read, or null while no preview size is known. */
    public synchronized Rect getFramingRect() {
        if (tamanhoPreview == null) {
            return null;
        }
        int largura = larguraPedida > 0 ? Math.min(larguraPedida, tamanhoPreview.width) : tamanhoPreview.width * 3 / 4;
        int altura = alturaPedida > 0 ? Math.min(alturaPedida, tamanhoPreview.height) : tamanhoPreview.height * 3 / 4;
        int esquerda = (tamanhoPreview.width - largura) / 2;
        int topo = (tamanhoPreview.height - altura) / 2;
        return new Rect(esquerda, topo, esquerda + largura, topo + altura);
    }

    /** The framing rectangle of a frame as the decoder's luminance source. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] dados, int largura, int altura) {
        Rect area = getFramingRect();
        if (area == null) {
            return null;
        }
        return new PlanarYUVLuminanceSource(dados, largura, altura, area.left, area.top,
                area.width(), area.height(), false);
    }
}
