/*
 * Robolectric tests of the main container screen. One test rebuilds the container from the
 * signed-in resident's intent, recreates it and counts menu fragments, so that recreation cannot
 * leave two. The other starts the backend server from a seed, signs in as manager of a named
 * condominium and dismisses the appointments banner. It then walks the menu and the header
 * settings, checking each click by the activity or fragment it opens. It ends by switching to a
 * resident profile and unit, then signing out.
 */
package br.com.galvodor.activities;

import static br.com.galvodor.Telas.abrir;
import static br.com.galvodor.Telas.clicar;
import static br.com.galvodor.Telas.entrarComoSindico;
import static br.com.galvodor.Telas.esperar;
import static br.com.galvodor.Telas.noMenu;
import static br.com.galvodor.Telas.naTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import br.com.galvodor.R;
import br.com.galvodor.Telas;
import br.com.galvodor.fragments.MenuFragment;
import com.solvatix.consultas.modules.historicoAgendamento.HistoricosAgendamentoFragment;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class ContainerActivityTest {

    @Test
    public void telaRecriadaMostraUmSoMenu() {
        ContainerActivity principal = Telas.entrarComoMorador();
        // A fresh controller built from the signed-in screen's intent, so that it starts with the
        // same session data.
        ActivityController<ContainerActivity> tela = Robolectric.buildActivity(ContainerActivity.class, principal.getIntent()).setup();
        // Recreation restores fragments from saved state and also runs the activity's creation
        // again, so counting afterwards catches a menu fragment added by both.
        tela.recreate();
        // Idling the main looper runs pending fragment transactions before the fragments are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        int menus = 0;
        for (Fragment f : tela.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof MenuFragment) menus++;
        }
        assertEquals(1, menus);
    }

    @Test
    public void menuAbreEntradasTrocaProdutoCondominioPerfilEUnidadeESai() {
        BackendServer.start(Path.of("stubs/backend/seed.json"));
        ContainerActivity principal = entrarComoSindico("Condomínio Residencial Jardim das Flores");
        // The appointments banner shows once over the first main screen.
        BannerActivity banner = abrir(principal, BannerActivity.class);
        clicar(banner, "Agora não");
        assertTrue(banner.isFinishing());

        noMenu(principal, "Consultas");
        clicar(principal, "Consultas");
        // The appointments history must take the fragment slot tagged frag_inicio; popping the
        // back stack afterwards returns to the menu for the next entry.
        esperar(() -> principal.getSupportFragmentManager().findFragmentByTag("frag_inicio") instanceof HistoricosAgendamentoFragment);
        principal.getSupportFragmentManager().popBackStackImmediate();

        noMenu(principal, "Sobre");
        clicar(principal, "Sobre");
        abrir(principal, ApresentacaoPersonalizadaActivity.class);

        // The header's settings view opens the options to switch product, condominium and profile,
        // and each option is checked by the activity it starts.
        principal.findViewById(R.id.layout_header_menu_setting).performClick();
        clicar(principal, "Trocar produto");
        abrir(principal, SelecaoTipoProdutoActivity.class);
        clicar(principal, "Trocar condomínio");
        abrir(principal, SelecaoCondominiosActivity.class);
        clicar(principal, "Trocar perfil");
        SelecaoPerfilActivity perfis = abrir(principal, SelecaoPerfilActivity.class);

        // As a resident of two units, the manager picks one, then the menu offers to switch units.
        clicar(perfis, "Condômino");
        SelecaoCondominiosActivity unidades = abrir(perfis, SelecaoCondominiosActivity.class);
        clicar(unidades, "Garagem 14");
        ContainerActivity condomino = abrir(unidades, ContainerActivity.class);
        // Choosing the garage unit must put that block and unit into the new container's header
        // text.
        naTela(condomino, "Bloco B / Garagem 14");
        condomino.findViewById(R.id.layout_header_menu_setting).performClick();
        clicar(condomino, "Trocar unidade");
        abrir(condomino, SelecaoCondominiosActivity.class);
        clicar(condomino, "Sair");
        // Sair must end at the login screen.
        abrir(condomino, LoginActivity.class);
    }
}
