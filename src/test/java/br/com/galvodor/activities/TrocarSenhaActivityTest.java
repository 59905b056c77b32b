/*
 * Drives the password-change screen the way the sign-in flow opens it. It first seeds a
 * BackendServer and signs in a resident, then builds the screen from an intent carrying the login
 * and the current password. Each click on the confirm button is checked against one validation
 * message, and the inputs are corrected step by step. A valid pair finally makes the screen finish
 * with RESULT_OK and the new password in the "senha" extra.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class TrocarSenhaActivityTest {

    /**
     * The screen the sign-in opens when the account must get a new password (extras as UtilLogin
     * passes them): the field rules one at a time, then the new password sent and handed back.
     */
    @Test
    public void senhaNovaValidadaEnviadaEDevolvidaAoLogin() {
        // The seed file decides which accounts exist, so the credentials used below must match it.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "morador@condominio.example", "morador123");
        abrir(login, ContainerActivity.class);
        // The intent is built here rather than taken from a started activity, so it carries
        // exactly the two extras the screen reads.
        Intent camadaLogin = new Intent(login, TrocarSenhaActivity.class)
                .putExtra("usuario_login", "morador@condominio.example").putExtra("usuario_senha", "morador123");
        TrocarSenhaActivity tela = Robolectric.buildActivity(TrocarSenhaActivity.class, camadaLogin).setup().get();
        EditText senha = tela.findViewById(R.id.trocarSenha_input);
        EditText confirmacao = tela.findViewById(R.id.trocarSenha_input_confirmacao);

        // With both fields empty, the error lands on the password field, not on the confirmation.
        tela.findViewById(R.id.trocarSenha_button).performClick();
        assertEquals(tela.getString(R.string.validacao_preencha_campos), senha.getError().toString());
        // A mismatched pair, "abc12" against "abc13", moves the error to the confirmation field.
        senha.setText("abc12");
        confirmacao.setText("abc13");
        tela.findViewById(R.id.trocarSenha_button).performClick();
        assertEquals(tela.getString(R.string.validacao_senha_confirmacao), confirmacao.getError().toString());
        // The two now match, but "abc12" still fails the password rule, so the error goes back to
        // the first field.
        confirmacao.setText("abc12");
        tela.findViewById(R.id.trocarSenha_button).performClick();
        assertEquals(tela.getString(R.string.validacao_senha), senha.getError().toString());

        senha.setText("novaSenha1");
        confirmacao.setText("novaSenha1");
        tela.findViewById(R.id.trocarSenha_button).performClick();
        // Sending goes through the backend, so the finish is polled for instead of asserted right
        // after the click.
        esperar(() -> tela.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tela).getResultCode());
        assertEquals("novaSenha1", shadowOf(tela).getResultIntent().getStringExtra("senha"));
    }
}
