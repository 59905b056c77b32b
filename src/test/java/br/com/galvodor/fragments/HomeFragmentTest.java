/*
 * Checks that a button on the resident's home panel opens the charges list filtered to the
 * not-cleared charges, by comparing the filter caption with the app's own strings.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.menu.HomeMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home panel of the signed-in resident, through the backend stand-in and its default seed. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void botaoDeCobrancasVencidasAbreAsVencidas() {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new HomeMenu());
        // The button is polled for because the panel loads after the menu opens; esperar returns
        // it once it is found.
        esperar(() -> principal.<android.view.View>findViewById(R.id.home_botao_vencer)).performClick();

        TextView filtro = esperar(() -> principal.findViewById(R.id.filtro_descricao));
        // The expected caption is built by formatting the same string resources, so the check
        // holds whatever language's resources are loaded.
        assertEquals(principal.getString(R.string.exibindo_2pts, principal.getString(R.string.cobrancas_nao_compensada)),
                filtro.getText().toString());
    }
}
