package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.backend;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LoginActivity;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class MoradorFragmentTest {

    /** Signs the resident in and opens, from the menu's "Minha unidade" entry, the given sub-entry. */
    static ContainerActivity abrirMinhaUnidade(String subMenu) {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        ContainerActivity container = abrir(login, ContainerActivity.class);
        clicar(naTela(container, "Minha unidade"));
        clicar(naTela(container, subMenu));
        return container;
    }

    /** Taps the view, or the nearest clickable view around it. */
    static void clicar(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void listaMostraOsMoradoresSemeados() {
        ContainerActivity container = abrirMinhaUnidade("Moradores");
        naTela(container, "João Morador");
        naTela(container, "Maria");
        naTela(container, "morador@condominio.example");
    }
}
