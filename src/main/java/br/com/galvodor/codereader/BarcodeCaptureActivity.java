/*
 * Scans with the Play services barcode detector on raw camera frames: the camera opens when the
 * preview surface is created and is released when it is destroyed, and every frame in between goes
 * to the detector until one contains a code.
 */
package br.com.galvodor.codereader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Shows the camera and reads each preview frame with the barcode detector; the first code found
 * is returned to the caller under "Barcode". Without a camera the screen closes cancelled.
 */
public class BarcodeCaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String BARCODE_OBJECT = "Barcode";

    private Camera camera;
    private BarcodeDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        detector = new BarcodeDetector.Builder(this).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        // The camera is opened only once this surface exists, in surfaceCreated.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("Sem câmera");
            }
            camera.setPreviewDisplay(holder);
            // This callback gets every preview frame, not just one, until it is removed.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPreviewFrame(byte[] dados, Camera camera) {
        // Frames are NV21 at the camera's current preview size, read again for each frame.
        Camera.Size tamanho = camera.getParameters().getPreviewSize();
        Frame frame = new Frame.Builder()
                .setImageData(ByteBuffer.wrap(dados), tamanho.width, tamanho.height, ImageFormat.NV21)
                .build();
        SparseArray<Barcode> codigos = detector.detect(frame);
        if (codigos.size() > 0) {
            // Removed at once so frames still arriving cannot set a second result.
            camera.setPreviewCallback(null);
            // With several codes in one frame, the first entry of the detector's array is
            // returned.
            setResult(RESULT_OK, new Intent().putExtra(BARCODE_OBJECT, codigos.valueAt(0)));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Null when opening failed or the surface was already torn down.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        detector.release();
        super.onDestroy();
    }
}
