package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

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
        entrar(login, "morador@condominio.example", "morador123");
        abrir(login, ContainerActivity.class);
        backend("PUT", MINHA_CONTA + "termoUso", "{\"exibeTermoUso\": true}");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TermoUsoNovoActivity termos = abrir(splash, TermoUsoNovoActivity.class);
        naTela(termos, "Li e aceito os termos").performClick();
        shadowOf(splash).receiveResult(new Intent(splash, TermoUsoNovoActivity.class), shadowOf(termos).getResultCode(), null);

        abrir(splash, ContainerActivity.class);
        esperar(() -> backend("GET", MINHA_CONTA + "termosUsoAceitos", null).contains("\"idTermoUso\":1"));
    }
}
