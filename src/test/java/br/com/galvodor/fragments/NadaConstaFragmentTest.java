/*
 * Tests of the clearance screen opened from its menu entry. With no pending debt, the request
 * button is shown, and a request made from it joins the history. With an overdue debt posted to
 * the backend first, a warning band appears and the request button is gone.
 */
package br.com.galvodor.fragments;

import static br.com.galvodor.Financeiro.abrirMenu;
import static br.com.galvodor.Telas.entrarComoMorador;
import static br.com.galvodor.Financeiro.texto;
import static br.com.galvodor.Financeiro.visivel;
import static br.com.galvodor.Telas.esperar;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.menu.NadaConstaMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NadaConstaFragmentTest {

    /** Clearance requests listed on the history tab, over every month group. */
    private static int pedidos(ContainerActivity principal) {
        // Each row of the history holds an ll_cards layout whose children are the requests of one
        // month group, so adding up their child counts gives the number of requests. Only rows
        // that are laid out are counted.
        RecyclerView lista = principal.findViewById(R.id.lista);
        int total = 0;
        for (int i = 0; i < lista.getChildCount(); i++) {
            total += ((LinearLayout) lista.getChildAt(i).findViewById(R.id.ll_cards)).getChildCount();
        }
        return total;
    }

    @Test
    public void unidadeSemPendenciaPedeONadaConstaQueEntraNoHistorico() {
        ContainerActivity principal = entrarComoMorador();
        abrirMenu(principal, new NadaConstaMenu());
        visivel(principal, R.id.txt_solicitar_nada_consta);
        assertEquals(principal.getString(R.string.nadaconsta_sem_pendencia_financeira), texto(principal, R.id.txt_info_pendencia));
        // The history starts with one request, and polling waits for it to load.
        esperar(() -> pedidos(principal) == 1);

        principal.findViewById(R.id.txt_solicitar_nada_consta).performClick();
        esperar(() -> principal.getString(R.string.nadaconsta_solicitacao_sucesso).equals(ShadowToast.getTextOfLatestToast()));
        // A successful request must raise the count from one to two.
        esperar(() -> pedidos(principal) == 2);
    }

    @Test
    public void unidadeComDebitoVencidoNaoPodePedir() throws Exception {
        ContainerActivity principal = entrarComoMorador();
        // The debt is posted before the menu opens, so the screen sees it on its first load; this
        // helper is why the test declares throws Exception.
        CobrancasFragmentTest.postar("http://condominio.example/web/api/rest/clientes/1/empresas/1/contratos/10/inadimplencias",
                "{\"dataVencimento\": 1790812800000, \"valor\": 450.0}");
        abrirMenu(principal, new NadaConstaMenu());
        visivel(principal, R.id.ll_faixa_deb_nadaconsta);
        assertEquals(View.GONE, principal.findViewById(R.id.txt_solicitar_nada_consta).getVisibility());
    }
}
