/*
 * Robolectric tests cover the splash screen against a local backend started from the seed file
 * before each test. With no account it must open the sign-in screen. After a sign-in, a PUT to the
 * account's terms flag makes the splash open the terms screen; accepting them must lead to the
 * main screen and record the accepted terms on the backend. A splash recreated while the terms
 * screen is open must not start that screen again.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Base address of the account endpoints; "termoUso" and "termosUsoAceitos" are appended to it.
     */
    private static final String MINHA_CONTA = "https://appc.example/web/api/rest/usuarios/minhaConta/";

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    @Test
    public void semContaAbreOLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        abrir(splash, LoginActivity.class);
    }

    @Test
    public void termosNovosAceitosLevamATelaPrincipal() {
        LoginActivity login = telaDeLogin();
        // A sign-in first leaves an account for the splash to find.
        entrar(login, "morador@condominio.example", "morador123");
        abrir(login, ContainerActivity.class);
        // Setting exibeTermoUso makes the backend ask the app to show the terms again.
        backend("PUT", MINHA_CONTA + "termoUso", "{\"exibeTermoUso\": true}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TermoUsoNovoActivity termos = abrir(splash, TermoUsoNovoActivity.class);
        naTela(termos, "Li e aceito os termos").performClick();
        // The terms screen's own result code is handed to the splash by hand, as if that screen
        // had just closed.
        shadowOf(splash).receiveResult(new Intent(splash, TermoUsoNovoActivity.class), shadowOf(termos).getResultCode(), null);

        abrir(splash, ContainerActivity.class);
        // Accepting is recorded on the backend as terms id 1, which may arrive after the main
        // screen opens.
        esperar(() -> backend("GET", MINHA_CONTA + "termosUsoAceitos", null).contains("\"idTermoUso\":1"));
    }

    @Test
    public void recriadaComOsTermosAbertosNaoOsMostraDeNovo() {
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        abrir(login, ContainerActivity.class);
        backend("PUT", MINHA_CONTA + "termoUso", "{\"exibeTermoUso\": true}");

        ActivityController<SplashActivity> tela = Robolectric.buildActivity(SplashActivity.class).setup();
        abrir(tela.get(), TermoUsoNovoActivity.class);
        SplashActivity splash = tela.recreate().get();
        // A fixed wait of 1.5 seconds gives the recreated splash time for any delayed start before
        // the check.
        long fim = System.currentTimeMillis() + 1500;
        esperar(() -> System.currentTimeMillis() > fim);
        // Drains every start recorded by the recreated splash and requires that none of them is
        // the terms screen.
        for (Intent aberta; (aberta = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNotEquals(TermoUsoNovoActivity.class.getName(), aberta.getComponent().getClassName());
        }

        // A RESULT_OK from the terms screen, first opened before the recreation, must still take
        // the new splash to the main screen.
        shadowOf(splash).receiveResult(new Intent(splash, TermoUsoNovoActivity.class), Activity.RESULT_OK, null);
        abrir(splash, ContainerActivity.class);
    }
}
