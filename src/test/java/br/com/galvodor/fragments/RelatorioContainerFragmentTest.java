/*
 * Robolectric tests of the gate's visit reports, run from the gate area's visit lookup with the
 * shared gate and screen helpers. Each test reads the text a tab or screen renders and waits for
 * content that loads asynchronously before asserting. The first test compares the pager's
 * all-visits and pending-exit tabs. The second goes from the filter screen to the results list and
 * then to one visitor's detail screen, taking each screen as the activity the previous one
 * started.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.PortariaTeste.abrirPortaria;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.PortariaTeste.clicar;
import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.PortariaTeste.textos;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.RelatorioDadosVisitanteActivity;
import br.com.galvodor.activities.RelatorioFiltroActivity;
import br.com.galvodor.activities.RelatorioResultadoBuscaActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RelatorioContainerFragmentTest {

    /** The gate's access list: every visit of the contract, and on the pending-exit tab only those. */
    @Test
    public void consultaDeVisitasListaOsAcessosPorSituacaoDaSaida() {
        ContainerActivity container = abrirPortaria("Consulta de visitas");
        // The tab text is read again on every poll because the tab may have no view yet; aba then
        // yields an empty string, so the condition stays false until both visitors are rendered.
        esperar(() -> aba(container, RelatorioContainerFragment.LIST_ALL).contains("Carlos Pereira")
                && aba(container, RelatorioContainerFragment.LIST_ALL).contains("Ana Souza"));

        ((ViewPager) container.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The pending visitor's presence is waited for first, so the absence check below runs on a
        // loaded tab and not on an empty one that would pass by default.
        esperar(() -> aba(container, RelatorioContainerFragment.LIST_UNREGISTERED).contains("Ana Souza"));
        assertFalse(aba(container, RelatorioContainerFragment.LIST_UNREGISTERED).contains("Carlos Pereira"));
    }

    /** Visit reports: the filter by the entry's period (12/12 to 14/12, Ana's visit on its afternoon), its results, and the visitor's details. */
    @Test
    public void filtroMostraAsVisitasDoPeriodoEOsDadosDoVisitante() {
        ContainerActivity container = abrirPortaria("Consulta de visitas");
        shadowOf(container).clickMenuItem(R.id.icon_pesquisa);
        RelatorioFiltroActivity filtro = abrir(container, RelatorioFiltroActivity.class);
        // Both date fields are filled through the consumption tests' day-picker helper, start
        // field first and end field second, before the filter button is pressed.
        FragmentConsumoTest.escolherDia(((TextInputLayout) filtro.findViewById(R.id.in_date_text)).getEditText(), 2026, Calendar.DECEMBER, 12);
        FragmentConsumoTest.escolherDia(((TextInputLayout) filtro.findViewById(R.id.out_date_text)).getEditText(), 2026, Calendar.DECEMBER, 14);
        filtro.findViewById(R.id.button_filter).performClick();

        // abrir takes the activity that the filter screen started, so the results screen exists
        // only after the click above.
        RelatorioResultadoBuscaActivity resultado = abrir(filtro, RelatorioResultadoBuscaActivity.class);
        esperar(() -> textos(resultado).contains("Ana Souza"));
        // Waiting for the matching visitor first keeps the absence check from passing on a list
        // that has not loaded.
        assertFalse(textos(resultado).contains("Carlos Pereira"));

        // Tapping the matching row of the results list opens the visitor's data screen; its
        // content layout turns visible once the details have loaded, and that is waited for before
        // any text is read.
        clicar(resultado.findViewById(R.id.resultado_busca_recyclerview), "Ana Souza");
        RelatorioDadosVisitanteActivity dados = abrir(resultado, RelatorioDadosVisitanteActivity.class);
        esperar(() -> dados.findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE);
        String tela = textos(dados);
        // The whole screen text is the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(tela, tela.contains("Ana Souza"));
        assertTrue(tela, tela.contains("87654321"));
        assertTrue(tela, tela.contains("CARTAO-22"));
        assertTrue(tela, tela.contains("Prestador de serviço"));
        assertTrue(tela, tela.contains("Saída não registrada"));
    }

    /** The texts of the report tab of the given type, empty while it has no view. */
    private static String aba(ContainerActivity container, int tipo) {
        // The report container is the fragment in the activity's main container; its tabs are in
        // its child fragment manager, which holds only the pages the pager has created so far.
        Fragment relatorio = container.getSupportFragmentManager().findFragmentById(R.id.activity_fragment_container);
        for (Fragment aba : relatorio.getChildFragmentManager().getFragments()) {
            // Tabs are told apart by the list type in their arguments, not by pager position, and
            // a tab whose view is not yet created is skipped.
            if (aba.getArguments().getInt(RelatorioContainerFragment.ARG_LIST_TYPE) == tipo && aba.getView() != null) {
                return textos(aba.getView());
            }
        }
        // An empty string instead of null lets callers apply contains directly inside a wait
        // condition.
        return "";
    }
}
