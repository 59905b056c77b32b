/*
 * Checks the emergency-contacts screens reached from a resident's card: the list, creating a
 * contact with and without valid fields, and opening one contact. abrirLista signs in against the
 * local backend, goes through the main screen to the residents list, clicks the contacts area of
 * the matching card, and builds the list screen from the intent the main screen started. The tests
 * then move between list, creation and detail screens with Telas.abrir.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A tall screen, so that the residents' cards are laid out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ActivityContatosDeEmergenciaTest {

    /**
     * Rebuilt by abrirLista before each test, after a fresh sign-in.
     */
    private ActivityContatosDeEmergencia lista;

    /** Signed in as the resident, the list opened from João's card of "Minha unidade", "Moradores". */
    @Before
    public void abrirLista() {
        ContainerActivity principal = Telas.entrarComoMorador();
        clicar(naTela(principal, "Minha unidade"));
        clicar(naTela(principal, "Moradores"));
        naTela(principal, "João Morador");
        // Only cards already laid out as children are searched, which is why the class asks for a
        // tall screen; the click goes to the card's contacts area, not to the card itself.
        RecyclerView moradores = principal.findViewById(R.id.moradores_recyclerview);
        for (int i = 0; i < moradores.getChildCount(); i++) {
            if (comTexto(moradores.getChildAt(i), "João Morador") != null) {
                moradores.getChildAt(i).findViewById(R.id.layoutCardContatosEmergencia).performClick();
            }
        }
        // the main screen may have started its banner before: that one is passed over
        Intent aberta = esperar(() -> {
            // getNextStartedActivity removes each intent it returns, so unrelated ones are
            // consumed until the list screen's intent turns up.
            Intent proxima = shadowOf(principal).getNextStartedActivity();
            return proxima != null && proxima.getComponent().getClassName().equals(ActivityContatosDeEmergencia.class.getName()) ? proxima : null;
        });
        lista = Robolectric.buildActivity(ActivityContatosDeEmergencia.class, aberta).setup().get();
    }

    private static EditText campo(Activity tela, int id) {
        return tela.findViewById(id);
    }

    @Test
    public void listaMostraOsContatosECriaUmNovo() {
        naTela(lista, "João Moreira");
        naTela(lista, "joao@condominio.example");

        lista.findViewById(R.id.buttonAdicionar).performClick();
        ActivityCriarContatosDeEmergencia criar = abrir(lista, ActivityCriarContatosDeEmergencia.class);
        campo(criar, R.id.textNome).setText("Ana");
        campo(criar, R.id.textSobrenome).setText("Lima");
        campo(criar, R.id.textCelular).setText("11977776666");
        criar.findViewById(R.id.buttonSalvar).performClick();

        // Saving waits on the backend's answer, so the screen finishes only later and is polled
        // for.
        esperar(() -> criar.isFinishing());
        assertEquals(criar.getString(R.string.contato_de_emergencia_inserido_com_sucesso), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(criar).getResultCode());
        // The result is handed to the list by hand, with an intent naming the creation screen,
        // after which the list shows the new contact beside the seeded one.
        shadowOf(lista).receiveResult(new Intent(lista, ActivityCriarContatosDeEmergencia.class), Activity.RESULT_OK, null);
        naTela(lista, "Ana Lima");
        naTela(lista, "João Moreira");
    }

    @Test
    public void contatoAbertoMostraSeuCelular() {
        clicar(lista, "João Moreira");
        ContatoEmergenciaActivity contato = abrir(lista, ContatoEmergenciaActivity.class);
        // The expected text comes from the app's own mask, so the test follows its format instead
        // of a fixed string.
        assertEquals(Util.mascaraCelular(contato, "11988887777"), ((TextView) contato.findViewById(R.id.textViewCelular)).getText().toString());
    }

    @Test
    public void novoContatoSemNomeNemTelefoneNaoESalvo() {
        lista.findViewById(R.id.buttonAdicionar).performClick();
        ActivityCriarContatosDeEmergencia criar = abrir(lista, ActivityCriarContatosDeEmergencia.class);
        // A malformed e-mail with every other field empty must show all four field errors at once.
        campo(criar, R.id.textEmail).setText("sem-arroba");
        criar.findViewById(R.id.buttonSalvar).performClick();

        assertEquals(criar.getString(R.string.informe_um_nome_valido), campo(criar, R.id.textNome).getError().toString());
        assertEquals(criar.getString(R.string.informe_um_sobrenome_valido), campo(criar, R.id.textSobrenome).getError().toString());
        assertEquals(criar.getString(R.string.celular_invalido), campo(criar, R.id.textCelular).getError().toString());
        assertEquals(criar.getString(R.string.email_invalido), campo(criar, R.id.textEmail).getError().toString());
        assertEquals(false, criar.isFinishing());
        // No toast and a screen still open show the invalid form was not saved.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
