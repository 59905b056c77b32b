package br.com.galvodor.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.camera.CameraManager;
import br.com.galvodor.camera.CaptureActivityHandler;
import br.com.galvodor.camera.DecodeFormatManager;
import br.com.galvodor.camera.DecodeHintManager;
import br.com.galvodor.camera.ViewfinderView;
import br.com.galvodor.util.LinhaDigitavelUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Leitura de códigos de barras
 */
public final class CameraActivity extends Activity implements SurfaceHolder.Callback {

    private static final String TAG = CameraActivity.class.getSimpleName();

    private CameraManager gerenciadorCamera;
    private CaptureActivityHandler handler;
    private ViewfinderView viewfinderRetangulo;
    private TextView leitorLegenda;
    private View resultadoView;
    private Result savedResultToShow;
    private boolean possuiSurface;
    private Collection<BarcodeFormat> decodeFormatos;
    private Map<DecodeHintType, Object> decodeDicas;
    private String characterSet;
    private Handler handlerCamera;

    public ViewfinderView getViewfinderView() {
        return viewfinderRetangulo;
    }

    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return gerenciadorCamera;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Keeps the display on while the camera preview runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_camera);

        possuiSurface = false;
        // The scan is cancelled after 30 * 1000 = 30000 ms with RESULT_CANCELED. The timer is
        // posted once per creation, not once per resume.
        handlerCamera = new Handler();

        // Encerra a leitura apos 30 segundos
        handlerCamera.postDelayed(new Runnable() {
            public void run() {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }, 30 * 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Um novo gerenciador de camera eh criado a cada retomada;
        // ele eh usado para abrir a camera e o preview
        gerenciadorCamera = new CameraManager(getApplication());

        viewfinderRetangulo = findViewById(R.id.viewfinder_view);
        // The viewfinder must be pointed at the new manager on every resume, because onPause
        // closed the previous driver.
        viewfinderRetangulo.setCameraManager(gerenciadorCamera);

        resultadoView = findViewById(R.id.result_view);
        leitorLegenda = findViewById(R.id.status_view);
        // handler stays null until initCamera opens the camera. Results that arrive before then
        // are stored.
        handler = null;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        resetStatusView();

        // Obtem a visualizacao que exibira preview da camera
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (possuiSurface) {
            // O activity foi pausado, mas o SurfaceHolder ainda existe. Em
            // seguida, a camera pode ser aberta.
            initCamera(surfaceHolder);
        } else {
            // Without a surface, opening the camera waits for surfaceCreated.
            surfaceHolder.addCallback(this);
        }

        // Extras do Intent limitam o tipo de leitura do ZXing
        Intent intent = getIntent();
        // These extras overwrite the caller's values on every resume: ITF only, 1D mode, length
        // 44, framing 100000 x 480. They must be set before the parse calls below read them.
        intent.putExtra("SCAN_FORMATS", "ITF");
        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
        intent.putExtra("ALLOWED_LENGTHS", new int[]{44});
        intent.putExtra("SCAN_HEIGHT", 480);
        intent.putExtra("SCAN_WIDTH", 100000);
        decodeFormatos = DecodeFormatManager.parseDecodeFormats(intent);
        decodeDicas = DecodeHintManager.parseDecodeHints(intent);

        // Both extras are set just above, so the manual framing rectangle is always applied.
        if (intent.hasExtra("SCAN_WIDTH") && intent.hasExtra("SCAN_HEIGHT")) {
            int width = intent.getIntExtra("SCAN_WIDTH", 0);
            int height = intent.getIntExtra("SCAN_HEIGHT", 0);
            if (width > 0 && height > 0) {
                gerenciadorCamera.setManualFramingRect(width, height);
            }
        }

        characterSet = intent.getStringExtra("CHARACTER_SET");
    }

    @Override
    protected void onPause() {
        // Decoding stops before the camera driver is closed, so the handler never works with a
        // released camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        gerenciadorCamera.closeDriver();

        // With a live surface the callback stays registered, so surfaceDestroyed can still reset
        // possuiSurface. Otherwise it is removed here and added again on the next resume.
        if (!possuiSurface) {
            SurfaceView surfaceView = findViewById(R.id.preview_view);
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handlerCamera.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.camera, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * bitmap is not read. initCamera calls this with nulls to flush a result stored while no
     * handler existed.
     */
    private void decodeOrStoreSavedBitmap(Bitmap bitmap, Result result) {
        // Sem handler o resultado fica guardado; com handler ele eh enviado
        if (handler == null) {
            savedResultToShow = result;
        } else {
            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler,
                        R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            // Cleared after sending, so a stored result is delivered at most once.
            savedResultToShow = null;
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then throws IllegalStateException.
        if (holder == null) {
            Log.e(TAG,
                    "*** WARNING *** surfaceCreated() gave us a " + "null surface!");
        }
        // The flag makes initCamera run only once per surface, even if this callback repeats.
        if (!possuiSurface) {
            possuiSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        possuiSurface = false;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width,
                               final int height) {

    }

    /**
     * Trata o codigo de barras lido.
     *
     * @param rawResult   O conteúdo do código de barras para a exibição.
     * @param barcode     A bitmap real do código de barras
     * @param scaleFactor fator para escalar os pontos resultantes no bitmap
     */
    public void handleDecode(final Result rawResult, final Bitmap barcode, final float scaleFactor) {
        // Points are drawn onto the barcode bitmap before it is shown and the result is returned.
        drawResultPoints(barcode, scaleFactor, rawResult);
        handleDecodeExternally(rawResult, rawResult, barcode);
    }

    /**
     * Desenha os pontos do resultado sobre o bitmap do codigo de barras.
     *
     * @param barcode     bitmap do código de barras a ser desenhado sobre
     * @param scaleFactor necessário para redimensionar o resultado pontos ao
     *                    valor x, y atual
     * @param rawResult   {@link Result} a partir do qual o bitmap foi extraída
     */
    private void drawResultPoints(final Bitmap barcode, final float scaleFactor,
                                  final Result rawResult) {
        // scaleFactor maps decoder coordinates to bitmap pixels. Point (10, 20) with factor 2 is
        // drawn at (20, 40).
        ResultPoint[] points = rawResult.getResultPoints();
        if (points != null && points.length > 0) {
            // The canvas writes into the bitmap itself, so the bitmap must be mutable.
            Canvas canvas = new Canvas(barcode);
            Paint paint = new Paint();
            paint.setColor(getResources().getColor(R.color.result_points));
            if (points.length == 2) {
                paint.setStrokeWidth(4.0f);
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
            } else if (points.length == 4
                    && (rawResult.getBarcodeFormat() == BarcodeFormat.UPC_A || rawResult
                    .getBarcodeFormat() == BarcodeFormat.EAN_13)) {
                // Para UPC-A e EAN-13 desenha duas linhas
                drawLine(canvas, paint, points[0], points[1], scaleFactor);
                drawLine(canvas, paint, points[2], points[3], scaleFactor);
            } else {
                paint.setStrokeWidth(10.0f);
                for (ResultPoint point : points) {
                    if (point != null) {
                        canvas.drawPoint(scaleFactor * point.getX(), scaleFactor
                                * point.getY(), paint);
                    }
                }
            }
        }
    }

    private static void drawLine(Canvas canvas, Paint paint, ResultPoint a, ResultPoint b,
                                 float scaleFactor) {
        // If either endpoint is null, the line is skipped instead of failing.
        if (a != null && b != null) {
            canvas.drawLine(scaleFactor * a.getX(), scaleFactor * a.getY(),
                    scaleFactor * b.getX(), scaleFactor * b.getY(), paint);
        }
    }

    /**
     * Exibe o bitmap lido, devolve a linha digitavel no Intent de resultado
     * e encerra a activity.
     *
     * @param rawResult     O conteúdo do leitura.
     * @param resultHandler Resultado da leitura (nao utilizado).
     * @param barcode       A bitmap para exibição.
     */
    private void handleDecodeExternally(final Result rawResult,
                                        final Result resultHandler, final Bitmap barcode) {
        // For a null bitmap nothing is returned and the activity stays open.
        if (barcode != null) {
            viewfinderRetangulo.drawResultBitmap(barcode);
            Intent intent = new Intent();
            // The decoded text is converted by LinhaDigitavelUtils and returned under the "linha"
            // extra with RESULT_OK.
            String linha = LinhaDigitavelUtils.calculaLinha(rawResult.toString());
            intent.putExtra("linha", linha);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Inicializa a camera
     *
     * @param surfaceHolder O SurfaceHolder surface handle.
     */
    private void initCamera(final SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Both onResume and surfaceCreated can reach this point, so an already open camera is left
        // as it is.
        if (gerenciadorCamera.isOpen()) {
            return;
        }
        try {
            gerenciadorCamera.openDriver(surfaceHolder);
            // Cria o Handler somente se ainda nao existir
            if (handler == null) {
                // The handler is created only after openDriver succeeds, so it starts with the
                // camera already open.
                handler = new CaptureActivityHandler(this, decodeFormatos,
                        decodeDicas, characterSet, gerenciadorCamera);
            }
            // Delivers any result stored while the handler was null.
            decodeOrStoreSavedBitmap(null, null);
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            // Falhas inesperadas ao abrir a camera
            Log.w(TAG, "Erro ao atualizarLista a câmera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Only logs. The 30-second timer from onCreate still closes the screen with RESULT_CANCELED.
     */
    private void displayFrameworkBugMessageAndExit() {
        Log.w(TAG, "Framework error");
    }

    private void resetStatusView() {
        resultadoView.setVisibility(View.GONE);
        leitorLegenda.setVisibility(View.VISIBLE);
        viewfinderRetangulo.setVisibility(View.VISIBLE);
    }

    public void drawViewfinder() {
        viewfinderRetangulo.drawViewfinder();
    }

}
