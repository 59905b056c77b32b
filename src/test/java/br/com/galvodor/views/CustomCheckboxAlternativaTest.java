/*
 * Runs CustomCheckboxAlternativa under Robolectric to check how it restores a saved answer. The
 * question's options, the saved answer, the "outros" view and its text field all go through
 * setQuestao, setRespostaQuestao and addCheckboxes in that order. Afterwards the view and the
 * field must both be enabled, and the field must hold the saved text.
 */
package br.com.galvodor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.galvodor.R;
import br.com.galvodor.models.Alternativa;
import br.com.galvodor.models.Questao;
import br.com.galvodor.models.RespostaQuestao;

import com.google.android.material.textfield.TextInputEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCheckboxAlternativaTest {

    /** A saved answer with "outros" ticked keeps its text editable, though another option follows it. */
    @Test
    public void outrosMarcadoAntesDeOutraAlternativaFicaEditavel() {
        // The views are built on the app's theme rather than on the bare application context,
        // because the Material text field is created from this context.
        Context tela = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        Questao questao = new Questao();
        // The option whose second argument is true comes first, ahead of an ordinary option, which
        // is the order the test is about.
        questao.setListaAlternativas(Arrays.asList(new Alternativa("a-outros", true), new Alternativa("a-sim", false)));
        // The answer ticks only "a-outros" and carries the free text; the ArrayList copy gives it
        // a modifiable list instead of List.of's immutable one.
        RespostaQuestao resposta = new RespostaQuestao("q-1", null, "Trocar o piso", new ArrayList<>(List.of("a-outros")));
        View outros = new View(tela);
        TextInputEditText texto = new TextInputEditText(tela);

        CustomCheckboxAlternativa alternativas = new CustomCheckboxAlternativa(true, new LinearLayout(tela));
        alternativas.setQuestao(questao);
        alternativas.setRespostaQuestao(resposta);
        // addCheckboxes gets the same answer and its guids, plus the views it must enable and
        // fill.
        alternativas.addCheckboxes(resposta, resposta.getGuidAlternativas(), outros, texto, new TextView(tela));

        assertTrue(outros.isEnabled());
        assertTrue(texto.isEnabled());
        assertEquals("Trocar o piso", texto.getText().toString());
    }
}
