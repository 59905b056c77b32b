package br.com.galvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LoginActivity;
import br.com.galvodor.activities.SelecaoCondominiosActivity;
import br.com.galvodor.activities.SelecaoPerfilActivity;
import br.com.galvodor.activities.SelecaoTipoProdutoActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * Test helpers for the start's screens: wait on the main looper while the stand-in answers on
 * Volley's threads, find a text on screen, and open the screen an activity started.
 */
public final class Telas {

    private Telas() {
    }

    /** Runs the main looper, its clock going with real time, until the value is non-null and true. */
    public static <T> T esperar(Supplier<T> condicao) {
        long limite = System.currentTimeMillis() + 10000;
        while (true) {
            T valor = condicao.get();
            if (valor != null && !Boolean.FALSE.equals(valor)) {
                return valor;
            }
            if (System.currentTimeMillis() > limite) {
                throw new AssertionError("tempo esgotado");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen the activity started, checked against the expected class and brought up. */
    public static <A extends Activity> A abrir(Activity origem, Class<A> tela) {
        Intent intent = esperar(() -> shadowOf(origem).getNextStartedActivity());
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /** Hands the result of a screen, once it finishes, back to the screen that started it. */
    public static void devolver(Activity origem, Activity tela) {
        esperar(tela::isFinishing);
        shadowOf(origem).receiveResult(tela.getIntent(), shadowOf(tela).getResultCode(), shadowOf(tela).getResultIntent());
    }

    /**
     * Waits until Glide shows a picture in the view and checks it is that one-colour picture file
     * of the stand-in (stubs/backend/arquivos), by its colour.
     */
    public static void mostra(ImageView imagem, String arquivo) {
        Bitmap mostrada = esperar(() -> imagem.getDrawable() instanceof BitmapDrawable desenho ? desenho.getBitmap() : null);
        assertEquals(BitmapFactory.decodeFile("stubs/backend/arquivos/" + arquivo).getPixel(0, 0), mostrada.getPixel(0, 0));
    }

    /** The sign-in screen, the tutorial that the day's first opening shows over it left behind. */
    public static LoginActivity telaDeLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    public static void entrar(LoginActivity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.login_username)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_senha)).setText(senha);
        login.findViewById(R.id.button).performClick();
    }

    public static void preencher(Activity tela, int campo, String texto) {
        ((EditText) tela.findViewById(campo)).setText(texto);
    }

    /** Signs the resident in, the backend stand-in started with the default seed, on the main screen. */
    public static ContainerActivity entrarComoMorador() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        return abrir(login, ContainerActivity.class);
    }

    /** Signs the manager in, picking the product, the profile and the condominium on the way. */
    public static ContainerActivity entrarComoSindico(String condominio) {
        LoginActivity login = telaDeLogin();
        entrar(login, "sindico@condominio.example", "sindico123");
        SelecaoTipoProdutoActivity produtos = abrir(login, SelecaoTipoProdutoActivity.class);
        shadowOf((ListView) produtos.findViewById(R.id.selecaoLista)).performItemClick(0);
        SelecaoPerfilActivity perfis = abrir(produtos, SelecaoPerfilActivity.class);
        clicar(perfis, "Síndico");
        SelecaoCondominiosActivity condominios = abrir(perfis, SelecaoCondominiosActivity.class);
        clicar(condominios, condominio);
        return abrir(condominios, ContainerActivity.class);
    }

    /** Sends a request straight to the stand-in, as another client would, and returns its body. */
    public static String backend(String metodo, String url, String corpo) {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
            conexao.setRequestMethod(metodo);
            if (corpo != null) {
                conexao.setDoOutput(true);
                conexao.setRequestProperty("Content-Type", "application/json");
                try (OutputStream saida = conexao.getOutputStream()) {
                    saida.write(corpo.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream entrada = conexao.getResponseCode() < 400 ? conexao.getInputStream() : conexao.getErrorStream()) {
                return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The visible view under root whose text holds that text, or null. */
    public static View comTexto(View root, String texto) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(texto)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View achada = comTexto(((ViewGroup) root).getChildAt(i), texto);
                if (achada != null) {
                    return achada;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view holding that text that takes clicks (a row, a menu item). */
    public static void clicar(Activity tela, String texto) {
        clicar(naTela(tela, texto));
    }

    /** Taps the view where the user would: its nearest ancestor that listens for taps. */
    public static void clicar(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View naTela(Activity tela, String texto) {
        View view = esperar(() -> {
            View achada = comTexto(tela.getWindow().getDecorView(), texto);
            // The menu grid lays out only the rows that fit on screen: scroll to the entry.
            android.widget.GridView grade = tela.findViewById(br.com.galvodor.R.id.layout_pager_menu_grid_view);
            if (achada == null && grade != null && grade.getAdapter() != null) {
                for (int i = 0; i < grade.getAdapter().getCount(); i++) {
                    Object item = grade.getAdapter().getItem(i);
                    if (item instanceof br.com.galvodor.interfaces.Menu
                            && texto.equals(tela.getString(((br.com.galvodor.interfaces.Menu) item).getNome()))) {
                        grade.setSelection(i);
                    }
                }
            }
            return achada;
        });
        assertNotNull(view);
        return view;
    }

    /**
     * The menu entry (or sub-entry) showing that text: the main screen's grids and lists are
     * scrolled, as a user would, until one shows it.
     */
    public static View noMenu(Activity tela, String texto) {
        View raiz = tela.getWindow().getDecorView();
        return esperar(() -> {
            View achada = comTexto(raiz, texto);
            List<View> listas = new ArrayList<>();
            listas(raiz, listas);
            for (View lista : listas) {
                if (achada == null) {
                    achada = rolarAte(raiz, lista, texto);
                }
            }
            return achada;
        });
    }

    /** Scrolls the list item by item, and at each item the lists it holds (a pager's grids), until the text shows. */
    private static View rolarAte(View raiz, View lista, String texto) {
        int itens = lista instanceof AbsListView ? ((AbsListView) lista).getCount()
                : ((RecyclerView) lista).getAdapter() == null ? 0 : ((RecyclerView) lista).getAdapter().getItemCount();
        View achada = null;
        for (int item = 0; achada == null && item < itens; item++) {
            if (lista instanceof AbsListView) {
                ((AbsListView) lista).setSelection(item);
            } else {
                ((RecyclerView) lista).scrollToPosition(item);
            }
            ShadowLooper.idleMainLooper();
            achada = comTexto(raiz, texto);
            List<View> dentro = new ArrayList<>();
            for (int i = 0; lista instanceof RecyclerView && i < ((ViewGroup) lista).getChildCount(); i++) {
                listas(((ViewGroup) lista).getChildAt(i), dentro);
            }
            for (View interna : dentro) {
                if (achada == null) {
                    achada = rolarAte(raiz, interna, texto);
                }
            }
        }
        return achada;
    }

    private static void listas(View root, List<View> listas) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root instanceof AbsListView || root instanceof RecyclerView) {
            listas.add(root);
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                listas(((ViewGroup) root).getChildAt(i), listas);
            }
        }
    }
}
