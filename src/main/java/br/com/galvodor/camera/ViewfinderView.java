package br.com.galvodor.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a frame around the part of the picture that is read, shaded
 * outside it, or, once a code is read, the picture it was read from.
 */
public final class ViewfinderView extends View {

    private final Paint sombra = new Paint();
    private final Paint moldura = new Paint();
    private CameraManager cameraManager;
    private Bitmap resultado;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sombra.setColor(0x60000000);
        moldura.setColor(0xFFFF0000);
        moldura.setStyle(Paint.Style.STROKE);
        moldura.setStrokeWidth(4f);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    /** Back to the live frame. */
    public void drawViewfinder() {
        resultado = null;
        invalidate();
    }

    /** Shows the picture a code was read from in place of the live frame. */
    public void drawResultBitmap(Bitmap bitmap) {
        resultado = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int largura = getWidth();
        int altura = getHeight();
        if (resultado != null) {
            canvas.drawBitmap(resultado, null, new Rect(0, 0, largura, altura), null);
            return;
        }
        Rect area = cameraManager == null ? null : cameraManager.getFramingRect();
        if (area == null) {
            return;
        }
        // the reading area is centred, so its share of the preview gives its place on the view
        Rect preview = new Rect(0, 0, area.left * 2 + area.width(), area.top * 2 + area.height());
        int esquerda = largura * area.left / preview.width();
        int topo = altura * area.top / preview.height();
        Rect moldado = new Rect(esquerda, topo, largura - esquerda, altura - topo);
        canvas.drawRect(0, 0, largura, moldado.top, sombra);
        canvas.drawRect(0, moldado.bottom, largura, altura, sombra);
        canvas.drawRect(0, moldado.top, moldado.left, moldado.bottom, sombra);
        canvas.drawRect(moldado.right, moldado.top, largura, moldado.bottom, sombra);
        canvas.drawRect(moldado, moldura);
    }
}
