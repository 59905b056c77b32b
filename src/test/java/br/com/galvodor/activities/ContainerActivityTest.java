package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;

import br.com.galvodor.R;
import com.solvatix.consultas.modules.historicoAgendamento.HistoricosAgendamentoFragment;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void menuAbreEntradasTrocaPerfilProdutoECondominioESai() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity principal = entrarComoSindico("Condomínio Residencial Jardim das Flores");

        noMenu(principal, "Consultas");
        clicar(principal, "Consultas");
        esperar(() -> principal.getSupportFragmentManager().findFragmentByTag("frag_inicio") instanceof HistoricosAgendamentoFragment);
        principal.getSupportFragmentManager().popBackStackImmediate();

        noMenu(principal, "Sobre");
        clicar(principal, "Sobre");
        abrir(principal, ApresentacaoPersonalizadaActivity.class);

        principal.findViewById(R.id.layout_header_menu_setting).performClick();
        clicar(principal, "Trocar perfil");
        abrir(principal, SelecaoPerfilActivity.class);
        clicar(principal, "Trocar produto");
        abrir(principal, SelecaoTipoProdutoActivity.class);
        clicar(principal, "Trocar condomínio");
        abrir(principal, SelecaoCondominiosActivity.class);
        clicar(principal, "Sair");
        abrir(principal, LoginActivity.class);
    }
}
