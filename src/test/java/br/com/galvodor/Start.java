/*
 * Drives the app from its launch screen to the first screen that stops starting others, passing
 * the tutorial by its button, then prints the visible texts and renders the window into a PNG. The
 * loop in start advances the main looper, reads what the current screen started from its shadow,
 * and opens that screen in turn. imprimirTextos walks the view tree depth first for the report.
 */
package br.com.galvodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.galvodor.activities.SplashActivity;
import br.com.galvodor.activities.TutorialActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/**
 * The README's start command: mvn -B -ntp -q test -Dtest=Start. It starts the backend stand-in with
 * the default seed, launches SplashActivity under Robolectric and follows the screens it starts (the
 * first-run tutorial is left through its own button, as a user would) until one stays, then prints
 * the texts on that screen and saves its screenshot as target/start.png. Not a test: surefire's
 * default includes leave it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The seed path is relative, so the run must start at the project root, which also holds
        // target/ for the screenshot.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        // setup() takes the splash screen through create, start and resume before the loop begins
        // polling it.
        Activity tela = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long limite = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < limite) {
            // Advances the paused main looper by 50 ms of posted work, while the sleep gives
            // background threads real time to answer.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            // tela is not replaced by the tutorial, so after its button is clicked the loop keeps
            // reading the screen that opened it.
            Intent proxima = shadowOf(tela).getNextStartedActivity();
            if (proxima == null) {
                continue;
            }
            // The intent's component names the class to build, and asSubclass fails at once if
            // that class is not an Activity.
            Class<? extends Activity> classe = Class.forName(proxima.getComponent().getClassName()).asSubclass(Activity.class);
            Activity aberta = Robolectric.buildActivity(classe, proxima).setup().get();
            if (aberta instanceof TutorialActivity) {
                aberta.findViewById(R.id.button_irParaApp).performClick();
            } else {
                tela = aberta;
            }
            // Each newly opened screen restarts the three-second window, so the loop ends only
            // after 3 s in which nothing new is started.
            limite = System.currentTimeMillis() + 3000;
        }

        View raiz = tela.getWindow().getDecorView();
        System.out.println("Tela: " + tela.getClass().getSimpleName());
        imprimirTextos(raiz);

        // The decor view can still be 0 wide or high here; 1080×1920 px is then forced, otherwise
        // its current size is kept exactly.
        raiz.measure(View.MeasureSpec.makeMeasureSpec(raiz.getWidth() > 0 ? raiz.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(raiz.getHeight() > 0 ? raiz.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        raiz.layout(0, 0, raiz.getMeasuredWidth(), raiz.getMeasuredHeight());
        // createBitmap throws on a zero width or height, which the measure above prevents.
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        try (OutputStream saida = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Captura: target/start.png");
    }

    private static void imprimirTextos(View view) {
        // Invisible and gone views are skipped with their whole subtree, so only what a user sees
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence texto = ((TextView) view).getText();
            CharSequence dica = ((TextView) view).getHint();
            // An empty field prints its hint in brackets instead; a field with neither prints
            // nothing.
            if (texto != null && texto.length() > 0) {
                System.out.println("  " + texto);
            } else if (dica != null && dica.length() > 0) {
                System.out.println("  [" + dica + "]");
            }
        }
        // Children are visited in index order, so texts print top of the tree first, depth first.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
