/*
 * Robolectric test of signing up from the identifier association screen. It starts the backend
 * server from a seed file, builds the association activity and expects the terms activity to have
 * been started from it. It then clicks the sign-up button into the identifier activity and submits
 * an identifier the seed links to an account, waiting for a dialog that names that account. Last,
 * it submits an identifier the seed does not hold and checks that the next activity receives it as
 * an intent extra.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;

import br.com.galvodor.R;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class CadastrarIdentificadorActivityTest {

    /**
     * "Cadastre-se" on the association screen: an identifier in use names its account, a free one
     * goes on to the new account's form carrying it.
     */
    @Test
    public void identificadorLivreSegueParaANovaConta() {
        // Loaded before any activity is built, so that the seeded identifier SIN-0001 already
        // exists when the first submission checks it.
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        AssociarNovoIdentificadorActivity associar = Robolectric.buildActivity(AssociarNovoIdentificadorActivity.class).setup().get();
        abrir(associar, TermoUsoNovoActivity.class);
        associar.findViewById(R.id.cadastrese_botao).performClick();
        CadastrarIdentificadorActivity cadastrar = abrir(associar, CadastrarIdentificadorActivity.class);
        EditText identificador = cadastrar.findViewById(R.id.editTextIdentificador);

        identificador.setText("SIN-0001");
        cadastrar.findViewById(R.id.associarIdentificador_botao).performClick();
        // The expected warning comes from the same string resource, formatted with the seeded
        // account's e-mail, so the test follows the resource's wording and not a fixed text.
        String emUso = cadastrar.getString(R.string.identificador_ja_utilizado, "sindico@condominio.example");
        // The lambda returns null until the latest dialog is showing and its view tree holds that
        // exact text, so a dialog that is hidden or has other text keeps the wait going.
        Dialog aviso = esperar(() -> {
            Dialog dialogo = ShadowDialog.getLatestDialog();
            return dialogo != null && dialogo.isShowing() && comTexto(dialogo.getWindow().getDecorView(), emUso) != null ? dialogo : null;
        });
        // The warning is closed before the second attempt, which reuses the same screen and the
        // same EditText.
        aviso.dismiss();

        identificador.setText("NOVO-0002");
        cadastrar.findViewById(R.id.associarIdentificador_botao).performClick();
        NovaContaActivity novaConta = abrir(cadastrar, NovaContaActivity.class);
        // The free identifier must reach the new account screen unchanged under this extra key.
        assertEquals("NOVO-0002", novaConta.getIntent().getStringExtra("IDENTIFICADOR_PARA_ASSOCIACAO"));
    }
}
