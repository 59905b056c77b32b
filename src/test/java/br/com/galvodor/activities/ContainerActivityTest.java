package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.entrar;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.naTela;
import static br.com.galvodor.Telas.telaDeLogin;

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
    public void menuAbreEntradasTrocaPerfilECondominioESai() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        LoginActivity login = telaDeLogin();
        entrar(login, "sindico@condominio.example", "sindico123");
        SelecaoPerfilActivity perfis = abrir(login, SelecaoPerfilActivity.class);
        clicar(perfis, "Síndico");
        SelecaoCondominiosActivity condominios = abrir(perfis, SelecaoCondominiosActivity.class);
        clicar(condominios, "Condomínio Residencial Jardim das Flores");
        ContainerActivity principal = abrir(condominios, ContainerActivity.class);

        clicar(principal, "Consultas");
        esperar(() -> principal.getSupportFragmentManager().findFragmentByTag("frag_inicio") instanceof HistoricosAgendamentoFragment);
        principal.getSupportFragmentManager().popBackStackImmediate();

        clicar(principal, "Sobre");
        abrir(principal, ApresentacaoPersonalizadaActivity.class);

        principal.findViewById(R.id.layout_header_menu_setting).performClick();
        clicar(principal, "Trocar perfil");
        abrir(principal, SelecaoPerfilActivity.class);
        clicar(principal, "Trocar condomínio");
        abrir(principal, SelecaoCondominiosActivity.class);
        clicar(principal, "Sair");
        abrir(principal, LoginActivity.class);
    }
}
