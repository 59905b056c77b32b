/*
 * Checks the group picker: with a resident signed in, it lists the seeded groups, and tapping one
 * finishes the screen with a result of OK carrying that group as a Parcelable.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import br.com.galvodor.Telas;
import br.com.galvodor.models.DetalheGrupo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelecaoGrupoTest {

    @Test
    public void listaOsGruposEDevolveOEscolhido() {
        Telas.entrarComoMorador();
        ActivitySelecaoGrupo selecao = Robolectric.buildActivity(ActivitySelecaoGrupo.class).setup().get();
        // Waiting for one group's name ensures the list has loaded before a different row is
        // tapped.
        naTela(selecao, "Segurança");
        Telas.clicar(selecao, "Obras");
        // Finishing follows the tap's work, so it is waited for rather than asserted at once.
        esperar(selecao::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selecao).getResultCode());
        DetalheGrupo grupo = shadowOf(selecao).getResultIntent().getParcelableExtra("SELECIONAR_GROUP");
        assertEquals("Obras", grupo.getNome());
    }
}
