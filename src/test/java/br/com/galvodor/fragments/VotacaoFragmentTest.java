package br.com.galvodor.fragments;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.comTexto;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.activities.ActivitySelecaoItens;
import br.com.galvodor.activities.ContainerActivity;
import br.com.galvodor.activities.LoginActivity;

import backend.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Path;

/** The votes, from the menu entry, through the backend stand-in and its default seed. */
@RunWith(RobolectricTestRunner.class)
public class VotacaoFragmentTest {

    @Before
    public void iniciar() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
    }

    /** Signs the resident in and opens the votes entry of the menu. */
    static ContainerActivity votacoes() {
        LoginActivity login = telaDeLogin();
        Telas.entrar(login, "morador@condominio.example", "morador123");
        ContainerActivity principal = abrir(login, ContainerActivity.class);
        View entrada = Telas.noMenu(principal, "Votações");
        while (!entrada.isClickable()) {
            entrada = (View) entrada.getParent();
        }
        entrada.performClick();
        naTela(principal, "Reforma do salão de festas");
        return principal;
    }

    static int linhas(Activity tela) {
        return ((RecyclerView) tela.findViewById(R.id.votacao_recView)).getAdapter().getItemCount();
    }

    @Test
    public void listaAsVotacoesEFiltraPorStatus() {
        ContainerActivity principal = votacoes();
        Telas.noMenu(principal, "Troca do portão");
        assertEquals(4, linhas(principal));

        principal.findViewById(R.id.votacao_filtro).performClick();
        ShadowActivity.IntentForResult pedido = shadowOf(principal).getNextStartedActivityForResult();
        ActivitySelecaoItens status = Robolectric.buildActivity(ActivitySelecaoItens.class, pedido.intent).setup().get();
        Telas.clicar(status, "Finalizadas");
        shadowOf(principal).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(status).getResultIntent());

        naTela(principal, "Horário da piscina");
        esperar(() -> linhas(principal) == 1);
        naTela(principal, "Exibindo: Finalizadas");
    }
}
