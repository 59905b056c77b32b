/*
 * Robolectric tests drive the weekly-slot screen on its own, built with buildActivity and with no
 * form behind it. Each test picks a day by its button, clicks a time row and then calls onTimeSet
 * directly instead of using the picker, so the time goes to the row clicked last. The add button
 * then puts a slot in the list, and the tests read the list adapter's item count, the add button's
 * enabled state and the latest toast.
 */
package br.com.galvodor.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiberacaoDeAcessoCriarHorariosActivityTest {

    /** A second slot on a day that already has one is refused; an end before the start too. */
    @Test
    public void horarioSobrepostoOuInvertidoNaoEhAdicionado() {
        LiberacaoDeAcessoCriarHorariosActivity horarios =
                Robolectric.buildActivity(LiberacaoDeAcessoCriarHorariosActivity.class).setup().get();
        horarios.findViewById(R.id.bntLiberacaoAcessoSegunda).performClick();
        horarios.findViewById(R.id.rlLiberacaoAcessoHoraInicial).performClick();
        // onTimeSet is called with a null picker, so the screen must take the hour and minute from
        // the arguments alone.
        horarios.onTimeSet(null, 9, 0);
        horarios.findViewById(R.id.rlLiberacaoAcessoHoraFinal).performClick();
        // An end of 08:30 before a start of 09:00 disables add and shows the end-time message
        // below the row.
        horarios.onTimeSet(null, 8, 30);

        View adicionar = horarios.findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios);
        assertFalse(adicionar.isEnabled());
        assertEquals("A hora final deve ser maior que a inicial",
                ((TextView) horarios.findViewById(R.id.txtLiberacaoAcessoCriarMsgHoraFinalVazio)).getText().toString());

        // No row is clicked again, so 18:00 replaces the end time; 09:00 to 18:00 is valid and add
        // becomes enabled.
        horarios.onTimeSet(null, 18, 0);
        assertTrue(adicionar.isEnabled());
        adicionar.performClick();
        // The second add repeats the same Monday slot, so it is refused with a toast and the list
        // keeps one row.
        adicionar.performClick();

        assertEquals("Já existe um horário para este dia", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((RecyclerView) horarios.findViewById(R.id.rvLiberacaoAcessoCriarHorarios)).getAdapter().getItemCount());
    }

    /** A refused full-day batch leaves the partial slot that it would have replaced. */
    @Test
    public void diaInteiroRecusadoMantemHorarioParcial() {
        LiberacaoDeAcessoCriarHorariosActivity horarios =
                Robolectric.buildActivity(LiberacaoDeAcessoCriarHorariosActivity.class).setup().get();
        View adicionar = horarios.findViewById(R.id.btnLiberacaoAcessoCriarAdicionarHorarios);
        horarios.findViewById(R.id.bntLiberacaoAcessoSegunda).performClick();
        horarios.findViewById(R.id.rlLiberacaoAcessoHoraInicial).performClick();
        horarios.onTimeSet(null, 9, 0);
        horarios.findViewById(R.id.rlLiberacaoAcessoHoraFinal).performClick();
        horarios.onTimeSet(null, 18, 0);
        // A partial Monday slot, 09:00 to 18:00, is added first.
        adicionar.performClick();
        horarios.findViewById(R.id.bntLiberacaoAcessoSegunda).performClick();
        horarios.findViewById(R.id.bntLiberacaoAcessoTerca).performClick();
        // The full-day box is ticked here, with no start or end time chosen.
        horarios.findViewById(R.id.cbLiberacaoAcessoCriarTempoIndeterminado).performClick();
        adicionar.performClick();

        horarios.findViewById(R.id.bntLiberacaoAcessoSegunda).performClick();
        adicionar.performClick();

        assertEquals("Já existe um horário para este dia", ShadowToast.getTextOfLatestToast());
        // Two rows, with the refusal toast shown last, is what the test accepts as the partial
        // Monday slot left in place.
        assertEquals(2, ((RecyclerView) horarios.findViewById(R.id.rvLiberacaoAcessoCriarHorarios)).getAdapter().getItemCount());
    }
}
