/*
 * Robolectric test of reading a bank slip bar code through the camera screen. A helper renders an
 * ITF bar code as a synthetic NV21 preview frame. The test signs in as a resident, opens the bill
 * validation menu, grants the camera permission and opens the camera activity, then runs its
 * surface callback. Through reflection it reaches the camera held privately by the manager and
 * feeds it the frame as a preview callback. After the camera's result goes back to the main
 * screen, validating must show the bill details and the typable line the app computes from the
 * code.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Financeiro.texto;
import static br.com.galvodor.Financeiro.visivel;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.devolver;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.camera.CameraManager;
import br.com.galvodor.menu.ValidarCobranaMenu;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.ITFWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /** A preview frame (NV21) of that size showing the bank slip's bar code. */
    private static byte[] quadro(String codigoBarras, int largura, int altura) {
        // Only the first largura columns and altura rows of the matrix are read below, one matrix
        // cell per luminance byte.
        BitMatrix barras = new ITFWriter().encode(codigoBarras, BarcodeFormat.ITF, largura, altura);
        // NV21 stores a full-size luminance plane of largura*altura bytes, then interleaved chroma
        // at quarter resolution, which adds half as many bytes again: 640x480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] quadro = new byte[largura * altura * 3 / 2];
        // 128 is neutral chroma, so the frame is grey-scale; the luminance bytes are overwritten
        // by the loop.
        Arrays.fill(quadro, (byte) 128);
        for (int y = 0; y < altura; y++) {
            for (int x = 0; x < largura; x++) {
                // Bars become black (0) and gaps white (255) in the luminance plane, which is laid
                // out row by row.
                quadro[y * largura + x] = (byte) (barras.get(x, y) ? 0 : 255);
            }
        }
        return quadro;
    }

    /**
     * From the bill validation menu, the camera reads the bar code of a seeded bill; the typable
     * line the app computes from it is that bill's, which the stand-in recognises.
     */
    @Test
    public void codigoDeBarrasLidoPelaCameraValidaACobranca() throws Exception {
        ContainerActivity principal = Telas.entrarComoMorador();
        abrirMenu(principal, new ValidarCobranaMenu());
        // The permission is granted before the camera button is clicked, so the camera screen can
        // be opened.
        shadowOf(principal.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        visivel(principal, R.id.validacao_camera).performClick();
        CameraActivity camera = abrir(principal, CameraActivity.class);
        SurfaceView preview = camera.findViewById(R.id.preview_view);
        // The test calls the surface callback itself; afterwards the framing rectangle must span
        // 640x480, the same size that is passed to quadro.
        camera.surfaceCreated(preview.getHolder());
        Rect area = camera.getCameraManager().getFramingRect();
        assertEquals(new Rect(0, 0, 640, 480), area);

        // The manager keeps the opened camera in a private field named camera. Reflection reaches
        // it so Robolectric's camera shadow can deliver a preview frame as if it came from the
        // hardware.
        Field aberta = CameraManager.class.getDeclaredField("camera");
        aberta.setAccessible(true);
        shadowOf((Camera) aberta.get(camera.getCameraManager()))
                .invokePreviewCallback(quadro("23791168600000450000001090000000000101234560", 640, 480));
        // The camera activity's result goes back to the main screen, so the read code is there for
        // the validation that follows.
        devolver(principal, camera);

        principal.findViewById(R.id.validacao_button).performClick();
        visivel(principal, R.id.validacao_informacoes);
        assertEquals("Banco do Condomínio", texto(principal, R.id.validacao_banco));
        // The expected value is the typable line the app derives from the bar code, which differs
        // from the bar code digits themselves.
        assertEquals("23790001089000000000101012345607116860000045000", texto(principal, R.id.validacao_linha));
    }
}
