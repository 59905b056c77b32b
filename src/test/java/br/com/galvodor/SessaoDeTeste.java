package br.com.galvodor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import br.com.galvodor.models.Contrato;
import br.com.galvodor.models.Funcionalidade;
import br.com.galvodor.models.Papel;
import br.com.galvodor.util.Armazenamento;
import br.com.galvodor.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Starts the backend stand-in with the default seed and leaves the app as the sign-in leaves it
 * for the seeded resident: role, unit and the role's features, read from the same seed.
 */
public final class SessaoDeTeste {

    public static final Path SEED = Path.of("stubs/backend/seed.json");

    private SessaoDeTeste() {
    }

    public static void entrarComoMorador() {
        BackendServer.start(SEED);
        Context context = RuntimeEnvironment.getApplication();
        try {
            JsonObject seed = JsonParser.parseString(Files.readString(SEED)).getAsJsonObject();
            JsonObject dados = seed.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("dados");
            Gson gson = JsonUtil.gsonBuild();
            Papel papel = gson.fromJson(dados.getAsJsonArray("/web/api/rest/usuarios/minhaConta/papeis").get(0), Papel.class);
            Armazenamento.armazenarPapeis(new Papel[]{papel}, context);
            Contrato contrato = gson.fromJson(dados.getAsJsonArray("/web/api/rest/condominio").get(0), Contrato.class);
            Armazenamento.armazenarContratos(Collections.singletonList(contrato), context);
            Funcionalidade[] funcionalidades = gson.fromJson(seed.getAsJsonObject("data")
                    .get("/web/api/rest/usuarios/minhaConta/papeis/" + papel.getIdPapel() + "/funcionalidades"), Funcionalidade[].class);
            Armazenamento.armazenarFuncionalidadesPerfil(funcionalidades, context);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Shows the fragment of a menu entry, as the main screen does when the entry is tapped. */
    public static AppCompatActivity abrir(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Runs the main looper, its clock moving so that views get laid out, until the condition holds;
     * the stand-in answers on Volley's threads.
     */
    public static void aguardar(BooleanSupplier condicao) {
        long limite = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condicao.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > limite) {
                fail("a tela não chegou ao estado esperado em 10 s");
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean mostra(View view, String texto) {
        return texto(view, texto) != null;
    }

    /** The shown TextView under the view that holds the text, or null. */
    public static TextView texto(View view, String texto) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(texto)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) view;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                TextView achado = texto(grupo.getChildAt(i), texto);
                if (achado != null) {
                    return achado;
                }
            }
        }
        return null;
    }

    /** Taps the text where the user would: its nearest enclosing view that listens for taps. */
    public static void tocar(View raiz, String texto) {
        View view = texto(raiz, texto);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            fail("nada tocável mostra " + texto);
        }
        view.performClick();
    }
}
