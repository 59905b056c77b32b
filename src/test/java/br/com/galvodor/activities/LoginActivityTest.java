/*
 * Robolectric tests cover the sign-in screen against a local backend. Before each test the backend
 * is started from the seed file and only then a fresh sign-in screen is built. The cases are a
 * resident reaching the main screen and menu, a manager choosing product, profile and condominium
 * through entrarComoSindico, a wrong password, and empty or malformed fields. The failing cases
 * also check that no other screen was started.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.Telas;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The sign-in screen of the running test, replaced in iniciar before each one.
     */
    private LoginActivity login;

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        login = telaDeLogin();
    }

    /**
     * Signs in on this test's screen, so each test passes only the user and password.
     */
    private void entrar(String usuario, String senha) {
        Telas.entrar(login, usuario, senha);
    }

    @Test
    public void moradorChegaAoMenuComAsEntradasQueOsPerfisPermitem() {
        entrar("morador@condominio.example", "morador123");
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        naTela(principal, "Bloco A / Apto 101");
        naTela(principal, "Condomínio Residencial Jardim das Flores");
        naTela(principal, "Painel de atividades");
        // The menu pages show a few entries each: the full list is the one MenuFactory holds.
        java.util.List<String> entradas = new java.util.ArrayList<>();
        // getNome gives a string resource id, resolved through the activity, so the checks compare
        // the displayed names.
        for (br.com.galvodor.interfaces.Menu menu : br.com.galvodor.menu.MenuFactory.getInstance().getMenus()) {
            entradas.add(principal.getString(menu.getNome()));
        }
        // The whole list is the assert message, so a failure prints every entry found.
        org.junit.Assert.assertTrue(entradas.toString(), entradas.contains("Consultas"));
        org.junit.Assert.assertTrue(entradas.toString(), entradas.contains("Portaria"));
        org.junit.Assert.assertTrue(entradas.toString(), entradas.contains("Minhas reservas"));
    }

    @Test
    public void sindicoEscolheProdutoPerfilECondominio() {
        ContainerActivity principal = entrarComoSindico("Condomínio Residencial Vista Verde");
        naTela(principal, "Condomínio Residencial Vista Verde");
    }

    @Test
    public void senhaErradaMostraAMensagemDoApp() {
        entrar("morador@condominio.example", "errada");
        // The answer comes back later, so the test waits until the latest toast equals the app's
        // invalid-login string.
        esperar(() -> login.getString(R.string.validacao_login_invalido).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void camposVaziosMostramAValidacao() {
        // An empty password sets the password field's error; next, a username that is not an
        // e-mail sets the username field's error.
        entrar("morador@condominio.example", "");
        assertEquals(login.getString(R.string.login_validacao_senha), ((EditText) login.findViewById(R.id.login_senha)).getError().toString());
        entrar("nao-e-email", "morador123");
        assertEquals(login.getString(R.string.msgEmailDocumentoInvalido), ((EditText) login.findViewById(R.id.login_username)).getError().toString());
        // Idling the main looper runs any posted work before the check that no screen was started.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
