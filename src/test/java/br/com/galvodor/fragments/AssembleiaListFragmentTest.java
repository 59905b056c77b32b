package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.noMenu;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.NossoCondominio;
import br.com.galvodor.R;
import br.com.galvodor.activities.AssembleiaContratosActivity;
import br.com.galvodor.activities.AssembleiaFiltroActivity;
import br.com.galvodor.activities.AssembleiaResultadoPesquisaActivity;
import br.com.galvodor.activities.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssembleiaListFragmentTest {

    static ContainerActivity assembleias(ContainerActivity principal) {
        noMenu(principal, "Assembleias");
        NossoCondominio.clicar(principal, "Assembleias");
        naTela(principal, "Assembleia ordinária de prestação de contas");
        return principal;
    }

    @Test
    public void moradorVeAsAssembleiasEPesquisaPorTituloEStatus() {
        ContainerActivity principal = assembleias(NossoCondominio.entrarComoMorador());
        naTela(principal, "Assembleia extraordinária da reforma da fachada");
        naTela(principal, "Data: 12/03/2030");

        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        AssembleiaFiltroActivity filtro = abrir(principal, AssembleiaFiltroActivity.class);
        ((EditText) filtro.findViewById(R.id.assembleia_filtro_titulo)).setText("assembleia");
        ((Spinner) filtro.findViewById(R.id.assembleia_filtro_status)).setSelection(3);
        filtro.findViewById(R.id.assembleia_filtro_aplicar).performClick();

        AssembleiaResultadoPesquisaActivity resultado = abrir(filtro, AssembleiaResultadoPesquisaActivity.class);
        naTela(resultado, "Assembleia extraordinária da reforma da fachada");
        assertNull(comTexto(resultado.getWindow().getDecorView(), "prestação de contas"));
    }

    @Test
    public void pesquisaSemResultadoOfereceLimparOFiltro() {
        ContainerActivity principal = assembleias(NossoCondominio.entrarComoMorador());
        shadowOf(principal).clickMenuItem(R.id.icon_pesquisa);
        AssembleiaFiltroActivity filtro = abrir(principal, AssembleiaFiltroActivity.class);
        ((EditText) filtro.findViewById(R.id.assembleia_filtro_titulo)).setText("piscina");
        ((Spinner) filtro.findViewById(R.id.assembleia_filtro_status)).setSelection(3);
        filtro.findViewById(R.id.assembleia_filtro_aplicar).performClick();

        AssembleiaResultadoPesquisaActivity resultado = abrir(filtro, AssembleiaResultadoPesquisaActivity.class);
        naTela(resultado, "Nenhum resultado foi encontrado.");
        NossoCondominio.clicar(resultado, "Limpar filtro");
        esperar(resultado::isFinishing);
    }

    @Test
    public void sindicoAbreAListaDePresencaPorUnidade() {
        ContainerActivity principal = assembleias(NossoCondominio.entrarComoSindico());
        View linha = naTela(principal, "Assembleia ordinária de prestação de contas");
        while (!(linha.getParent() instanceof RecyclerView)) {
            linha = (View) linha.getParent();
        }
        linha.findViewById(R.id.viewMenu).performClick();
        ReservasFragmentTest.escolher(principal, "Lista de presença");

        AssembleiaContratosActivity presenca = abrir(principal, AssembleiaContratosActivity.class);
        naTela(presenca, "Bloco A/Apto 102");
        assertNull(comTexto(presenca.findViewById(R.id.viewpager), "Apto 101"));
    }
}
