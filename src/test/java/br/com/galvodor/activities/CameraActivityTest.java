package br.com.galvodor.activities;

import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import br.com.galvodor.R;
import br.com.galvodor.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** A preview frame (NV21) of that size showing the bank slip's bar code. */
    private static byte[] quadro(String codigoBarras, int largura, int altura) {
        BitMatrix barras = new ITFWriter().encode(codigoBarras, BarcodeFormat.ITF, largura, altura);
        byte[] quadro = new byte[largura * altura * 3 / 2];
        Arrays.fill(quadro, (byte) 128);
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                quadro[y * largura + x] = (byte) (barras.get(x, y) ? 0 : 255);
            }
        }
        return quadro;
    }

    /**
     * The camera screen reads the bar code that a preview frame shows and returns the bank slip's
     * typable line.
     */
    @Test
    public void codigoDeBarrasLidoPelaCameraVoltaComoLinhaDigitavel() throws Exception {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        SurfaceView preview = camera.findViewById(R.id.preview_view);
        camera.surfaceCreated(preview.getHolder());
        Rect area = camera.getCameraManager().getFramingRect();
        assertEquals(new Rect(0, 0, 640, 480), area);

        Field aberta = CameraManager.class.getDeclaredField("camera");
        aberta.setAccessible(true);
        shadowOf((Camera) aberta.get(camera.getCameraManager()))
                .invokePreviewCallback(quadro("23794100000000480000004000000000120100000001", 640, 480));

        esperar(camera::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals("23790004050000000012501000000016410000000048000",
                shadowOf(camera).getResultIntent().getStringExtra("linha"));
    }
}
