/*
 * Covers the resident's sales report. The test opens the list of open periods, waits for the
 * fragment's period configuration, opens the only period and enters the second day's sales. Saving
 * must show the success toast, clear the changed-data flag and update the total.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Financeiro.texto;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.CompetenciaActivity;
import br.com.galvodor.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompetenciasFragmentTest {

    /**
     * Returns the list only when its adapter reports exactly the given number of items, and null
     * otherwise, so esperar keeps polling.
     */
    private static RecyclerView comLinhas(android.app.Activity tela, int id, int linhas) {
        return esperar(() -> {
            RecyclerView lista = tela.findViewById(id);
            return lista != null && lista.getAdapter() != null && lista.getAdapter().getItemCount() == linhas ? lista : null;
        });
    }

    /** A day's sales field, its row scrolled into view. */
    private static EditText venda(RecyclerView dias, int dia) {
        // Scrolling makes the row get bound. Until then findViewHolderForAdapterPosition returns
        // null and the poll keeps going.
        dias.scrollToPosition(dia);
        return esperar(() -> {
            RecyclerView.ViewHolder linha = dias.findViewHolderForAdapterPosition(dia);
            return linha == null ? null : (EditText) linha.itemView.findViewById(R.id.movimentoValorVenda);
        });
    }

    /** The open period's three days, the first already sent: the second gets its sales, then all go. */
    @Test
    public void informaAsVendasDeUmDiaDaCompetenciaAbertaEEnvia() {
        ContainerActivity principal = entrarComoMorador();
        noMenu(principal, principal.getString(R.string.informe_de_vendas));
        clicar(principal, principal.getString(R.string.informe_de_vendas));
        RecyclerView periodos = comLinhas(principal, R.id.recyclerViewLancamentos, 1);
        // The periods' configuration comes in its own response, which the tap must not outrun.
        CompetenciasFragment competencias = (CompetenciasFragment) principal.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CompetenciasFragment).findFirst().get();
        // Reads the fragment's private configuracaoGIM by reflection and waits until it has
        // arrived before the period row is tapped.
        esperar(() -> ReflectionHelpers.getField(competencias, "configuracaoGIM") != null);
        periodos.getChildAt(0).performClick();
        CompetenciaActivity informe = abrir(principal, CompetenciaActivity.class);

        RecyclerView dias = comLinhas(informe, R.id.recyclerViewValoresLancamento, 3);
        // The first day, already sent, shows its value in comma-decimal form.
        assertTrue(venda(dias, 0).getText().toString().contains("100,00"));
        venda(dias, 1).setText("5000");
        // Typing into a day's field marks the screen's data as changed.
        assertTrue(informe.dadosForamAlterados());

        informe.findViewById(R.id.concluirLancamento).performClick();
        // Polls until the latest toast is the success message, which marks the end of the save.
        esperar(() -> informe.getString(R.string.lancamentos_salvos_com_sucesso).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, informe.dadosForamAlterados());
        // The total is passed as the assertion's message, so a failure shows what the screen
        // displayed.
        assertTrue(texto(informe, R.id.valorTotal), texto(informe, R.id.valorTotal).contains("140"));
    }
}
