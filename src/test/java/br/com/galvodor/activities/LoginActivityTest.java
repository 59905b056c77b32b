package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first run opens the tutorial over the sign-in screen.
        abrir(login, TutorialActivity.class);
    }

    private void entrar(String usuario, String senha) {
        ((EditText) login.findViewById(R.id.login_username)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_senha)).setText(senha);
        login.findViewById(R.id.button).performClick();
    }

    @Test
    public void moradorChegaAoMenuComAsEntradasQueOsPerfisPermitem() {
        entrar("morador@condominio.example", "morador123");
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        naTela(principal, "Bloco A / Apto 101");
        naTela(principal, "Condomínio Residencial Jardim das Flores");
        naTela(principal, "Painel de atividades");
        naTela(principal, "Consultas");
        // "Sobre" is the last entry; the grid lays out only the rows that fit on screen.
        GridView grade = principal.findViewById(R.id.layout_pager_menu_grid_view);
        grade.setSelection(grade.getCount() - 1);
        naTela(principal, "Sobre");
    }

    @Test
    public void senhaErradaMostraAMensagemDoApp() {
        entrar("morador@condominio.example", "errada");
        esperar(() -> login.getString(R.string.validacao_login_invalido).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void camposVaziosMostramAValidacao() {
        entrar("morador@condominio.example", "");
        assertEquals(login.getString(R.string.login_validacao_senha), ((EditText) login.findViewById(R.id.login_senha)).getError().toString());
        entrar("nao-e-email", "morador123");
        assertEquals(login.getString(R.string.msgEmailDocumentoInvalido), ((EditText) login.findViewById(R.id.login_username)).getError().toString());
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
