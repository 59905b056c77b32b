/*
 * Drives the screen that validates a bill's digit line from the menu of a signed-in resident. Each
 * test types a line, taps the button and reads the outcome on screen. A line for this unit shows
 * its details. An empty line marks the field with an error. A line for another contract shows the
 * invalid notice with the details hidden.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Financeiro.texto;
import static br.com.galvodor.Financeiro.visivel;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.menu.ValidarCobranaMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidacaoFragmentTest {

    /**
     * Opens the validation screen and waits for its input, so callers start with a ready field.
     */
    private static ContainerActivity validacao() {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new ValidarCobranaMenu());
        visivel(principal, R.id.validacao_input);
        return principal;
    }

    /**
     * Types the line and submits it; any result is checked by the caller.
     */
    private static void validar(ContainerActivity principal, String linha) {
        ((EditText) principal.findViewById(R.id.validacao_input)).setText(linha);
        principal.findViewById(R.id.validacao_button).performClick();
    }

    @Test
    public void linhaDeUmaCobrancaDoCondominioEhValida() {
        ContainerActivity principal = validacao();
        validar(principal, "23790001089000000000101012345607116860000045000");
        // The details block is shown only for a line that is accepted.
        visivel(principal, R.id.validacao_informacoes);
        assertEquals("Banco do Condomínio", texto(principal, R.id.validacao_banco));
        // The accepted line is echoed back exactly as it was typed.
        assertEquals("23790001089000000000101012345607116860000045000", texto(principal, R.id.validacao_linha));
    }

    @Test
    public void linhaDesconhecidaEhInvalidaELinhaVaziaPedeOCampo() {
        ContainerActivity principal = validacao();
        // An empty line must set an error on the input itself, taken from the app's string
        // resource.
        validar(principal, "");
        assertEquals(principal.getString(R.string.validacaoBoletos_input_vazio),
                ((EditText) principal.findViewById(R.id.validacao_input)).getError().toString());

        // The line of another contract's bill is not valid for this unit.
        validar(principal, "23790001089000000000103012345603816860000052000");
        // The invalid notice appears and the details block stays GONE, not merely INVISIBLE.
        visivel(principal, R.id.validacao_titulo_invalido);
        assertEquals(View.GONE, principal.findViewById(R.id.validacao_informacoes).getVisibility());
    }
}
