/*
 * Checks the filters' block picker on its own: after a resident signs in against the local
 * backend, the picker is opened, the test waits until both seeded blocks are listed, and the
 * chosen block comes back in the result intent.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.PortariaTeste.clicar;
import static br.com.galvodor.PortariaTeste.textos;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.models.Segmento;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;



@RunWith(RobolectricTestRunner.class)
public class ActivitySelecaoBlocoTest {

    /** The block picker of the filters lists the condominium's blocks and returns the chosen one. */
    @Test
    public void listaOsBlocosEDevolveOEscolhido() {
        Telas.entrarComoMorador();

        ActivitySelecaoBloco blocos = Robolectric.buildActivity(ActivitySelecaoBloco.class).setup().get();
        // Both names must be present, so the list has fully loaded before a row is tapped.
        esperar(() -> textos(blocos).contains("Bloco A") && textos(blocos).contains("Bloco B"));
        clicar(blocos.findViewById(R.id.recyclerViewBlocos), "Bloco B");

        assertTrue(blocos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(blocos).getResultCode());
        // The block travels as a Serializable Segmento under PARAMETRO_SEGMENTO; any other key
        // would give null here.
        Segmento bloco = (Segmento) shadowOf(blocos).getResultIntent().getSerializableExtra("PARAMETRO_SEGMENTO");
        assertEquals("Bloco B", bloco.getNome());
    }
}
